// Part of the Adlib SDK stand-in: sends one report request on a background thread; the handler gets 2 when it was answered with success, -1 otherwise.
package com.rentanix.adlib.util;

import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {
    public enum HttpMethod { GET, POST }

    private final Handler handler;

    public HttpRequester() {
        this(null);
    }

    public HttpRequester(Handler handler) {
        this.handler = handler;
    }

    public void request(final String url, final String body, final HttpMethod method) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method.name());
                    if (body != null) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    if (conn.getResponseCode() < 400) what = 2;
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.getInstance().debug(HttpRequester.class, e);
                }
                if (handler != null) handler.sendEmptyMessage(what);
            }
        }).start();
    }
}
