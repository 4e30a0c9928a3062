/*
 * Requests product information from /personuser/get/product/info and passes the caller the product
 * field of the parsed GetProductInfoJson.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.bean.json.GetProductInfoJson;
import com.iot.cloud.sdk.callback.ICallback;

public class ProductInfoRequest extends ApiRequest<GetProductInfoJson> {

    public ProductInfoRequest(String query, final ICallback<Product> callback) {
        // Handed to super directly as it touches no instance fields. A null result reaches the
        // caller as a successful null product, and errors pass through unchanged.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((GetProductInfoJson) result);
            }

            public void handleResult(GetProductInfoJson result) {
                if (result != null) {
                    callback.onSuccess(result.product);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<GetProductInfoJson> getClassType() {
        return GetProductInfoJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/get/product/info";
    }
}
