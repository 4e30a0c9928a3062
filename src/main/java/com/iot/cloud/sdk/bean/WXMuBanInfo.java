/*
 * Plain holder for six public string fields, with no constructors, methods or parceling.
 */
package com.iot.cloud.sdk.bean;

public class WXMuBanInfo {
    public String template_id;
    public String title;
    public String primary_industry;
    public String deputy_industry;
    public String content;
    public String example;
}
