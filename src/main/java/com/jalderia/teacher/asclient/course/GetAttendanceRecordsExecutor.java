/*
 * Fetches attendance records by GET from getAttendanceRecordVos.do. It takes a generic
 * EduCommListRequest as parameters and names AttendanceRecords as the result type. It only fixes
 * the URL and the type: headers() returns null and header() does nothing.
 */
package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.course.AttendanceRecords;
import com.jalderia.teacher.param.EduCommListRequest;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class GetAttendanceRecordsExecutor extends GetServiceClientExecutor<EduCommListRequest,AttendanceRecords> {

    private static final String endpoint = "getAttendanceRecordVos.do";
    private static final TypeToken<AttendanceRecords> typeTokens = new TypeToken<AttendanceRecords>(){};

    public GetAttendanceRecordsExecutor(EduCommListRequest param) {
        // AccessServer.append gives the API base followed by getAttendanceRecordVos.do, built in
        // this thread's reusable buffer.
        super(AccessServer.append(endpoint), param);
    }

    @Override
    protected Type getResultType() {
        return typeTokens.getType();
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] result) {

    }
}
