/*
 * Describes a product with a name, numeric id, category and icon strings, and moves it through a
 * Parcel in a fixed field order. Identity rests on productId alone: equals and hashCode ignore
 * every other field. Two Product objects with the same id but different names therefore match in
 * sets and maps.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Product implements Parcelable, Serializable {
    public static final String KEY = "product";
    private static final long serialVersionUID = -852774987853041254L;
    public String productName;
    public int productId;
    @Deprecated
    public String productKey;
    public String productCategory;
    public String productSmallIcon;
    public String productIcon;

    public Product() {

    }

    /**
     * Sets only the id, which is enough for equals-based lookups.
     */
    public Product(int productId) {
        this.productId = productId;
    }

    /**
     * Field order must match writeToParcel: name, id, key, category, small icon, icon.
     */
    protected Product(Parcel in) {
        productName = in.readString();
        productId = in.readInt();
        productKey = in.readString();
        productCategory = in.readString();
        productSmallIcon = in.readString();
        productIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeInt(productId);
        dest.writeString(productKey);
        dest.writeString(productCategory);
        dest.writeString(productSmallIcon);
        dest.writeString(productIcon);
    }

    /**
     * Compares productId only. The class check means a subclass instance never equals a plain
     * Product.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Product product = (Product) o;

        return productId == product.productId;

    }

    /**
     * Uses the id itself as the hash, so equal products hash alike.
     */
    @Override
    public int hashCode() {
        return productId;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public String toString() {
        return "Product{" +
                "productName='" + productName + '\'' +
                ", productId=" + productId +
                ", productKey='" + productKey + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", productSmallIcon='" + productSmallIcon + '\'' +
                ", productIcon='" + productIcon + '\'' +
                '}';
    }

}
