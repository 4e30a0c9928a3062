/*
 * Filled only by a JSON parser, since it has getters and no setters. A language missing from the
 * JSON leaves its getter returning null.
 */
package com.ixrivio.vacuum.bean;

/**
 * Upgrade notes in Chinese, English and German (JSON cn/en/de).
 */
public class OtaUpgradeDescBean {
    private String cn;
    private String en;
    private String de;

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getDe() {
        return de;
    }
}
