/*
 * Describes one consumable part for display: its name, its used and remaining time, an icon
 * resource id, a type tag and a purchase link. The times are strings, so any arithmetic such as
 * remaining minus used needs parsing first. A new instance reports "0" used and "150.0" left until
 * the setters change them.
 */
package com.ixrivio.vacuum.bean;

public class ComponentInfo {

    private String mComponentName;//耗材名称 边刷等
    private String mWorkedTime = "0";//耗材已使用时间
    /**
     * The default is a decimal string, so it needs a floating-point parse such as
     * Double.parseDouble; Integer.parseInt would throw on "150.0".
     */
    private String mLeftTime = "150.0";//耗材剩余时间
    private int mComponentIcon;//耗材的图片资源
    private String mComponentType;//耗材的标识，根据不同的型号来更换名称
    private String mPurchaseUrl;//购买耗材的链接

    public String getmComponentName() {
        return mComponentName;
    }

    public void setmComponentName(String mComponentName) {
        this.mComponentName = mComponentName;
    }

    public String getmWorkedTime() {
        return mWorkedTime;
    }

    public void setmWorkedTime(String mWorkedTime) {
        this.mWorkedTime = mWorkedTime;
    }

    public String getmLeftTime() {
        return mLeftTime;
    }

    public void setmLeftTime(String mLeftTime) {
        this.mLeftTime = mLeftTime;
    }

    public int getmComponentIcon() {
        return mComponentIcon;
    }

    public void setmComponentIcon(int mComponentIcon) {
        this.mComponentIcon = mComponentIcon;
    }

    public String getmComponentType() {
        return mComponentType;
    }

    public void setmComponentType(String mComponentType) {
        this.mComponentType = mComponentType;
    }

    public String getmPurchaseUrl() {
        return mPurchaseUrl;
    }

    public void setmPurchaseUrl(String mPurchaseUrl) {
        this.mPurchaseUrl = mPurchaseUrl;
    }

    @Override
    public String toString() {
        // The times print without quotes, unlike the name, type and link.
        return "ComponentInfo{" +
                "mComponentName='" + mComponentName + '\'' +
                ", mWorkedTime=" + mWorkedTime +
                ", mLeftTime=" + mLeftTime +
                ", mComponentIcon=" + mComponentIcon +
                ", mComponentType='" + mComponentType + '\'' +
                ", mPurchaseUrl='" + mPurchaseUrl + '\'' +
                '}';
    }
}
