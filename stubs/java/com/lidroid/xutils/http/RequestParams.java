/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Headers and body parameters of one request; a File parameter makes the body multipart. */
public class RequestParams {

    /** One name/value pair; file and mimeType are set for a file part. */
    public static final class Param {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;

        Param(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<Param> headers = new ArrayList<Param>();
    private final List<Param> bodyParams = new ArrayList<Param>();

    public void addHeader(String name, String value) {
        headers.add(new Param(name, value, null, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParams.add(new Param(name, null, file, mimeType));
    }

    public List<Param> getHeaders() {
        return headers;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }

    public boolean hasFile() {
        for (Param p : bodyParams) {
            if (p.file != null) return true;
        }
        return false;
    }
}
