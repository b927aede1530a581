/*
 * Sends a course attendance submission to submitCourseAttendance.do through the same GET executor
 * base as the queries, with SubmitCourseAttendanceParam as the parameters. The reply type is the
 * plain EduCommResponse. Neither header hook adds or reads anything.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommResponse;
import com.jalderia.teacher.param.rest.course.SubmitCourseAttendanceParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 *  提交 课程考勤
 */
public class SubmitCourseAttendanceExecutor extends GetServiceClientExecutor<SubmitCourseAttendanceParam,EduCommResponse> {

    private static final String endpoint = "submitCourseAttendance.do";

    private static final TypeToken<EduCommResponse> typeToken= new TypeToken<EduCommResponse>(){};

    public SubmitCourseAttendanceExecutor(SubmitCourseAttendanceParam param) {
        // The endpoint is resolved once against the API base at construction, and the parameter
        // object is handed to the base class as given.
        super(AccessServer.append(endpoint), param);
    }

    @Override
    protected Type getResultType() {
        return typeToken.getType();
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] result) {

    }

}
