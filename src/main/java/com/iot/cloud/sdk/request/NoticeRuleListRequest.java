/*
 * Fetches notification rules from /notice/get/rules and delivers the noticeRule list of the parsed
 * NoticeRuleListJson. parseNetworkResponse adjusts each rule's noticeTypeFlag in place. The
 * adapter passed to super then hands the list to the caller, or null when the result is null.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.NoticeRule;
import com.iot.cloud.sdk.bean.json.NoticeRuleListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.List;

public class NoticeRuleListRequest extends ApiRequest<NoticeRuleListJson> {

    public NoticeRuleListRequest(String query, final ICallback<List<NoticeRule>> callback) {
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((NoticeRuleListJson) result);
            }

            public void handleResult(NoticeRuleListJson result) {
                if (result != null) {
                    callback.onSuccess(result.noticeRule);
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
    protected Class<NoticeRuleListJson> getClassType() {
        return NoticeRuleListJson.class;
    }

    @Override
    protected Response<ResultJson<NoticeRuleListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<NoticeRuleListJson>> ret = super.parseNetworkResponse(response);
        // Every link down to the rule list is null-checked, so a missing body returns the response
        // untouched.
        if(ret != null && ret.result != null && ret.result.data != null && ret.result.data.noticeRule != null){
            for(NoticeRule rule : ret.result.data.noticeRule){
                // A flag of 4 is rewritten to 2 on the same objects the caller later receives. Any
                // other value, and null rules, are left as they are.
                if(rule != null && rule.noticeTypeFlag == 4){
                    rule.noticeTypeFlag = 2;
                }
            }
        }
        return ret;
    }

    @Override
    protected String getConfigUrl() {
        return "/notice/get/rules";
    }
}
