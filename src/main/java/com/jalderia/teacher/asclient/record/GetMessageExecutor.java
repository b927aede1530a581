/*
 * Fetches the message list of one session with a GET to getMessage.do under AccessServer, sending
 * GetMessageParam. The JSON reply is decoded into EduCommonListResponse<Message>. No headers are
 * added, and the reply's headers are ignored.
 */
package com.jalderia.teacher.asclient.record;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.record.GetMessageParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 获取会话的消息列表
 */
public class GetMessageExecutor extends GetServiceClientExecutor<GetMessageParam,EduCommonListResponse<Message>> {
    private static final String endpoint = "getMessage.do";

    /**
     * The anonymous subclass keeps the generic element type, so the decoded list holds Message
     * objects rather than untyped maps.
     */
    private static final TypeToken<EduCommonListResponse<Message>> typeToken = new TypeToken<EduCommonListResponse<Message>>(){};

    public GetMessageExecutor(GetMessageParam param) {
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
