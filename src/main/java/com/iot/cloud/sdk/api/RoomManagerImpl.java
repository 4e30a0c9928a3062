/*
 * Creates, renames, deletes and lists rooms and assigns devices to them through the cloud. Each
 * call builds a JSON body that holds the user, starts a request with the inherited enabled flag
 * and returns it as a Cancelable. The two overloads that take a File work in two stages. The
 * request is built first with an empty body, and an image of at most 1,024,000 bytes is uploaded;
 * the upload's success callback then fills in the body with the returned image string and starts
 * the request. Deleting and renaming post to paths built from Urls.getUrlPrefix(), and the list
 * calls turn a null reply into an empty list.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.bean.UploadFile;
import com.iot.cloud.sdk.bean.json.GetRoomDeviceListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.CreateRoomRequest;
import com.iot.cloud.sdk.request.CustomUrlRequest;
import com.iot.cloud.sdk.request.ModifyRoomDeviceRequest;
import com.iot.cloud.sdk.request.RoomDeviceListRequest;
import com.iot.cloud.sdk.request.RoomListRequest2;
import com.iot.cloud.sdk.util.FileUtils;
import com.iot.cloud.sdk.util.ParamValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; each method builds a new RequestJson and request object, so calls
 * share nothing in this class.
 */
public class RoomManagerImpl extends BaseApi implements RoomManager {

    /**
     * The flag goes to BaseApi and is passed to every request this instance starts.
     */
    public RoomManagerImpl(boolean enabled) {
        super(enabled);
    }

    /**
     * 创建房间的方法
     */
    @Override
    public Cancelable addRoom(final int fId, final String roomName, final ICallback<Room> callback) {
        // When checkParams returns true for the callback, fId or roomName, nothing is sent and
        // null is returned.
        if (ParamValidator.checkParams(callback, fId, roomName)) {
            return null;
        }
        RequestJson json = RequestJson.create()
                .putDataUser(requireUser())
                .putData("roomName", roomName);
        // Only a positive fId is sent: fId 3 adds "fId" with value 3, while 0 or -1 leaves the key
        // out of the body.
        if (fId > 0) {
            json.putData("fId", fId);
        }
        String requestBody = json.toString();
        CreateRoomRequest request = new CreateRoomRequest(requestBody, new ICallback<Room>() {
            @Override
            public void onSuccess(Room data) {
                handleRoom(data);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            // The Room from the server has its fId and name overwritten with the values the caller
            // passed before it is delivered.
            private void handleRoom(Room data) {
                if (data != null) {
                    data.fId = fId;
                    data.name = roomName;
                    callback.onSuccess(data);
                }
            }
        });
        request.request(enabled);

        return request;
    }

    /**
     * 创建房间的方法
     */
    @Override
    public Cancelable addRoom(final int fId, final String roomName, File file, final ICallback<Room> callback) {
        if (ParamValidator.checkParams(callback, fId, roomName)) {
            return null;
        }
        // The request starts with an empty body and is final so the upload callback below can fill
        // in the body and start it later; at return time it may not have been sent yet.
        final CreateRoomRequest request = new CreateRoomRequest("", new ICallback<Room>() {
            @Override
            public void onSuccess(Room data) {
                handleRoom(data);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            private void handleRoom(Room data) {
                if (data != null) {
                    data.fId = fId;
                    data.name = roomName;
                    callback.onSuccess(data);
                }
            }
        });
        if (file != null) {
            try {
                // The limit is 1,024,000 bytes: an image of exactly 1,024,000 bytes is accepted,
                // while one of 1,024,001 bytes or a file that isn't an image goes to the else
                // branch.
                if (FileUtils.isImageFile(file) && file.length() <= 1024000) {
                    UploadFile uploadFile = new UploadFile(file);
                    uploadFile.upload(new ICallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            handleUploadedImage(data);
                        }

                        private void handleUploadedImage(String data) {
                            // The body is built only after the upload succeeds, so it can hold the
                            // returned string as "roomImage" next to roomName, with the same
                            // positive-fId rule as the one-step overload.
                            RequestJson json = RequestJson.create()
                                    .putDataUser(requireUser())
                                    .putData("roomImage", data)
                                    .putData("roomName", roomName);
                            if (fId > 0) {
                                json.putData("fId", fId);
                            }
                            String requestBody = json.toString();
                            request.setRoomName(data);
                            request.setRequestBody(requestBody);
                            // Starting the request inside the upload callback keeps the order
                            // upload-then-create; if the upload fails, onError below reports the
                            // error and the create request is never started.
                            request.request(enabled);
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            callback.onError(errorMessage);
                        }
                    });
                } else {

                    // The exception is caught just below, so a rejected file and any other
                    // exception raised inside the try both reach the caller as error code -10002
                    // rather than escaping the method.
                    throw new IllegalArgumentException(
                            "file must be image and file length must less than 1MB");
                }
            } catch (Exception e) {
                callback.onError(ErrorMessage.create(-10002,
                        "file is null or file size too big"));
            }
        } else {
            if (ParamValidator.checkParams(callback, roomName)) {
                return null;
            }
            RequestJson json = RequestJson.create()
                    .putDataUser(requireUser())
                    .putData("roomName", roomName);
            if (fId > 0) {
                json.putData("fId", fId);
            }
            String requestBody = json.toString();
            // Without a file, the body is filled in and the request started at once, as in the
            // one-step overload.
            request.setRequestBody(requestBody);
            request.request(enabled);

        }
        return request;

    }

    /**
     * 删除房间的方法
     */
    @Override
    public Cancelable delRoom(final int rId, final ISDKCallback callback) {
        // When checkParams returns true for the callback or rId, no request is built and null is
        // returned.
        if (ParamValidator.checkParams(callback, rId)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("rId", rId).toString();
        // This posts to the delete path under Urls.getUrlPrefix() and gives the caller's
        // ISDKCallback to the request directly, with no wrapper.
        CustomUrlRequest request = new CustomUrlRequest(requestBody, Urls.getUrlPrefix()
                + "/room/v1/delete", callback);
        request.request(enabled);

        return request;
    }

    /**
     * 给房间分配设备
     *
     * @param rId 目标房间
     */
    @Override
    public Cancelable setDeviceToRoom(final CloudDevice device, final int rId, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device, rId, device)) {
            return null;
        }
        // The body combines the target rId with the device's iotId, subIotId and subsetId, each
        // read from the CloudDevice.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("rId", rId)
                .putData("subIotId", device.getSubIotId())
                .putData("subsetId", device.getSubsetId())
                .toString();
        // The reply data is dropped; the wrapper reports only success or the ErrorMessage.
        ModifyRoomDeviceRequest request = new ModifyRoomDeviceRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        request.request(enabled);
        return request;
    }

    /**
     * 房间列表的接口
     *
     * @see Room
     */
    @Override
    public Cancelable getRoomList(final ICallback<List<Room>> callback) {
        if (callback == null) {
            return null;
        }
        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .toString();
        RoomListRequest2 request = new RoomListRequest2(requestBody,
                new ICallback<List<Room>>() {
                    @Override
                    public void onSuccess(List<Room> data) {
                        handleRooms(data);
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }

                    // A null list becomes a new empty ArrayList, so on this path the caller's
                    // onSuccess never receives null.
                    private void handleRooms(List<Room> data) {
                        if (data == null) {
                            callback.onSuccess(new ArrayList<Room>());
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                });
        request.request(enabled);

        return request;
    }

    /**
     * 修改房间的方法
     */
    @Override
    public Cancelable modifyRoom(final int rId, final String roomName, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, rId, roomName)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("rId", rId).putData("roomName", roomName)
                .toString();
        // This posts rId and roomName to the modify path, the same keys the file-less branch of
        // the overload below sends.
        CustomUrlRequest request = new CustomUrlRequest(requestBody, Urls.getUrlPrefix()
                + "/room/v1/modify", callback);
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable modifyRoom(final int rId, final String roomName, File file, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, rId, roomName)) {
            return null;
        }
        final String[] mImage = {""};
        // The request starts with an empty body and is final so the upload callback can fill it
        // in; the wrapper forwards both outcomes to the caller's callback.
        final CustomUrlRequest request = new CustomUrlRequest("", Urls.getUrlPrefix()
                + "/room/v1/modify", new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        if (file != null) {
            try {
                // The same 1,024,000-byte image limit as addRoom: anything larger, or a file that
                // isn't an image, is reported as error -10002 through the catch below.
                if (FileUtils.isImageFile(file) && file.length() <= 1024000) {
                    UploadFile uploadFile = new UploadFile(file);
                    uploadFile.upload(new ICallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            handleUploadedImage(data);
                        }

                        private void handleUploadedImage(String data) {
                            // Built only after a successful upload, this body adds the returned
                            // string as "roomImage" to roomName and rId before the request starts.
                            String requestBody = RequestJson.create()
                                    .putDataUser(requireUser())
                                    .putData("roomName", roomName)
                                    .putData("rId", rId)
                                    .putData("roomImage", data)
                                    .toString();
                            mImage[0] = data;
                            request.setRequestBody(requestBody);
                            request.request(enabled);
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            callback.onError(errorMessage);
                        }
                    });
                } else {

                    throw new IllegalArgumentException(
                            "file must be image and file length must less than 1MB");
                }
            } catch (Exception e) {
                // Every exception inside the try, including the one thrown just above, is turned
                // into error -10002 here, and the request is not started.
                callback.onError(ErrorMessage.create(-10002,
                        "file is null or file size too big"));
            }
        } else {
            if (ParamValidator.checkParams(callback, roomName)) {
                return null;
            }
            String requestBody = RequestJson.create().putDataUser(requireUser())
                    .putData("roomName", roomName)
                    .putData("rId", rId)
                    .toString();
            // With no file, the body holds only roomName and rId, and the request starts at once.
            request.setRequestBody(requestBody);
            request.request(enabled);

        }
        return request;

    }

    /**
     * 获取房间设备列表的方法
     *
     * @param rId 目标房间
     */
    @Override
    public Cancelable getDeviceList(final int rId, final ICallback<List<CloudDevice>> callback) {
        if (ParamValidator.checkParams(callback, rId)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("rId", rId)
                .toString();
        // The reply is a GetRoomDeviceListJson wrapper, not a list; handleDevices below unwraps it
        // for the caller.
        RoomDeviceListRequest request = new RoomDeviceListRequest(requestBody, new ICallback<GetRoomDeviceListJson>() {
            @Override
            public void onSuccess(GetRoomDeviceListJson data) {
                handleDevices(data);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            private void handleDevices(GetRoomDeviceListJson data) {
                // A null wrapper is reported as a new empty list; otherwise the wrapper's list
                // field is forwarded as it is.
                if (data != null) {
                    callback.onSuccess(data.list);
                } else {
                    callback.onSuccess(new ArrayList<CloudDevice>());

                }
            }
        });
        request.request(enabled);
        return request;
    }
}
