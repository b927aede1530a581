package com.jalderia.teacher.asclient.user;

import com.jalderia.teacher.asclient.AccessServer;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;

import java.lang.reflect.Type;

/**
 * 上传用户头像
 */
public class UploadUserFaceExecutor extends MimePostClientExecutor<String> {


    public static final String FORM_FILE_MOBILEUSERID_PARAM = "mobileUserId";
    public static final String FORM_FILED_PHOTO_PARAM = "image1";
    //	保存头像
    private static final String endpoint="saveHeaderImgFile.do";


    private static final TypeToken<String> type=new TypeToken<String>(){};

    public UploadUserFaceExecutor(MimeParams params, ProgressHandlerInterface handlerInterface){
        super(AccessServer.append(endpoint),params,handlerInterface);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
