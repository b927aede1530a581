package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.prileria.android.utils.MyLog;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * multipart/form-data POST of MimeParams. Upload progress and failures go to the optional
 * ProgressHandlerInterface; the answer is parsed as in GetServiceClientExecutor (a String result
 * type gets the raw body text).
 *
 * @param <T> 返回结果
 */
public abstract class MimePostClientExecutor<T> implements IExecutor<T> {
    private static final String TAG = "MimePostClientExecutor";

    private final String endpoint;
    private final MimeParams params;
    private final ProgressHandlerInterface progressHandler;

    public MimePostClientExecutor(String endpoint, MimeParams params, ProgressHandlerInterface progressHandler) {
        this.endpoint = endpoint;
        this.params = params;
        this.progressHandler = progressHandler;
    }

    /**
     * IO, parse, HTTP and client failures are reported to the progress handler, then wrapped in
     * ExecuteException with the failure itself as the cause.
     */
    @Override
    public T execute() throws ExecuteException {
        try {
            HttpEntity entity = new ProgressEntity(params == null ? new MimeParams().createEntity()
                    : params.createEntity());
            MyLog.d(TAG, "request url " + endpoint);
            // No content type given: the entity's own one carries the boundary.
            HttpResponseResult response = createAgent().post(endpoint, headers(), entity, null);
            header(response.getHeader());
            return consume(response.getEntity());
        } catch (HttpResponseException e) {
            String body = e.getErrmsg();
            failure(e.getErrorcode(), body == null ? null : body.getBytes(Charset.forName("UTF-8")), e);
            throw new ExecuteException(e);
        } catch (IOException e) {
            failure(0, null, e);
            throw new ExecuteException(e);
        } catch (ParseException e) {
            failure(0, null, e);
            throw new ExecuteException(e);
        } catch (HttpClientException e) {
            failure(0, null, e);
            throw new ExecuteException(e);
        }
    }

    private void failure(int status, byte[] body, Throwable error) {
        if (progressHandler != null) {
            progressHandler.sendFailureMessage(status, null, body, error);
        }
    }

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    /**
     * 读取Entity并解析为结果对象. No entity or an empty body gives null.
     */
    protected T consume(HttpEntity entity) throws ExecuteException {
        return GetServiceClientExecutor.read(entity, gson(), getResultType(), TAG);
    }

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }

    /**
     * Extra request headers; null for none.
     */
    protected Header[] headers() {
        return null;
    }

    /**
     * The response headers of a successful request.
     */
    protected void header(Header[] headers) {
    }

    /**
     * The type Gson deserializes the body into; String gives the raw body text.
     */
    protected abstract Type getResultType();

    /**
     * Reports the bytes written so far, out of the content length, while the entity is sent.
     */
    private class ProgressEntity extends HttpEntityWrapper {

        ProgressEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            if (progressHandler == null) {
                super.writeTo(outstream);
                return;
            }
            final long length = getContentLength();
            final int total = length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
            super.writeTo(new FilterOutputStream(outstream) {
                private long written;

                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    progress(1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    progress(len);
                }

                private void progress(int n) {
                    written += n;
                    progressHandler.sendProgressMessage(written > Integer.MAX_VALUE ? Integer.MAX_VALUE
                            : (int) written, total);
                }
            });
        }
    }
}
