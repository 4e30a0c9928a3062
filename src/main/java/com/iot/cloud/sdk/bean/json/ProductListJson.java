/*
 * Holds Product objects in a concrete ArrayList field named productList.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Product;

import java.util.ArrayList;

public class ProductListJson {

	public ArrayList<Product> productList;

}
