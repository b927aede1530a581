/*
 * Sends a request built from a parameter object to an endpoint and turns the response body into a
 * typed result with Gson. execute calls post, which collects the subclass's request headers,
 * converts param into an entity, posts it with a JSON UTF-8 content type and passes the response
 * headers to header() before returning the body. consume then parses that body as getResultType().
 * Any IO, parse, response or client failure leaves execute as an ExecuteException.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.prileria.android.utils.MyLog;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;
import com.quanodex.app.communication.http.RequestParamsUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

/**
 * form表单请求
 *
 * @param <P> request param
 * @param <T> 返回结果
 */
public abstract class FormServiceClientExecutor<P, T> implements IExecutor<T> {
    protected final P param;
    /**
     * Shared by all instances. Date values inside params are written as yyyy-MM-dd HH:mm through
     * DateUtils.
     */
    private static final RequestParamsUtils requestParamsUtils = new RequestParamsUtils() {
        @Override
        protected String convertDateToString(Date date) {
            return DateUtils.convertYYMMDDHHMM(date);
        }
    };
    private String endpoint;

    public FormServiceClientExecutor(String endpoint, P param) {
        this.endpoint = endpoint;
        this.param = param;
    }

    @Override
    public T execute() throws ExecuteException {
        try {
            HttpEntity response = post();
            T consume = consume(response);
            // A subclass consume that returns null falls back to parsing the body text with gson()
            // instead.
            if (consume == null) {
                String content = EntityUtils.toString(response);
                consume = gson().fromJson(content, getResultType());
            }
            return consume;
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

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    /**
     * 读取Entity并解析为结果对象
     *
     * @param response entity
     * @return T Object
     */
    protected T consume(HttpEntity response) throws ExecuteException {

        // Any failure, including a JSON mismatch with getResultType(), is wrapped in
        // ExecuteException. The raw body is printed to standard output first.
        try {
            String source = EntityUtils.toString(response);
            System.out.println("response " + source);
            return GsonFactory.SingleTon.create().fromJson(source, getResultType());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExecuteException(e);
        }
    }

    private HttpEntity post() throws ClientProtocolException, IOException, HttpResponseException, HttpClientException {
        Header[] headers = headers();
        HttpEntity entity = requestParamsUtils.convert(param);
        System.out.println("request url " + endpoint + "\n jsontext = " + requestParamsUtils.param(param).toString());
        MyLog.d("TAG", requestParamsUtils.param(param).toString());
        /* 使用 UTF-8 */
        HttpResponseResult response = createAgent().post(endpoint, headers, entity, "application/json;charset=UTF-8");
        // Subclasses see the response headers before the body is parsed.
        header(response.getHeader());
        return response.getEntity();
    }

    /**
     * Receives the response headers of each post.
     */
    protected abstract void header(Header[] header);

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }

    /**
     * Supplies the request headers for each post.
     */
    protected abstract Header[] headers();

    /**
     * Target type for Gson, which can be a parameterized type so that generic results deserialize
     * fully.
     */
    protected abstract Type getResultType();

}
