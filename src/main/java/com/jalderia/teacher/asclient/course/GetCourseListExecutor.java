/*
 * Fetches a course list by GET from getCourseList.do, passing GetCourseListParam to the base class
 * and naming CourseList as the result type. headers() returns null and header() ignores what it is
 * given.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.CourseList;
import com.jalderia.teacher.param.rest.course.GetCourseListParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 *   课程列表access server
 */
public class GetCourseListExecutor extends GetServiceClientExecutor<GetCourseListParam,CourseList> {
    private static final String endpoint = "getCourseList.do";

    private static final TypeToken<CourseList> typeToken= new TypeToken<CourseList>(){};

    public GetCourseListExecutor(GetCourseListParam param) {
        // The full URL is the API base with getCourseList.do appended, fixed when the executor is
        // built.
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
