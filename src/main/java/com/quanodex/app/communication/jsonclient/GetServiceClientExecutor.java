package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prileria.android.utils.MyLog;
import com.quanodex.app.communication.APPConstants;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;
import com.quanodex.app.communication.http.RequestParamsUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

/**
 * GET request: endpoint?query, the query holding the param bean's fields (see RequestParamsUtils),
 * the JSON answer parsed into getResultType(). A String result type gets the raw body text.
 *
 * @param <P> request param
 * @param <T> 返回结果
 */
public abstract class GetServiceClientExecutor<P, T> implements IExecutor<T> {
    private static final String TAG = "GetServiceClientExecutor";
    /**
     * Shared by all executors; Date fields in params are sent as yyyy-MM-dd HH:mm.
     */
    private static final RequestParamsUtils requestParamsUtils = new RequestParamsUtils() {
        @Override
        protected String convertDateToString(Date date) {
            return DateUtils.convertYYMMDDHHMM(date);
        }
    };
    protected final P param;
    private final String endpoint;

    public GetServiceClientExecutor(String endpoint, P param) {
        this.endpoint = endpoint;
        this.param = param;
    }

    /**
     * IO, parse, HTTP and client failures are wrapped in ExecuteException, with the failure itself
     * as the cause.
     */
    @Override
    public T execute() throws ExecuteException {
        try {
            String url = url();
            MyLog.d(TAG, "request url " + url);
            HttpResponseResult response = createAgent().get(url, headers());
            header(response.getHeader());
            return consume(response.getEntity());
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            throw new ExecuteException(e);
        } catch (HttpClientException e) {
            throw new ExecuteException(e);
        }
    }

    private String url() {
        List<NameValuePair> pairs = requestParamsUtils.param(param);
        if (pairs.isEmpty()) {
            return endpoint;
        }
        return endpoint + (endpoint.indexOf('?') < 0 ? "?" : "&")
                + URLEncodedUtils.format(pairs, APPConstants.CHARSET_UTF8);
    }

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    /**
     * 读取Entity并解析为结果对象. No entity or an empty body gives null.
     */
    protected T consume(HttpEntity entity) throws ExecuteException {
        return read(entity, gson(), getResultType(), TAG);
    }

    /**
     * The body as the type: String gives the raw text, any other type goes through Gson; shared
     * with MimePostClientExecutor.
     */
    @SuppressWarnings("unchecked")
    static <R> R read(HttpEntity entity, Gson gson, Type type, String tag) throws ExecuteException {
        if (entity == null) {
            return null;
        }
        try {
            String source = EntityUtils.toString(entity, APPConstants.CHARSET_UTF8);
            MyLog.d(tag, "response " + source);
            if (type == String.class) {
                return (R) source;
            }
            return gson.fromJson(source, type);
        } catch (JsonParseException e) {
            throw new ExecuteException(e);
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        }
    }

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }

    /**
     * The type Gson deserializes the body into; a generic T needs a full parameterized Type here.
     */
    protected abstract Type getResultType();

    /**
     * Extra request headers; null for none.
     */
    protected abstract Header[] headers();

    /**
     * The response headers of a successful request.
     */
    protected abstract void header(Header[] headers);
}
