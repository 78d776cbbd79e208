// Part of the Daum AdFit SDK stand-in: an HTTP failure.
package net.daum.adam.common.http;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
