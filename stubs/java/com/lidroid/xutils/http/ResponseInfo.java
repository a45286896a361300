/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final int statusCode;
    public final String reasonPhrase;
    public final T result;

    public ResponseInfo(int statusCode, String reasonPhrase, T result) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", reasonPhrase=" + reasonPhrase + ", result=" + result + "}";
    }
}
