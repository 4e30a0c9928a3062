/*
 * Wraps a single Product object in one public field named product.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Product;

public class GetProductInfoJson {
	public Product product;
}
