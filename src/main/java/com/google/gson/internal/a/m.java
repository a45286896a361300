package com.google.gson.internal.a;

import com.google.gson.a.a;
import com.google.gson.o;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class m<T> extends o<T> {
    private final o<T> b;
    private final Type c;
    private final com.google.gson.d a_3;

    m(com.google.gson.d gson, o<T> delegate, Type declaredType) {
        this.a_3 = gson;
        this.b = delegate;
        this.c = declaredType;
    }

    @Override
    public void a(com.google.gson.stream.b out, T value) throws IOException {
        o chosen = this.b;
        // Only a non-null value declared as Object, a type variable or a Class is retyped to its
        // runtime class. Other declared types are kept.
        Type runtimeType = a(this.c, value);
        if (runtimeType != this.c) {
            o runtimeTypeAdapter = this.a_3.a(a.a(runtimeType));
            // The runtime adapter is used unless it is an i.a while b is not; in that case b is
            // kept.
            if (!(runtimeTypeAdapter instanceof i.a) || (this.b instanceof i.a)) {
                chosen = runtimeTypeAdapter;
            } else {
                chosen = this.b;
            }
        }
        chosen.a(out, value);
    }

    @Override
    public T b(com.google.gson.stream.a in) {
        // Reading always uses b, because there is no value yet whose runtime class could be
        // checked.
        return this.b.b(in);
    }

    private static Type a(Type type, Object value) {
        return (value == null || !(type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) ? type : value.getClass();
    }
}
