/*
 * Queries course consumption for a staff member by GET from getCourseConsumeByStaffId.do. The
 * request comes from GetCourseConsumeByStaffIdParam. The result type handed to the base class is a
 * list response of ClassComsume. Both header hooks are empty.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.course.ClassComsume;
import com.jalderia.teacher.param.rest.course.GetCourseConsumeByStaffIdParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Description 按员工查询课程消耗
 */
public class GetCourseConsumeByStaffIdExecutor extends GetServiceClientExecutor<GetCourseConsumeByStaffIdParam,EduCommonListResponse<ClassComsume>> {
    private static final String endpoint = "getCourseConsumeByStaffId.do";

    /**
     * The anonymous subclass keeps the nested generic argument ClassComsume, so getType returns
     * the full parameterized list type rather than a raw one.
     */
    private static final TypeToken<EduCommonListResponse<ClassComsume>> type = new TypeToken<EduCommonListResponse<ClassComsume>>() {};

    public GetCourseConsumeByStaffIdExecutor(GetCourseConsumeByStaffIdParam param) {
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
