package com.google.gson.internal.a;

import com.google.gson.o;
import com.google.gson.p;

import java.io.IOException;

public final class l<T> extends o<T> {
    private o<T> g_2;
    private final l<T>.a f = new a();
    private final com.google.gson.h<T> b;
    private final com.google.gson.d c;
    private final com.google.gson.a.a<T> d;
    private final p e;
    private final com.google.gson.n<T> a;

    public l(com.google.gson.n<T> serializer, com.google.gson.h<T> deserializer, com.google.gson.d gson, com.google.gson.a.a<T> typeToken, p skipPast) {
        this.a = serializer;
        this.b = deserializer;
        this.c = gson;
        this.d = typeToken;
        this.e = skipPast;
    }

    private final class a implements com.google.gson.g, com.google.gson.m {
    }

    /**
     * Builds the fallback adapter from c and e on first use and caches it in g_2, so later calls
     * reuse the same instance.
     */
    private o<T> b() {
        o<T> delegate = this.g_2;
        if (delegate != null) {
            return delegate;
        }
        o<T> created = this.c.a(this.e, this.d);
        this.g_2 = created;
        return created;
    }

    @Override
    public void a(com.google.gson.stream.b out, T value) throws IOException {
        com.google.gson.n<T> serializer = this.a;
        // Without serializer a, all writing goes to the fallback adapter, null values included.
        if (serializer == null) {
            b().a(out, value);
        } else if (value == null) {
            out.f();
        } else {
            com.google.gson.internal.g.a(serializer.a(value, this.d.b(), this.f), out);
        }
    }

    @Override
    public T b(com.google.gson.stream.a in) {
        com.google.gson.h<T> deserializer = this.b;
        // Without deserializer b, reading goes entirely to the fallback adapter.
        if (deserializer == null) {
            return b().b(in);
        }
        com.google.gson.i parse = com.google.gson.internal.g.a(in);
        // When parse.j() holds, null is returned without calling the deserializer.
        if (parse.j()) {
            return null;
        }
        return deserializer.a(parse, this.d.b(), this.f);
    }
}
