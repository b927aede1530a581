package com.jalderia.teacher.asclient.security;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.param.rest.user.LoginParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 用户登陆 httpclient
 */
public class UserLoginExecutor extends GetServiceClientExecutor<LoginParam, TeacherUser>{


    private static final String ENDPOINT="login.do";
    private static TypeToken<TeacherUser> token=new TypeToken<TeacherUser>(){};

    public UserLoginExecutor(LoginParam params){
        super(AccessServer.append(ENDPOINT),params);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }



    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] headers) {

    }

}
