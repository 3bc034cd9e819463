/*
 * Stand-in for the afinal library's FinalHttp: a small working HTTP client on Apache HttpClient 4.5.
 * get() sends the params in the query string; post() sends them form-encoded, or multipart when a
 * File was put. Each request runs on a background thread; the callback's onStart runs before it,
 * and onSuccess(body) or onFailure(error, status or 0, message) on the main thread. A status >= 400
 * or an I/O error is a failure. Cookies go through the store given to configCookieStore (null = this
 * FinalHttp's own store). post(..., true) also copies the cookies the store then holds into the
 * process-wide session store returned by getSessionCookies().
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.nio.charset.Charset;

public class FinalHttp {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final CookieStore SESSION_COOKIES = new BasicCookieStore();

    // Plain http only: the SSL classes of httpclient clash with the copies in the Android jar.
    // No kept-alive connections: one left from a stopped server would fail the next POST.
    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE)
            .setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(15000).setSocketTimeout(30000).build())
            .build();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CookieStore ownCookies = new BasicCookieStore();
    private CookieStore cookieStore = ownCookies;

    public FinalHttp() {
    }

    /** The cookies kept by the last post(..., true) (a login or sms request). */
    public static CookieStore getSessionCookies() {
        return SESSION_COOKIES;
    }

    public void configCookieStore(CookieStore store) {
        cookieStore = store != null ? store : ownCookies;
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params.getParamString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send(new HttpGet(url), callBack, false);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        post(url, params, callBack, false);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<?> callBack, boolean keepSession) {
        HttpPost post = new HttpPost(url);
        post.setEntity(params.getEntity());
        send(post, callBack, keepSession);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(final HttpUriRequest request, AjaxCallBack<?> callBack, final boolean keepSession) {
        final AjaxCallBack cb = callBack;
        final CookieStore store = cookieStore;
        if (cb != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cb.onStart();
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        cb.onStart();
                    }
                });
            }
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Object body = null;
                Throwable error = null;
                int status = 0;
                try {
                    HttpClientContext context = HttpClientContext.create();
                    context.setCookieStore(store);
                    HttpResponse response = CLIENT.execute(request, context);
                    status = response.getStatusLine().getStatusCode();
                    body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), UTF_8);
                    if (status >= 400) {
                        error = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
                    } else if (keepSession) {
                        synchronized (SESSION_COOKIES) {
                            SESSION_COOKIES.clear();
                            for (Cookie cookie : store.getCookies()) {
                                SESSION_COOKIES.addCookie(cookie);
                            }
                        }
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final Object result = body;
                final Throwable failure = error;
                final int errorNo = status;
                if (cb == null) {
                    return;
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (failure == null) {
                            cb.onSuccess(result);
                        } else {
                            cb.onFailure(failure, errorNo, failure.getMessage() != null ? failure.getMessage() : failure.toString());
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
