package com.ixrivio.vacuum.event2;

import android.graphics.Bitmap;

/**
 * Callback that receives a bitmap.
 */
public interface BitmapCallback {
    /**
     * Invoked with the resulting bitmap.
     *
     * @param bitmap the bitmap
     */
    void onBitmap(Bitmap bitmap);
}
