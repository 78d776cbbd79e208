// Part of the Daum AdFit SDK stand-in: receives the answer of an HttpRequest on the main thread.
package net.daum.adam.common.http;

import java.io.IOException;

public class HttpResponseHandler {
    public void onResponse(HttpResponse response) throws IOException, HttpException {
    }
}
