/*
 * Implements GroupManager: it creates, deletes, renames and lists the current user's groups and
 * assigns devices to groups. Each method returns null without sending anything when its arguments
 * are rejected, or, for the list, when the callback is null. It builds a JSON body from
 * requireUser() and the group fields and wraps the caller's callback in a typed request. It then
 * sends the request with the enabled field from BaseApi and returns it as a Cancelable.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.DevGroupInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.AddDeviceToGroupRequest;
import com.iot.cloud.sdk.request.CreateGroupRequest;
import com.iot.cloud.sdk.request.DeleteGroupRequest;
import com.iot.cloud.sdk.request.GroupListRequest;
import com.iot.cloud.sdk.request.ModifyGroupRequest;
import com.iot.cloud.sdk.util.ParamValidator;

import java.util.List;

public class GroupManagerImpl extends BaseApi implements GroupManager {

    /**
     * The flag goes to BaseApi and is passed to every request(enabled) call in this class.
     */
    public GroupManagerImpl(boolean enabled) {
        super(enabled);
    }

    @Override
    public Cancelable addGroup(final String groupName, ICallback<Group> callback) {

        if (ParamValidator.checkParams(callback, groupName)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("groupName", groupName)
                .toString();
        // On success the returned Group is completed locally: name comes from the argument and pid
        // from requireUserId(), overwriting any values the response carried. A null response is
        // passed on as null.
        CreateGroupRequest baseRequest = new CreateGroupRequest(requestBody, new ICallback<Group>() {
            @Override
            public void onSuccess(Group data) {
                if (data != null) {
                    data.name = groupName;
                    data.pid = requireUserId();
                    callback.onSuccess(data);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        baseRequest.request(enabled);

        return baseRequest;
    }

    @Override
    public Cancelable delGroup(int groupId, ISDKCallback callback) {
        // checkParams returning true means a parameter was rejected. Null is returned and nothing
        // is sent.
        if (ParamValidator.checkParams(callback, groupId)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("groupId", groupId)
                .toString();
        DeleteGroupRequest baseRequest = new DeleteGroupRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        baseRequest.request(enabled);

        return baseRequest;
    }

    @Override
    public Cancelable setDeviceToGroup(List<DevGroupInfo> info, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, info)) {
            return null;
        }

        // The whole DevGroupInfo list goes into a single deviceGroup field, so every assignment
        // travels in one request.
        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("deviceGroup", info)
                .toString();
        AddDeviceToGroupRequest baseRequest = new AddDeviceToGroupRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        baseRequest.request(enabled);

        return baseRequest;
    }

    @Override
    public Cancelable modifyGroupName(int groupId, String groupName, ISDKCallback callback) {
        // Both the id and the new name must pass the check before the rename is sent.
        if (ParamValidator.checkParams(callback, groupId, groupName)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("groupId", groupId)
                .putData("groupName", groupName)
                .toString();

        // Success carries no data, so the caller learns only that the rename was accepted.
        ModifyGroupRequest baseRequest = new ModifyGroupRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        baseRequest.request(enabled);

        return baseRequest;
    }

    @Override
    public Cancelable getGroupList(ICallback<List<Group>> callback) {
        // Only the callback is checked, because listing needs no other argument.
        if (callback == null) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .toString();
        // Unlike the family and room lists, the response list is passed on unchanged, so the
        // caller may receive null.
        GroupListRequest baseRequest = new GroupListRequest(requestBody, new ICallback<List<Group>>() {
            @Override
            public void onSuccess(List<Group> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        baseRequest.request(enabled);

        return baseRequest;
    }
}
