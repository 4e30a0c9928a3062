/*
 * Computes MD5 digests of a string or a file's contents and renders them as lowercase hex, two
 * characters per byte.
 */
package com.ixrivio.vacuum.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String string) {
        byte[] hash;
        if (string != null) {
            try {
                // getBytes uses the platform default charset, so non-ASCII text can hash
                // differently under another charset; null input or a failure returns null.
                hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
                return toHex(hash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String md5(File file) {
        MessageDigest mdInst;
        FileInputStream fis = null;

        try {
            mdInst = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so memory use does not grow with file size.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                mdInst.update(buffer, 0, length);
            }

            // toHex writes two characters per byte, so leading zeros are kept.
            return toHex(mdInst.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Failure returns empty text here, unlike the string version, which returns null.
        return "";
    }


    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String toHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Adding 256 maps a signed byte to 0..255: -1 becomes 255, giving "ff", and 10 gives "0a".
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }
}
