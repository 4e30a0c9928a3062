/*
 * Renders text as a size-by-size QR code bitmap. ZXing's QRCodeWriter encodes the content as UTF-8
 * with a zero margin, and each matrix module is copied into an ARGB_8888 bitmap as opaque black or
 * white. A WriterException is printed and null is returned.
 */
package com.ixrivio.vacuum.util;

import android.graphics.Bitmap;

import java.util.Hashtable;

public class QrCodeGenerator {

    private static int defaultSize = 50;

    public static Bitmap createQrCode(String content, int size){
        try {
            Hashtable<com.google.zxing.EncodeHintType, String> hints = new Hashtable<>();
            //设置字符编码
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            //设置边框值
            hints.put(com.google.zxing.EncodeHintType.MARGIN,"0");

            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content,
                    com.google.zxing.BarcodeFormat.QR_CODE, size, size,hints);

            // The buffer is row-major, so row i, column j sits at i*size+j. matrix.get takes x
            // then y, hence (j, i); with size 50, row 2, column 3 is index 103. setPixels uses
            // size as the stride.
            int[] pixles = new int[size*size];
            for (int i = 0; i < size; i++){
                for (int j = 0; j < size; j++){
                    //遍历生成二维码中的全部像素点
                    if (matrix.get(j,i)){
                        //像素点为真则设置为黑色
                        pixles[i*size+j] = 0xff000000;
                    }else {
                        pixles[i*size+j] = 0xffffffff;//像素点为假时设置为白色
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixles,0,size,0,0,size,size);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
