package com.quanodex.app.communication.http;

import com.prileria.android.utils.MyLog;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests through a shared HttpClient. A 2xx answer comes back with its entity unread; any
 * other status is thrown as HttpResponseException with the body text.
 */
public class HttpServiceAgent {
    private static final String TAG = "HttpServiceAgent";
    private static final String CHARSET = "UTF-8";

    private final HttpClient client;

    HttpServiceAgent(HttpClient client) {
        this.client = client;
    }

    public HttpResponseResult get(String url, Header[] headers) throws ClientProtocolException, IOException,
            HttpResponseException {
        HttpGet get = new HttpGet(url);
        addHeaders(get, headers);
        return execute(get);
    }

    /**
     * @param contentType the Content-Type header; null keeps the entity's own content type
     */
    public HttpResponseResult post(String url, Header[] headers, HttpEntity entity, String contentType)
            throws ClientProtocolException, IOException, HttpResponseException {
        HttpPost post = new HttpPost(url);
        addHeaders(post, headers);
        if (entity != null) {
            post.setEntity(entity);
        }
        if (contentType != null) {
            post.setHeader("Content-Type", contentType);
        }
        return execute(post);
    }

    private void addHeaders(HttpUriRequest request, Header[] headers) {
        if (headers != null) {
            for (Header h : headers) {
                if (h != null) {
                    request.addHeader(h);
                }
            }
        }
    }

    private HttpResponseResult execute(HttpUriRequest request) throws ClientProtocolException, IOException,
            HttpResponseException {
        MyLog.d(TAG, request.getMethod() + " " + request.getURI());
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (status < 200 || status >= 300) {
            String body = null;
            if (entity != null) {
                body = EntityUtils.toString(entity, CHARSET);
            }
            MyLog.d(TAG, "status " + status + " " + body);
            throw new HttpResponseException(status, body);
        }
        return new HttpResponseResult(response.getAllHeaders(), entity);
    }
}
