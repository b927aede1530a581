package com.jalderia.teacher.asclient.user;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.app.CheckAppVersionResult;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import getAppLastVersion.GetAppLastVersion;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class UpdateVersionExcutor extends GetServiceClientExecutor<GetAppLastVersion,CheckAppVersionResult> {

    private static final String endpoint="getAppLastVersion.do";

    private  TypeToken<CheckAppVersionResult> typeToken=new TypeToken<CheckAppVersionResult>(){};


    public UpdateVersionExcutor(GetAppLastVersion params){
        super(AccessServer.append(endpoint),params);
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
    protected void header(Header[] headers) {

    }
}
