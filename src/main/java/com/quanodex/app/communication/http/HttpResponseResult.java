package com.quanodex.app.communication.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * The headers and the unread entity of a successful response.
 */
public class HttpResponseResult {
    private final Header[] header;
    private final HttpEntity entity;

    public HttpResponseResult(Header[] header, HttpEntity entity) {
        this.header = header;
        this.entity = entity;
    }

    public Header[] getHeader() {
        return header;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
