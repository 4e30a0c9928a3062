/*
 * Fetches the condition and action data points linked to a linkage from /m2m/glinkagedp and hands
 * them to the caller as one LinkageDPList. parseNetworkResponse formats each condition and action
 * entry into a RuleDataPoint stored in linkageDPList. The callback set in the constructor ignores
 * the result it is given and passes that field on, so it reports null whenever parsing built
 * nothing.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.LinkageDPList;
import com.iot.cloud.sdk.bean.RuleDataPoint;
import com.iot.cloud.sdk.bean.json.LRDPListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

/**
 * 获取联动关联数据点
 */
public class LinkageDataPointRequest extends ApiRequest<LRDPListJson> {

    public LinkageDataPointRequest(String query, final com.iot.cloud.sdk.callback.ICallback<LinkageDPList> callback) {
        super(query, null);

        // Installed after super because handleResult reads the instance field linkageDPList, which
        // the super(...) argument cannot reference.
        mCallback = new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((LRDPListJson) result);
            }

            public void handleResult(LRDPListJson result) {
                callback.onSuccess(linkageDPList);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    /**
     * Null until fillLinkage builds it; volatile so the value written while parsing is visible to
     * the later read in the callback.
     */
    private volatile LinkageDPList linkageDPList;

    @Override
    protected Class<LRDPListJson> getClassType() {
        return LRDPListJson.class;
    }

    @Override
    protected Response<ResultJson<LRDPListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<LRDPListJson>> ret = super.parseNetworkResponse(response);

        if (ret != null && ret.result != null && ret.result.data != null) {
            fillLinkage(ret.result.data);
        }

        return ret;
    }

    private void fillLinkage(LRDPListJson data) {
        // Both lists must be non-empty. A response with conditions but no actions, or the reverse,
        // leaves linkageDPList null rather than half filled.
        if (data == null || data.condition == null || data.action == null
                || data.condition.size() == 0 || data.action.size() == 0) {
            return;
        }

        linkageDPList = new LinkageDPList();

        for (LRDPListJson.LRDP condition : data.condition) {
            // A format() call that throws, including on a null entry, is printed and skipped, so
            // the other entries still reach the list; the action loop below behaves the same way.
            try {
                RuleDataPoint conditionDP = condition.format();
                linkageDPList.conditionList.add(conditionDP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (LRDPListJson.LRDP action : data.action) {
            try {
                RuleDataPoint actionDP = action.format();
                linkageDPList.actionList.add(actionDP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/glinkagedp";
    }
}
