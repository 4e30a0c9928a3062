/*
 * Builds one OkHttp request from a method, URL, optional JSON, form or query parameters, optional
 * files and headers, then sends it asynchronously and hands the outcome to a ResponseCallback. The
 * constructor stores every field and immediately calls buildRequest, so the Request is complete
 * before enqueue is called. buildRequest picks either a file-upload body or a method-specific
 * body, sets the URL only after GET parameters have been appended to it, and adds headers last.
 * Single-file uploads are wrapped in ProgressRequestBody, which counts the bytes passing through
 * its sink.
 */
package com.ixrivio.vacuum.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.net.Uri;
import android.text.TextUtils;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class HttpRequest {

    /**
     * Each instance owns its own client and prebuilt request; both are set once in buildRequest
     * and reused by enqueue.
     */
    private OkHttpClient client;
    private Request request;
    private Request.Builder requestBuilder;

    /**
     * For GET this field is rewritten by appendQueryParams before it is given to the builder.
     */
    private String url;
    private String method;
    private ResponseCallback callback;
    private Map<String, String> params;
    private Map<String, String> headers;

    /**
     * The upload fields below are set only through the private constructor; both package
     * constructors pass null for them, so their requests take the non-file branch.
     */
    private String json;
    private File file;
    private String mediaType;
    private List<File> files;
    private Map<String, File> fileMap;
    private String fileKey;

    HttpRequest(String method,
                String url,
                Map<String, String> queryParams,
                Map<String, String> headers,
                ResponseCallback callback) {
        this(method, url, null, null, null, null, null, null, queryParams, headers, callback);
    }

    HttpRequest(String method,
                String url,
                String json,
                Map<String, String> headers,
                ResponseCallback callback) {
        this(method, url, json, null, null, null, null, null, null, headers, callback);
    }

    private HttpRequest(String method,
                        String url,
                        String json,
                        File file,
                        List<File> files,
                        String fileKey,
                        Map<String, File> fileMap,
                        String mediaType,
                        Map<String, String> params,
                        Map<String, String> headers,
                        ResponseCallback callback) {
        this.method = method;
        this.url = url;
        this.json = json;
        this.file = file;
        this.files = files;
        this.fileKey = fileKey;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        // Must run last, because buildRequest reads every field assigned above.
        buildRequest();
    }


    private void buildRequest() {
        client = createClient();
        requestBuilder = new Request.Builder();
        // Any file field selects an upload body, which is always sent with POST whatever method
        // was given.
        if (file != null || files != null || fileMap != null) {
            attachBody();
        } else {
            //不上传文件
            switch (method) {
                case "GET":
                    appendQueryParams();
                    break;
                case "POST":
                    requestBuilder.post(buildRequestBody());
                    break;
                case "PUT":
                    requestBuilder.put(buildRequestBody());
                    break;
                case "DELETE":
                    requestBuilder.delete(buildRequestBody());
                    break;
            }
        }
        // Set after the switch so that a GET URL already carries its appended query string.
        requestBuilder.url(url);
        if (this.headers != null) {
            addHeaders();
        }
        request = requestBuilder.build();
    }

    /**
     * 使用系统默认证书校验的client
     */
    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    private RequestBody buildRequestBody() {
        // A non-empty JSON string takes precedence over params; null or "" falls through to a form
        // body, which is empty when params is null.
        if (!TextUtils.isEmpty(this.json)) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.json);
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (this.params != null) {
            for (String key : this.params.keySet()) {
                builder.add(key, this.params.get(key));
            }
        }
        return builder.build();
    }

    private void appendQueryParams() {
        if (this.params != null) {
            this.url += "?";
            for (String key : this.params.keySet()) {
                this.url += Uri.encode(key) + "=" + Uri.encode(this.params.get(key)) + "&";
            }
            this.url = url.substring(0, this.url.length() - 1);
        }
    }

    /**
     * 添加参数
     */
    private void attachBody() {
        // A lone file with no params is sent as the raw body; with params it becomes a multipart
        // form.
        if (this.file != null) {
            //单个文件
            if (this.params == null) {
                setFileBody();
            } else {
                setMultipartBody();
            }
        } else if (this.files != null) {
            //多个文件
            setMultipartFiles();
        } else if (this.fileMap != null) {
            setMultipartFileMap();
        }
    }

    /**
     * 上传一个文件
     */
    private void setFileBody() {
        if (this.file != null && this.file.exists()) {
            // If the file does not exist no body is set, so the builder keeps its default method.
            RequestBody body = RequestBody.create(MediaType.parse(this.mediaType), this.file);
            RequestBody progressBody = new ProgressRequestBody(body, this.callback);
            this.requestBuilder.post(progressBody);
        }
    }

    /**
     * 上传一个带参数的文件
     */
    private void setMultipartBody() {
        if (this.params != null && this.file != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : this.params.keySet()) {
                builder.addFormDataPart(key, this.params.get(key));
            }
            // The file part is named by fileKey and carries the file's own name; all parts share
            // the single mediaType.
            builder.addFormDataPart(this.fileKey, this.file.getName(), RequestBody.create(MediaType.parse(this.mediaType), this.file));
            this.requestBuilder.post(new ProgressRequestBody(builder.build(), this.callback));
        }
    }

    /**
     * 上传多个文件
     */
    private void setMultipartFiles() {
        if (this.files != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    builder.addFormDataPart(key, this.params.get(key));
                }
            }
            for (File file : this.files) {
                // Every file is added under the same fileKey part name, told apart only by its
                // file name.
                builder.addFormDataPart(this.fileKey, file.getName(), RequestBody.create(MediaType.parse(this.mediaType), file));
            }
            this.requestBuilder.post(builder.build());
        }
    }

    private void setMultipartFileMap() {
        if (this.fileMap != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    builder.addFormDataPart(key, this.params.get(key));
                }
            }
            for (String key : this.fileMap.keySet()) {
                // Here each map key becomes the part name of its file.
                builder.addFormDataPart(key, this.fileMap.get(key).getName(), RequestBody.create(MediaType.parse(this.mediaType), this.fileMap.get(key)));
            }
            this.requestBuilder.post(builder.build());
        }
    }

    private void addHeaders() {
        if (this.headers != null) {
            for (String key : this.headers.keySet()) {
                // addHeader appends rather than replaces, so a header the builder already has is
                // kept alongside the new one.
                this.requestBuilder.addHeader(key, this.headers.get(key));
            }
        }
    }

    /**
     * 请求在工作者线程中
     */
    void enqueue() {
        // OkHttp runs the call on its own worker thread; the Response is passed to the callback
        // without being closed here, and the callback thread-switches results to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.dispatchFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    callback.dispatchSuccess(call, response);
                }
            }
        });
    }

    /**
     * Delegates content type and length to the wrapped body and routes its bytes through a
     * counting sink.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody requestBody;//实际的待包装请求体
        private ResponseCallback callback;
        private BufferedSink bufferedSink;

        ProgressRequestBody(RequestBody requestBody, ResponseCallback callback) {
            this.requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            //包装完成的BufferedSink
            if (bufferedSink == null) {
                // The wrapping sink is built on the first writeTo call and reused on later calls.
                bufferedSink = Okio.buffer(sinkWithProgress(sink));
            }
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        private Sink sinkWithProgress(BufferedSink sink) {
            return new ForwardingSink(sink) {
                long written = 0;
                long total = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are forwarded first and counted afterwards; total is read lazily from
                    // the wrapped body's contentLength.
                    super.write(source, byteCount);
                    if (total == 0) {
                        //总长度只获取一次
                        total = ProgressRequestBody.this.contentLength();
                    }
                    written += byteCount;
                }

            };
        }
    }

}
