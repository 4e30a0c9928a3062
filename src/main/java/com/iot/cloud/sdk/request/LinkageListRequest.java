/*
 * Fetches the linkage list from /m2m/linkagelist and converts each entry into a Linkage.
 * parseNetworkResponse fills the linkages field from the parsed LinkageListJson. The callback set
 * in the constructor ignores its argument and reports that field, so the caller receives an empty
 * list when the body is missing or its list is empty.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Linkage;
import com.iot.cloud.sdk.bean.json.LinkageListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联动列表
 */
public class LinkageListRequest extends ApiRequest<LinkageListJson> {

    public LinkageListRequest(String query, final ICallback<List<Linkage>> callback) {
        super(query, null);

        // Set after super because handleResult reads the instance field linkages, which cannot be
        // used inside the super(...) argument.
        mCallback = new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((LinkageListJson) result);
            }

            public void handleResult(LinkageListJson result) {
                callback.onSuccess(linkages);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    /**
     * Starts as an empty list so the callback never reports null; it is replaced, not appended to,
     * when a non-empty list is parsed.
     */
    private volatile List<Linkage> linkages = new ArrayList<>();

    @Override
    protected Class<LinkageListJson> getClassType() {
        return LinkageListJson.class;
    }

    @Override
    protected Response<ResultJson<LinkageListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<LinkageListJson>> ret = super.parseNetworkResponse(response);

        if (ret != null && ret.result != null && ret.result.data != null) {
            fillLinkages(ret.result.data);
        }

        return ret;
    }

    private void fillLinkages(LinkageListJson data) {
        if (data == null || data.list == null || data.list.size() == 0) {
            return;
        }

        // Presized to the entry count. Entries whose format() throws, including null ones, are
        // printed and skipped, so five entries with one failure give four linkages.
        linkages = new ArrayList<>(data.list.size());

        for (LinkageListJson.LinkageData linkageJson : data.list) {
            try {
                Linkage linkage = linkageJson.format();
                linkages.add(linkage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/linkagelist";
    }
}
