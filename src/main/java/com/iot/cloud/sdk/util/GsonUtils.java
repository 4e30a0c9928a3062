/*
 * Creates Gson instances with HTML escaping turned off, so characters such as < and = are written
 * literally; each call builds a fresh instance.
 */
package com.iot.cloud.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    /**
     * GsonBuilder
     * <p>
     * 不过需要注意的是，这里在构建GsonBuilder时
     * 调用了excludeFieldsWithoutExposeAnnotation方法，
     * 也就是说没有被Expose注解的字段都会被忽略，
     * 包括那些没有加Expose注解的内部类字段也会被忽略。
     */
    public static Gson createExposeGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create();
    }

    public static Gson createGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
