/*
 * Wraps the ParameterizedType that Gson's TypeToken.getParameterized builds from a raw class and
 * its type arguments, and forwards the three ParameterizedType methods to it.
 */
package com.iot.cloud.sdk.json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A generic type built at run time, such as ResultJson&lt;T&gt; or List&lt;T&gt;, for Gson. Gson's
 * own TypeToken builds it.
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final ParameterizedType type;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        // Built once here; the getters below only forward to this instance.
        type = (ParameterizedType) TypeToken.getParameterized(raw, args).getType();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return type.getActualTypeArguments();
    }

    @Override
    public Type getRawType() {
        return type.getRawType();
    }

    @Override
    public Type getOwnerType() {
        return type.getOwnerType();
    }
}
