package com.quanodex.app.communication.http;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Hands out agents over one shared, thread-safe HttpClient (the async tasks run in parallel), with
 * one in-memory cookie store, so a session cookie lasts across calls.
 * <p>
 * Built as a DefaultHttpClient with a pooling connection manager: under Robolectric the old
 * org.apache.http classes of android-all win, and HttpClientBuilder fails there.
 */
@SuppressWarnings("deprecation")
public class HttpClientFactory {
    private static final int CONNECTION_TIMEOUT = 15 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;
    private static final long POOL_TIMEOUT = 10 * 1000L;
    private static final int MAX_TOTAL = 20;
    private static final int MAX_PER_ROUTE = 10;

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    private DefaultHttpClient client;

    private HttpClientFactory() {
    }

    public static HttpClientFactory get() {
        return INSTANCE;
    }

    public HttpServiceAgent create() throws HttpClientException {
        return new HttpServiceAgent(client());
    }

    private synchronized DefaultHttpClient client() throws HttpClientException {
        if (client == null) {
            try {
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
                params.setLongParameter(ClientPNames.CONN_MANAGER_TIMEOUT, POOL_TIMEOUT);

                SchemeRegistry registry = SchemeRegistryFactory.createDefault();
                PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
                manager.setMaxTotal(MAX_TOTAL);
                manager.setDefaultMaxPerRoute(MAX_PER_ROUTE);

                DefaultHttpClient c = new DefaultHttpClient(manager, params);
                c.setCookieStore(new InMemoryCookieStore());
                client = c;
            } catch (RuntimeException e) {
                throw new HttpClientException("create http client failure", e);
            } catch (LinkageError e) {
                throw new HttpClientException("create http client failure", e);
            }
        }
        return client;
    }
}
