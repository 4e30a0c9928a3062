/*
 * Creates a group via "/group/create" and turns the GroupIdJson reply into a Group for a caller
 * that expects Group rather than the JSON type. The adapting callback is passed straight to the
 * ApiRequest constructor, and errors are forwarded as they are.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.bean.json.GroupIdJson;
import com.iot.cloud.sdk.callback.ICallback;

public class CreateGroupRequest extends ApiRequest<GroupIdJson> {

    public CreateGroupRequest(String paramsJson, final ICallback<Group> callback) {
        super(paramsJson, new ICallback<GroupIdJson>() {
            @Override
            public void onSuccess(GroupIdJson result) {
                handleSuccess(result);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            private void handleSuccess(GroupIdJson result) {
                // A non-null reply yields a new Group whose only field set here is id, copied from
                // groupId. A null reply is still reported as success, with null as the value.
                if (result != null) {
                    Group group = new Group();
                    group.id = result.groupId;
                    callback.onSuccess(group);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    protected Class<GroupIdJson> getClassType() {
        return GroupIdJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/group/create";
    }
}
