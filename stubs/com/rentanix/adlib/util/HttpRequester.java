// Part of the Adlib SDK stand-in: the Adlib report server cannot be reached from here, so a request is not sent and the handler gets -1.
package com.rentanix.adlib.util;

import android.os.Handler;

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
        if (handler != null) handler.sendEmptyMessage(-1);
    }
}
