/*
 * Plain holder for one addable product, filled and read through setters and getters with no
 * checks. The int productId is the same kind of id that DeviceRepository.startSmartConfig takes.
 */
package com.ixrivio.vacuum.bean;

/**
 * A product that can be added: id, name and picture.
 */
public class DeviceTypeItem {
    private int productId;
    private String productName;
    private int imgId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
