/*
 * Queries the session record for a course by GET from getSessionByCourseId.do, with
 * GetSessionByCourseIdParam as input and EduSession named as the result type. No header array is
 * supplied, and any headers passed to header() are ignored.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.EduSession;
import com.jalderia.teacher.param.rest.course.GetSessionByCourseIdParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 *  执行 查询课堂点评
 */
public class GetCourseCommentExecutor extends GetServiceClientExecutor<GetSessionByCourseIdParam,EduSession> {
    private static final String endpoint = "getSessionByCourseId.do";

    /**
     * getResultType reads this field on every call, so the type it reports is whatever the field
     * holds at that moment.
     */
    public static TypeToken<EduSession> typeToken = new TypeToken<EduSession>(){};

    public GetCourseCommentExecutor(GetSessionByCourseIdParam param) {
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
