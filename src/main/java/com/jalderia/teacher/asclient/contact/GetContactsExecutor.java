/*
 * Defines a GET service call for the contacts endpoint. The constructor hands the base class the
 * API base URL with getContactsForStudent.do appended, together with the request parameters.
 * getResultType gives the base class the generic type EduCommonListResponse<Contact> for the
 * result. headers() returns null and header() ignores its argument.
 */
package com.jalderia.teacher.asclient.contact;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.contact.GetContatParam;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.contact.Contact;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Description 获取联系人
 */
public class GetContactsExecutor extends GetServiceClientExecutor<GetContatParam,EduCommonListResponse<Contact>>
{

    // 请求端点
    private static final String endpoint = "getContactsForStudent.do";

    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, which a plain class
     * literal cannot.
     */
    private static final TypeToken<EduCommonListResponse<Contact>> token = new TypeToken<EduCommonListResponse<Contact>>() {};


    public GetContactsExecutor(GetContatParam param) {
        super(AccessServer.append(endpoint), param);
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
    protected void header(Header[] result) {

    }
}
