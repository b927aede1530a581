package com.jalderia.teacher.entity;

import java.util.ArrayList;

/**
 * A list reply: the elements plus the reply status. On the wire it is
 * {"success": .., "resultMessage": .., "datas": [..]}; GsonFactory reads and writes that shape.
 *
 * @param <T> element type
 */
public class EduCommonListResponse<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String resultMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
