package com.jalderia.teacher.asclient.course;

import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.course.MiniClassConsume;
import com.jalderia.teacher.param.rest.comsume.GetMiniClassConsumeListpParam;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Fetches the mini-class consumption list by GET from getMiniClassConsumeList.do. It uses
 * GetMiniClassConsumeListpParam as the request and a list response of MiniClassConsume as the
 * result type. It only fixes the URL and the type; both header hooks are empty.
 */
public class GetMiniClassConsumeListExecutor extends GetServiceClientExecutor<GetMiniClassConsumeListpParam,EduCommonListResponse<MiniClassConsume>>
{
    private static final String endpoint = "getMiniClassConsumeList.do";

    /**
     * Unlike its siblings, this token is an instance field, so each executor builds its own;
     * getType still returns the same parameterized type.
     */
    private TypeToken<EduCommonListResponse<MiniClassConsume>> typeToken = new TypeToken<EduCommonListResponse<MiniClassConsume>>() {};

    public GetMiniClassConsumeListExecutor(GetMiniClassConsumeListpParam param) {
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
