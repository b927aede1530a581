package com.jalderia.teacher.param.rest.comsume;

import com.jalderia.teacher.param.EduCommListRequest;

/**
 * Paged request of GetMiniClassConsumeListExecutor. No caller builds one.
 */
public class GetMiniClassConsumeListpParam extends EduCommListRequest {

}
