/*
 * Uploads an attendance photo as a MIME POST to submitCourseAttendancePic.do through
 * MimePostClientExecutor, with the reply typed as EduCommResponse. The public constants hold the
 * form field names courseId, token and attendancePic for building the MimeParams. Unlike the GET
 * executors, it overrides only getResultType and has no header hooks.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommResponse;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;

import java.lang.reflect.Type;

/**
 * Description 上课现场图片 ：
 */
public class SubmitCourseAttendancePicExecutor extends MimePostClientExecutor<EduCommResponse>
{
    private static final String endpoint = "submitCourseAttendancePic.do";
    /** 课程id属性 */
    public static final String FORM_FILED_COURSEID_PARAM="courseId";
    /** 授权token */
    public static final String FORM_FILED_TOKEN_PARAM="token";
    /** 考勤图片文件 */
    public static final String FORM_FILE_ATTENDANCEPIC_PARAM="attendancePic";

    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};



    /**
     * The progress handler is forwarded to the base class along with the URL and the form
     * parameters.
     */
    public SubmitCourseAttendancePicExecutor(MimeParams param,
                                             ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }


    @Override
    protected Type getResultType() {
        return type.getType();
    }


}
