/*
 * Converts a Java-serializable object to a single-line Base64 string of its serialized bytes, and
 * converts such a string back. When serialization or reading fails, each method prints the stack
 * trace and returns null.
 */
package com.iot.cloud.sdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectBase64Codec {

    public static String serialize(Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            // NO_WRAP keeps the output free of line breaks, and deserialize decodes with the same
            // flag.
            String str = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                    Base64.NO_WRAP));
            objectOutputStream.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserialize(String from) {
        // Decoding happens outside the try block, so a null string or malformed Base64 throws to
        // the caller instead of returning null.
        byte[] bytes = Base64.decode(from.getBytes(), Base64.NO_WRAP);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object obj = objectInputStream.readObject();
            objectInputStream.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
