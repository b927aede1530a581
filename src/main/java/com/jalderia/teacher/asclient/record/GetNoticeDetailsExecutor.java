/*
 * Fetches the details of one notice with a GET to getNoticeDetails.do under AccessServer and
 * decodes the JSON reply into NoticeDetails. No request headers are added, and reply headers are
 * ignored.
 */
package com.jalderia.teacher.asclient.record;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.record.NoticeDetails;
import com.jalderia.teacher.record.GetNoticeDetailsParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 获取公告详情
 */
public class GetNoticeDetailsExecutor extends GetServiceClientExecutor<GetNoticeDetailsParam,NoticeDetails> {
    private static final String endpoint = "getNoticeDetails.do";

    /**
     * Handed out by getResultType as the type the reply body is decoded into.
     */
    private static final TypeToken<NoticeDetails> typeToken = new TypeToken<NoticeDetails>(){};

    public GetNoticeDetailsExecutor(GetNoticeDetailsParam param) {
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
