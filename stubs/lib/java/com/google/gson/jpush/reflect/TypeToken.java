/*
 * Stand-in for the copy of gson inside the JPush/JMessage SDK (com.google.gson.jpush, not served by
 * any registry): plain stand-in with only the members this app calls, handing on to gson's
 * com.google.gson.reflect.TypeToken.
 */
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeToken<List<Foo>>() {}.getType()}.
 */
public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        type = com.google.gson.reflect.TypeToken.get(superclass.getActualTypeArguments()[0]).getType();
    }

    public final Type getType() {
        return type;
    }
}
