/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status code, or 0 when no response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
