// Part of the Daum AdFit SDK stand-in: one GET request, run on a background thread; its answer goes to the handler on the main thread.
package net.daum.adam.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** A failed connection answers status 0 with no headers. */
    private HttpResponse fetch() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, List<String>> headers = conn.getHeaderFields();
            conn.disconnect();
            return new HttpResponse(status, headers, body.toString("UTF-8"));
        } catch (Exception e) {
            return new HttpResponse(0, Collections.<String, List<String>>emptyMap(), "");
        }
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
