/*
 * Holds static int codes for installing an app (0), downloading it (1) or doing nothing (-1), plus
 * three string identifiers ending in _android.
 */
package com.ixrivio.vacuum.bean;

/**
 *  标识APP安装类别
 *  0：安装APP 1：下载APP -1：不处理
 */
public class AppType {

    public static int APP_INSATLL = 0;
    public static int APP_DOWNLOAD = 1;
    public static int APP_DO_NOTHING = -1;

    public static String suning = "biu_android";
    public static String trifo = "trifo_android";
    public static String xiaotao = "toppers_android";
}
