/*
 * Decodes an image file at reduced size: one pass reads only the dimensions, a power-of-two sample
 * factor is chosen from them, and a second pass decodes with that factor.
 */
package com.ixrivio.vacuum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class BitmapUtils {

    public static Bitmap decodeSampledBitmap(final File file, final int reqWidth, final int reqHeight) {
        if (file == null) {
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The second pass keeps one pixel in inSampleSize along each axis; BitmapFactory returns
        // null when the file can't be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Halves both sides per step and doubles the factor while both halves still reach the
        // request: 4000x3000 asked for 1000x750 gives 2000x1500, then 1000x750, so 4.
        while ((width >>= 1) >= reqWidth && (height >>= 1) >= reqHeight) {
            inSampleSize <<= 1;
        }

        return inSampleSize;
    }
}
