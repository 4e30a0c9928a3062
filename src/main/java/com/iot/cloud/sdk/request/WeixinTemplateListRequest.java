/*
 * Requests the template list from the wx wechat path, parses the body as WXMuBanInfoJson and
 * passes it to the caller's callback without changes.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.WXMuBanInfoJson;
import com.iot.cloud.sdk.callback.ICallback;

public class WeixinTemplateListRequest extends ApiRequest<WXMuBanInfoJson> {

    public WeixinTemplateListRequest(String subkey, ICallback<WXMuBanInfoJson> callback) {
        super(subkey, callback);
    }

    @Override
    protected Class<WXMuBanInfoJson> getClassType() {
        return WXMuBanInfoJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/wx/wechat/templatelist";
    }

}
