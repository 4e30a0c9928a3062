/*
 * Int codes 0 to 12 identify the phone's system language, one code per constant.
 */
package com.ixrivio.vacuum.bean;

/**
 * 标识手机当前系统语言
 *
 */
public interface LauguageList {
    int cn = 0;
    int en = 1;
    int ger = 2;
    int fr = 3;
    int ch = 4;
    int se = 5;
    int no = 6;
    int fi = 7;
    int it = 8;
    int es = 9;
    int ca = 10;
    int mx = 11;
    int ae = 12;

}
