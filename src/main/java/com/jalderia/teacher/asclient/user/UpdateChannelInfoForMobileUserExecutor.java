package com.jalderia.teacher.asclient.user;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommResponse;
import com.jalderia.teacher.param.BindBaiduPushParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class UpdateChannelInfoForMobileUserExecutor extends GetServiceClientExecutor<BindBaiduPushParam, EduCommResponse> {

    private static final String endpoint="updateChannelInfoForMobileUser.do";


    private static final TypeToken<EduCommResponse> type=new TypeToken< EduCommResponse>(){};
    public UpdateChannelInfoForMobileUserExecutor(BindBaiduPushParam params){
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
