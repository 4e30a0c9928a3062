/*
 * Small helpers for the name, extension and image type of files that exist on disk as regular
 * files; anything else yields an empty string or false.
 */
package com.iot.cloud.sdk.util;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 获取文件名称
     */
    public static String getFileName(File file) {
        if (isValidFile(file)) {
            return file.getName();
        }
        return "";
    }

    /**
     * 获取文件后缀名
     */
    public static String getFileExtension(File file) {
        if (isValidFile(file)) {
            String filename = file.getName();
            // Takes the text after the last dot: "a.tar.gz" gives "gz", and a name with no dot
            // gives the whole name, since -1 + 1 is 0.
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * 判断是否为合法文件
     */
    public static boolean isValidFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否为图片格式
     */
    public static boolean isImageFile(File file) {
        if (!isValidFile(file)) {
            return false;
        }
        String type = getFileExtension(file).toLowerCase();
        if ("gif".equals(type) || "jpg".equals(type) || "png".equals(type) || "jpeg".equals(type)) {
            return true;
        }
        return false;
    }

}
