package com.jalderia.teacher.asclient.user;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.param.rest.user.SendTextMessageParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SendTextMessageExecutor extends GetServiceClientExecutor<SendTextMessageParam,String> {


    private static final String endpoint="sendTextMsgFromUserIdForSessionId.do";


    private static TypeToken<String> type=new TypeToken<String>(){};

    public SendTextMessageExecutor(SendTextMessageParam params){
        super(AccessServer.append(endpoint),params);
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
    protected void header(Header[] headers) {

    }
}
