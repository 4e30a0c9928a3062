/*
 * Uploads one file as a multipart POST on a background Worker and reports the saved paths through
 * an ICallback. Work runs in execute, which sends the request and parses the JSON reply into
 * uploadFileBean. The outcome then goes to onSuccess, which joins every savePath with commas, or
 * to onError. All failure paths report the same error code and message.
 */
package com.iot.cloud.sdk.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iot.cloud.sdk.async.Worker;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.util.FileUtils;
import com.iot.cloud.sdk.util.GsonUtils;
import com.iot.cloud.sdk.util.HttpRequester;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadFile {
    public Map<String,File> map;
    /**
     * The map holds a single entry keyed by the file name from FileUtils; that name becomes the
     * multipart part name.
     */
    public UploadFile(File file){
        map = new HashMap<>();
        map.put(FileUtils.getFileName(file),file);
    }

    /**
     * Marked volatile so that the value written in execute is visible when onSuccess reads it,
     * even if the two run on different threads.
     */
    public volatile UploadFileBean uploadFileBean;
    public void upload(final ICallback<String> callback) {
        // With no callback, nothing is uploaded at all.
        if(null == callback) return;
        new Worker(new Worker.Work() {
            @Override
            public void execute() {
                // Sends no form fields, only the file map, to a fixed upload path appended to the
                // dynamic file base URL.
                String result = HttpRequester.postMultipart(Urls.getDynamicBaseFileUrl()+"/Home/Upload/uploadApp?path=/Upload/appUpload/headimage/", new HashMap<>(), map);
                Gson gson = GsonUtils.createGson();
                uploadFileBean = gson.fromJson(result, UploadFileBean.class);
            }

            @Override
            public void onSuccess() {
                if(null != uploadFileBean) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        // A null data list throws here and is caught below, so it is reported
                        // through onError.
                        for (UploadFileBean.UrlFile urlFile:uploadFileBean.data) {
                            builder.append(urlFile.savePath).append(",");
                        }
                        // Drops the trailing comma, e.g. "a,b," becomes "a,b". An empty data list
                        // leaves the builder at length 0, so substring(0, -1) throws and the catch
                        // reports an error.
                        String urls = builder.toString().substring(0, builder.length() - 1);
                        // When the joined text is empty, for example from one entry whose savePath
                        // is "", neither callback method is called.
                        if(!TextUtils.isEmpty(urls)){
                            callback.onSuccess(urls);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        callback.onError(ErrorMessage.create(-10002,"file upload error"));
                    }
                } else {
                    callback.onError(ErrorMessage.create(-10002,"file upload error"));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onError(ErrorMessage.create(-10002,"file upload error"));
            }
        }).execute();
    }

}
