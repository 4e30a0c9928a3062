/*
 * Holds a product's name, id and key copied from an SDK Product, parcels them in the order name,
 * id, key, and counts two products as equal whenever their productId matches, whatever their name
 * or key.
 */
package com.ixrivio.vacuum.qinglian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.bean.Product;

/**
 * DESC : 产品
 */
public class ProductBean implements Parcelable {

    public String productName;
    public int productId;
    public String productKey;

    public ProductBean(){}

    /**
     * The product must be non-null, since its fields are read directly.
     */
    public ProductBean(Product product) {
        this.productId = product.productId;
        this.productKey = product.productKey;
        this.productName = product.productName;
    }

    /**
     * Must read in the same order writeToParcel writes: name, id, key.
     */
    protected ProductBean(Parcel in) {
        productName = in.readString();
        productId = in.readInt();
        productKey = in.readString();
    }

    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel in) {
            return new ProductBean(in);
        }

        @Override
        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeInt(productId);
        dest.writeString(productKey);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ProductBean that = (ProductBean) obj;

        // Name and key are ignored, so two beans with id 7 and different keys are equal.
        return productId == that.productId;

    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, so equal beans always share it.
        return productId;
    }
}
