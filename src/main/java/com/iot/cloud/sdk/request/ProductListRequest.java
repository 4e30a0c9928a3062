/*
 * Retrieves the product list as ProductListJson and saves it with the inherited saveProductList
 * during parsing, so the stored copy exists by the time the result is returned.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.ProductListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class ProductListRequest extends ApiRequest<ProductListJson> {
	
	
	public ProductListRequest(String key, ICallback<ProductListJson> callback) {
		super(key, callback);
	}

	@Override
    protected Response<ResultJson<ProductListJson>> parseNetworkResponse(NetworkResponse response) {
		Response<ResultJson<ProductListJson>> result = super.parseNetworkResponse(response);
		// Saving depends only on data being present; the response's success state is not consulted
		// here.
		if (result != null && result.result != null && result.result.data != null) {
        	saveProductList(result.result.data);
        }
		return result;
    }
	
	@Override
	protected String getConfigUrl() {
		return "/personuser/productlist";
	}
	
	@Override
	protected Class<ProductListJson> getClassType() {
		return ProductListJson.class;
	}
	
}
