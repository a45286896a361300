/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs requests over HttpURLConnection on its own worker threads; callbacks come on the main looper. */
public class HttpUtils {

    private static final int DEFAULT_POOL_SIZE = 3;

    private final ThreadPoolExecutor executor;

    public HttpUtils() {
        executor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "HttpUtils");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (executor) {
            if (size > 0 && size != executor.getCorePoolSize()) {
                if (size > executor.getMaximumPoolSize()) {
                    executor.setMaximumPoolSize(size);
                    executor.setCorePoolSize(size);
                } else {
                    executor.setCorePoolSize(size);
                    executor.setMaximumPoolSize(size);
                }
            }
        }
        return this;
    }

    /** params may be null. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
        executor.execute(handler);
        return handler;
    }

    /** Downloads url into target; with autoResume a partial target is continued through a Range request. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, callBack);
        executor.execute(handler);
        return handler;
    }
}
