/*
 * Asks hasMoreMessage.do under AccessServer, with a GET carrying HasMoreMessageParam, whether
 * there are new messages, and decodes the JSON reply into HasMoreMessage. No request headers are
 * added, and reply headers are ignored.
 */
package com.jalderia.teacher.asclient.record;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.record.HasMoreMessage;
import com.jalderia.teacher.record.HasMoreMessageParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 查询是否有新的消息
 */
public class HasMoreMessageExecutor extends GetServiceClientExecutor<HasMoreMessageParam,HasMoreMessage> {
    private static final String endpoint = "hasMoreMessage.do";

    /**
     * Handed out by getResultType as the type the reply body is decoded into.
     */
    private static final TypeToken<HasMoreMessage> typeToken = new TypeToken<HasMoreMessage>(){};

    public HasMoreMessageExecutor(HasMoreMessageParam param) {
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
