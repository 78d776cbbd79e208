// Part of the Daum AdFit SDK stand-in: the ad servers cannot be reached from here, so a request is not sent; its failed answer goes to the handler on the main thread.
package net.daum.adam.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    private final Context context;
    private String url;
    private HttpResponseHandler handler;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setHandler(HttpResponseHandler handler) {
        this.handler = handler;
        return this;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(fetch());
            }
        }).start();
    }

    /** A request that cannot be sent answers status 0 with no headers. */
    private HttpResponse fetch() {
        return new HttpResponse(0, Collections.<String, List<String>>emptyMap(), "");
    }

    private void deliver(final HttpResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handler != null) handler.onResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
