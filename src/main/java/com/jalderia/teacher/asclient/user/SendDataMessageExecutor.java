package com.jalderia.teacher.asclient.user;

import com.jalderia.teacher.asclient.AccessServer;
import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;

import java.lang.reflect.Type;

/**
 * 发送图片，声音等消息
 */
public class SendDataMessageExecutor extends MimePostClientExecutor<String> {

    private static final String endpoint="sendDataMsgFromUserIdForSessionId.do";



    public static final String FROM_FILE_DATA_TOKEN="token";
    public static final String FROM_FILE_DATA_DATATYPE="datatype";
    public static final String FROM_FILE_DATA_DATA="data";
    public static final String FROM_FILE_DATA_SESSIONID="sessionId";
    public static final String FROM_FILE_DATA_MOBILEUSERID="mobileUserId";


    private TypeToken<String> typeToken=new TypeToken<String>(){};


    public SendDataMessageExecutor(MimeParams params, ProgressHandlerInterface handlerInterface){
        super(AccessServer.append(endpoint),params,handlerInterface);

    }


    @Override
    protected Type getResultType() {
        return typeToken.getType();
    }

    //数据的类型(文字, 声音, 图像)
    public static enum StoredDataType{
        TEXT("TEXT","文字"),
        VOICE("VOICE","声音"),
        IMAGE("IMAGE","图像");

        private StoredDataType(String value,String name){
            this.value=value;
            this.name=name;
        }
        private String value;
        private String name;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }



}
