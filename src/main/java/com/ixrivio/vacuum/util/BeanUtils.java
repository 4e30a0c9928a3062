/*
 * Makes a deep copy of a Parcelable object by writing it into a pooled Parcel and reading it back;
 * copy and deepCopy give the same result.
 */
package com.ixrivio.vacuum.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Copies of Parcelable beans, made by writing them to a Parcel and reading them back.
 */
public class BeanUtils {

    public static Object copy(Object bean) {
        return deepCopy(bean);
    }

    public static Object deepCopy(Object bean) {
        if (bean == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // An object that is not Parcelable fails here with a ClassCastException.
            parcel.writeParcelable((Parcelable) bean, 0);
            // Rewinds to the start so the read sees what was just written.
            parcel.setDataPosition(0);
            return parcel.readParcelable(bean.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
