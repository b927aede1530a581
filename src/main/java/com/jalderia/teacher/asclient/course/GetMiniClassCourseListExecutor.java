/*
 * Fetches the mini-class course list by GET from getMiniClassCourseList.do, passing
 * GetMiniClassCourseListParam and naming MiniClassCourses as the result type. headers() supplies
 * null and header() ignores its argument.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.MiniClassCourses;
import com.jalderia.teacher.param.rest.course.GetMiniClassCourseListParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 获取小班课列表
 */
public class GetMiniClassCourseListExecutor extends GetServiceClientExecutor<GetMiniClassCourseListParam,MiniClassCourses>
{
    private static final String endpoint = "getMiniClassCourseList.do";

    /**
     * Shared by every instance; getType returns MiniClassCourses for the base class.
     */
    private static final TypeToken<MiniClassCourses> type = new TypeToken<MiniClassCourses>() {};

    public GetMiniClassCourseListExecutor(GetMiniClassCourseListParam param) {
        super(AccessServer.append(endpoint), param);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] result) {

    }
}
