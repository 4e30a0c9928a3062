/*
 * Implements the family, room and family-sharing calls of FamilyManager against the cloud service.
 * Most methods validate their arguments with ParamValidator and return null without sending
 * anything when a check fails. They then build a JSON body with RequestJson that always carries
 * the current user from requireUser(). The caller's callback is either wrapped in a typed request
 * that turns the response JSON into SDK objects or passed straight to a CustomUrlRequest, and the
 * request is returned as a Cancelable. The image variants of adding and modifying a family upload
 * the picture first and set the body and send the request only after the upload reports back.
 */
package com.iot.cloud.sdk.api;

import android.text.TextUtils;

import com.iot.cloud.sdk.async.Worker;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Family;
import com.iot.cloud.sdk.bean.FamilyShareInfo;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.bean.UploadFile;
import com.iot.cloud.sdk.bean.UploadFileBean;
import com.iot.cloud.sdk.bean.json.AddFamilyJson;
import com.iot.cloud.sdk.bean.json.AddFamilyShareJson;
import com.iot.cloud.sdk.bean.json.GetFamilyListJson;
import com.iot.cloud.sdk.bean.json.RoomListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.AddFamilyEmailShareRequest;
import com.iot.cloud.sdk.request.AddFamilyTelShareRequest;
import com.iot.cloud.sdk.request.CreateFamilyRequest;
import com.iot.cloud.sdk.request.CustomUrlRequest;
import com.iot.cloud.sdk.request.DeleteFamilyRequest;
import com.iot.cloud.sdk.request.FamilyListRequest;
import com.iot.cloud.sdk.request.FamilyModifyRequest;
import com.iot.cloud.sdk.request.FamilyShareRequest;
import com.iot.cloud.sdk.request.ModifyFamilyRoomRequest;
import com.iot.cloud.sdk.request.RoomListRequest;
import com.iot.cloud.sdk.util.FileUtils;
import com.iot.cloud.sdk.util.GsonUtils;
import com.iot.cloud.sdk.util.HttpRequester;
import com.iot.cloud.sdk.util.ParamValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseApi for the enabled field that most methods pass to request(enabled), and for
 * requireUser(), which supplies the user part of every request body here.
 */
public class FamilyManagerImpl extends BaseApi implements FamilyManager {

    /**
     * The flag goes to BaseApi and is later handed to request(enabled) when requests are sent.
     */
    public FamilyManagerImpl(boolean enabled) {
        super(enabled);
    }

    @Override
    public Cancelable addFamily(final String familyName, ICallback<Family> callback) {
        // checkParams returns true when a parameter is rejected. The method then returns null and
        // sends nothing, so callers must be ready for a null Cancelable.
        if (ParamValidator.checkParams(callback, familyName)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("familyName", familyName)
                .toString();

        // The Family is built locally: familyName comes from the argument and fId from the
        // response. If the response is null, fId keeps the default that Family gives it.
        final CreateFamilyRequest request = new CreateFamilyRequest(requestBody, new ICallback<AddFamilyJson>() {
            @Override
            public void onSuccess(AddFamilyJson data) {
                Family family = new Family();
                family.familyName = familyName;
                if (data != null) {
                    family.fId = data.fId;
                }
                callback.onSuccess(family);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable addFamily(final String familyName, final File image, ICallback<Family> callback) {
        if (ParamValidator.checkParams(callback, familyName, image)) {
            return null;
        }

        try {
            // The limit is 1024 * 1000 = 1,024,000 bytes, so a 1,024,001-byte image is rejected.
            // The thrown exception is caught below, as is any exception from addFamilyWithImage.
            // Both reach the caller as error -10002, and the method returns null.
            if (!FileUtils.isImageFile(image) || image.length() > 1024 * 1000) {
                throw new IllegalArgumentException("file must be image and file length must less than 1MB");
            }

            return addFamilyWithImage(familyName, image, callback);
        } catch (Exception e) {
            callback.onError(ErrorMessage.create(-10002, "file is null or file size too big"));
        }

        return null;
    }

    @Override
    public Cancelable delFamily(int fid, ISDKCallback callback) {
        // A rejected fid returns null with no request sent; success carries no data back to the
        // caller.
        if (ParamValidator.checkParams(callback, fid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .toString();

        DeleteFamilyRequest request = new DeleteFamilyRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable modifyFamily(int fid, final String familyName, ISDKCallback callback) {
        // familyName is checked here because the four-argument overload checks it only when no
        // image is given. Passing a null image sends the call down the plain rename branch.
        if (ParamValidator.checkParams(callback, fid, familyName)) {
            return null;
        }

        return modifyFamily(fid, familyName, null, callback);

    }

    @Override
    public Cancelable modifyFamily(final int fid, final String familyName, File image, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, fid)) {
            return null;
        }

        // The request starts with an empty body. The real body is set just before sending, either
        // after the image upload succeeds or in the no-image branch, so the returned object is the
        // same one that is later sent.
        final FamilyModifyRequest request = new FamilyModifyRequest("", new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        // With an image, the same 1,024,000-byte limit applies and familyName is not validated.
        // The modify request is sent only from the upload's onSuccess. An upload failure goes
        // straight to the caller, and the modify request is not sent.
        if (image != null) {
            try {
                if (!FileUtils.isImageFile(image) || image.length() > 1024 * 1000) {
                    throw new IllegalArgumentException("file must be image and file length must less than 1MB");
                }

                final UploadFile uploadFile = new UploadFile(image);
                uploadFile.upload(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        onImageUploaded(data);
                    }

                    // The uploaded path is sent as familyImage together with fId and familyName in
                    // a single body.
                    private void onImageUploaded(String path) {
                        String requestBody = RequestJson.create()
                                .putDataUser(requireUser())
                                .putData("fId", fid)
                                .putData("familyName", familyName)
                                .putData("familyImage", path)
                                .toString();
                        request.setRequestBody(requestBody);
                        request.request(enabled);
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        callback.onError(error);
                    }
                });
            } catch (Exception e) {
                callback.onError(ErrorMessage.create(-10002, "file is null or file size too big"));
            }

        } else if (!ParamValidator.checkParams(callback, familyName)) {
            String requestBody = RequestJson.create()
                    .putDataUser(requireUser())
                    .putData("fId", fid)
                    .putData("familyName", familyName)
                    .toString();
            request.setRequestBody(requestBody);
            request.request(enabled);
        } else {
            return null;
        }

        return request;
    }

    @Override
    public Cancelable getFamilyList(ICallback<List<Family>> callback) {
        if (callback == null) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .toString();

        FamilyListRequest request = new FamilyListRequest(requestBody, new ICallback<GetFamilyListJson>() {
            @Override
            public void onSuccess(GetFamilyListJson data) {
                // A null response becomes an empty list rather than null; otherwise data.list is
                // passed on as is.
                if (data != null) {
                    callback.onSuccess(data.list);
                } else {
                    callback.onSuccess(new ArrayList<Family>());
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable setRoomToFamily(int fid, int rid, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, fid, rid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .putData("rId", rid)
                .toString();

        // Assigns room rid to family fid. Success carries no data back to the caller.
        ModifyFamilyRoomRequest request = new ModifyFamilyRoomRequest(requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable getRoomListByFamily(int fid, ICallback<List<Room>> callback) {
        if (ParamValidator.checkParams(callback, fid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .toString();

        RoomListRequest request = new RoomListRequest(requestBody, new ICallback<RoomListJson>() {
            @Override
            public void onSuccess(RoomListJson data) {
                // As in getFamilyList, a null response becomes an empty Room list; otherwise the
                // roominfo field is passed through.
                if (data != null) {
                    callback.onSuccess(data.roominfo);
                } else {
                    callback.onSuccess(new ArrayList<Room>());
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable addShare(String tel, int fid, ICallback<Integer> callback) {
        if (ParamValidator.checkParams(callback, tel, fid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .putData("tel", tel)
                .toString();

        AddFamilyTelShareRequest request = new AddFamilyTelShareRequest(requestBody, new ICallback<AddFamilyShareJson>() {
            @Override
            public void onSuccess(AddFamilyShareJson data) {
                // tUserId stays 0 when the response is null, so the caller receives 0 in that
                // case.
                int tUserId = 0;
                if (data != null) {
                    tUserId = data.tUserId;
                }

                callback.onSuccess(tUserId);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable addShareByEmail(String email, int fid, ICallback<Integer> callback) {
        if (ParamValidator.checkParams(callback, email, fid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .putData("email", email)
                .toString();

        AddFamilyEmailShareRequest request = new AddFamilyEmailShareRequest(requestBody, new ICallback<AddFamilyShareJson>() {
            @Override
            public void onSuccess(AddFamilyShareJson data) {
                // Same handling as addShare. Only the field sent (email instead of tel) and the
                // request class differ.
                int tUserId = 0;
                if (data != null) {
                    tUserId = data.tUserId;
                }

                callback.onSuccess(tUserId);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable cancelShare(int tUserId, ShareStatusInfo tStatus, int fid, ISDKCallback callback) {
        // tStatus is not part of this check, yet gettStatus() is called on it below, so it must be
        // non-null.
        if (ParamValidator.checkParams(callback, fid, tUserId)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("tUserId", tUserId)
                .putData("tStatus", tStatus.gettStatus())
                .putData("fId", fid)
                .toString();

        // CustomUrlRequest posts to the given share URL built from Urls.getUrlPrefix(). It reports
        // directly to the caller's callback, with no response mapping in between.
        CustomUrlRequest request = new CustomUrlRequest(requestBody, Urls.getUrlPrefix() + "/share/v1/family/cancel", callback);
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable getFamilyShareInfo(int fid, ICallback<List<FamilyShareInfo>> callback) {
        if (ParamValidator.checkParams(callback, fid)) {
            return null;
        }

        String requestBody = RequestJson.create()
                .putDataUser(requireUser())
                .putData("fId", fid)
                .toString();

        FamilyShareRequest request = new FamilyShareRequest(requestBody, new ICallback<List<FamilyShareInfo>>() {
            @Override
            public void onSuccess(List<FamilyShareInfo> data) {
                // A null list becomes an empty one, so the caller never gets null from this
                // wrapper.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onSuccess(new ArrayList<FamilyShareInfo>());
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        request.request(enabled);

        return request;
    }

    @Override
    public Cancelable acceptShare(int msgId, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, msgId)) {
            return null;
        }

        String requestBody = RequestJson.createWithDataUser(requireUser())
                .putData("msgId", msgId)
                .toString();

        // Unlike most methods here, this request is sent with the no-argument request(), so the
        // enabled field is not passed.
        CustomUrlRequest request = new CustomUrlRequest(requestBody, Urls.getUrlPrefix() + "/share/v1/family/accept", callback);
        request.request();

        return request;
    }

    @Override
    public Cancelable delShareFamily(int fUserId, int fId, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, fUserId, fId)) {
            return null;
        }

        String requestBody = RequestJson.createWithDataUser(requireUser())
                .putData("fUserId", fUserId)
                .putData("fId", fId)
                .toString();

        CustomUrlRequest request = new CustomUrlRequest(requestBody, Urls.getUrlPrefix() + "/share/v1/family/delete", callback);
        request.request();

        return request;
    }

    // Uploads the image first, then creates the family with the saved image path.
    private Cancelable addFamilyWithImage(final String familyName, File image, final ICallback<Family> callback) {
        // The map is keyed by file name and becomes the multipart file parts of the upload.
        Map<String, File> map = new HashMap<>();
        map.put(FileUtils.getFileName(image), image);
        // One-element arrays let the anonymous Worker and request callbacks store the upload
        // result and upload error, because the locals they capture must be effectively final.
        final UploadFileBean[] result = new UploadFileBean[1];
        final ErrorMessage[] errorMessage = new ErrorMessage[1];
        // The body is kept as a RequestJson instead of a string, so familyImage can still be added
        // once the upload path is known.
        final RequestJson json = RequestJson.create()
                .putData("familyName", familyName)
                .putDataUser(requireUser());
        final CreateFamilyRequest request = new CreateFamilyRequest(json.toString(), new ICallback<AddFamilyJson>() {
            @Override
            public void onSuccess(AddFamilyJson data) {
                Family family = new Family();
                family.familyName = familyName;
                if (data != null) {
                    family.fId = data.fId;
                }
                callback.onSuccess(family);
            }

            @Override
            public void onError(ErrorMessage error) {
                // If the upload failed, the stored upload error is reported instead of the error
                // from the create request itself.
                if (errorMessage[0] != null) {
                    callback.onError(errorMessage[0]);
                } else {
                    callback.onError(error);
                }
            }
        });
        new Worker(new Worker.Work() {
            @Override
            public void execute() {
                // The upload target is the dynamic file base URL followed by a fixed upload path
                // for head images.
                String uploadUrl = Urls.getDynamicBaseFileUrl() + "/Home/Upload/uploadApp?path=/Upload/appUpload/headimage/";
                String response = HttpRequester.postMultipart(uploadUrl, new HashMap<String, String>(), map);
                UploadFileBean uploadFileBean = GsonUtils.createGson().fromJson(response, UploadFileBean.class);
                // The parsed result is kept only when its data list is non-empty; otherwise
                // result[0] stays null and the else branch below clears the body.
                if (uploadFileBean != null && uploadFileBean.data != null && uploadFileBean.data.size() != 0) {
                    result[0] = uploadFileBean;
                }

            }

            @Override
            public void onSuccess() {
                if (result[0] != null) {
                    try {
                        // Each savePath is followed by a comma, and substring then drops the last
                        // character. For example, paths a.jpg and b.jpg give a.jpg,b.jpg, which is
                        // trimmed to a.jpg,b.jpg.
                        StringBuilder pathBuilder = new StringBuilder();
                        for (UploadFileBean.UrlFile urlFile : result[0].data) {
                            pathBuilder.append(urlFile.savePath).append(",");
                        }
                        String path = pathBuilder.toString().substring(0, pathBuilder.length() - 1);
                        // familyImage is added only when the joined path is non-empty. Otherwise
                        // the body set at construction, without an image, stays in place.
                        if (!TextUtils.isEmpty(path)) {
                            json.putData("familyImage", path);
                            request.setFamilyName(path);
                            request.setRequestBody(json.toString());
                        }
                    } catch (Exception e) {
                        // Any exception while building the path clears the body instead of sending
                        // a partial one.
                        e.printStackTrace();
                        request.setRequestBody("");
                    }
                } else {
                    // With no usable upload result the body is cleared too. Whatever branch runs,
                    // the create request is sent after the upload's outcome is known.
                    request.setRequestBody("");
                }
                request.request(enabled);
            }

            @Override
            public void onError(Exception e) {
                // The error is recorded before sending so that the request's onError above reports
                // it in place of the request's own error.
                errorMessage[0] = ErrorMessage.create(-10002, "file upload error");
                request.setRequestBody("");
                request.request(enabled);
            }
        }).execute();

        // The returned request is the same object that the Worker's callbacks set up and send.
        return request;
    }
}
