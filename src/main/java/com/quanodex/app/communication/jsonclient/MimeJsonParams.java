package com.quanodex.app.communication.jsonclient;

import com.quanodex.app.communication.http.MimeParams;

/**
 * Multipart parameters used by the JSON executors; the same parts as {@link MimeParams}.
 */
public class MimeJsonParams extends MimeParams {

    public MimeJsonParams() {
        super();
    }
}
