/*
 * Requests one course's details by GET from findCourseById.do, with FindCourseParam as the request
 * parameters and CourseDetails as the result type given to the base class. Neither header hook
 * contributes anything: headers() yields null and header() discards its argument.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.CourseDetails;
import com.jalderia.teacher.param.rest.course.FindCourseParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class FindCourseExecutor extends GetServiceClientExecutor<FindCourseParam,CourseDetails> {
    private static final String endpoint = "findCourseById.do";

    public FindCourseExecutor(FindCourseParam param) {
        super(AccessServer.append(endpoint), param);
    }

    /**
     * Created once for the class; getType returns the full CourseDetails type for the base class
     * to use.
     */
    private static final TypeToken<CourseDetails> typeToken= new TypeToken<CourseDetails>(){};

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
