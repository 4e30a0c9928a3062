/*
 * Fetches the data points usable in triggers and turns them into a TriggerDPList during parsing.
 * Condition entries pass through their own isValid and format; action entries are rebuilt from
 * name and key. The wrapper callback ignores the parsed json and delivers the triggerDpList field.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.RuleDataPoint;
import com.iot.cloud.sdk.bean.TriggerDPList;
import com.iot.cloud.sdk.bean.json.TRDPListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class TriggerDataPointRequest extends ApiRequest<TRDPListJson> {

    /**
     * Null until buildTriggerDpList creates one. It is volatile because parsing writes it and the
     * callback reads it, so the caller can receive null.
     */
    private volatile TriggerDPList triggerDpList;

    public TriggerDataPointRequest(String subKey, final ICallback<TriggerDPList> callback) {
        super(subKey, null);
        mCallback = new ICallback<TRDPListJson>() {
            @Override
            public void onSuccess(TRDPListJson data) {
                handleSuccess(data);
            }

            void handleSuccess(TRDPListJson data) {
                callback.onSuccess(triggerDpList);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected Response<ResultJson<TRDPListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<TRDPListJson>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null) {
            buildTriggerDpList(result.result.data);
        }
        return result;
    }

    private void buildTriggerDpList(TRDPListJson data) {
        // Both lists must be non-empty. With conditions but no actions, nothing is built and the
        // field keeps its earlier value.
        if(data == null || data.condition == null || data.action == null 
        		|| data.condition.size() == 0 || data.action.size() == 0) 
            return;
        // A fresh list object is created only after the inputs pass the check above.
        triggerDpList = new TriggerDPList();
        for (TRDPListJson.TRDP tmp : data.condition) {
            try {
                if (tmp.isValid()) {
                	RuleDataPoint dp = tmp.format();
                    triggerDpList.conditionList.add(dp);
                }
            } catch (Exception e) {
                // One failing condition entry is printed and skipped, and the remaining entries
                // are still processed.
                e.printStackTrace();
            }
        }
        for (TRDPListJson.TRDP tmp : data.action) {
            try {
            	RuleDataPoint dp = new RuleDataPoint();
                dp.name = tmp.name;
                dp.key = tmp.key;
                // The key must be a decimal integer: key "12" gives id 12, while a non-numeric key
                // throws and that action is skipped.
                dp.id = Integer.parseInt(tmp.key);
                triggerDpList.actionList.add(dp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/device/gtriggerdp";
    }

    @Override
    protected Class<TRDPListJson> getClassType() {
        return TRDPListJson.class;
    }
}
