package com.bravirix.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;
import com.bravirix.url.ApiUrls;

public class SubsetDeleteRequest extends ApiRequest<Object> {

    public SubsetDeleteRequest(String params, ICallback<Object> callback) {
        super(params, callback);

    }

    @Override
    protected String getAbsoluatelyUrl() {
        // ApiUrls already holds the whole URL, like the other /subset/ calls it has no /v2 prefix.
        return ApiUrls.subsetDeleteUrl;
    }

    @Override
    protected String getConfigUrl() {
        return ApiUrls.subsetDeleteUrl;
    }

    /**
     * The response is not mapped to a typed bean, so callers get a plain Object.
     */
    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}
