package com.ixrivio.vacuum.network;

import a.aa;
import a.ab;
import a.ac;
import a.e;
import a.f;
import a.q;
import a.v;
import a.w;
import a.x;

import android.text.TextUtils;

import b.g;
import b.l;
import b.r;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class HttpRequest {

    private x client;
    private aa request;
    private aa.a_2 requestBuilder;

    private String url;
    private String method;
    private ResponseCallback callback;
    private Map<String, String> params;
    private Map<String, String> headers;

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
        buildRequest();
    }


    private void buildRequest() {
        client = createClient();
        requestBuilder = new aa.a_2();
        if (file != null || files != null || fileMap != null) {
            attachBody();
        } else {
            //不上传文件
            switch (method) {
                case "GET":
                    appendQueryParams();
                    break;
                case "POST":
                    requestBuilder.a(buildRequestBody());
                    break;
                case "PUT":
                    requestBuilder.c(buildRequestBody());
                    break;
                case "DELETE":
                    requestBuilder.b(buildRequestBody());
                    break;
            }
        }
        requestBuilder.a(url);
        if (this.headers != null) {
            addHeaders();
        }
        request = requestBuilder.a();
    }

    /**
     * 使用系统默认证书校验的client
     */
    public static x createClient() {
        x.a_2 builder = new x.a_2();
        return builder.a();
    }

    private ab buildRequestBody() {
        if (!TextUtils.isEmpty(this.json)) {
            return ab.a(v.a("application/json; charset=utf-8"), this.json);
        }
        q.a_2 builder = new q.a_2();
        if (this.params != null) {
            for (String key : this.params.keySet()) {
                builder.a(key, this.params.get(key));
            }
        }
        return builder.a();
    }

    private void appendQueryParams() {
        if (this.params != null) {
            this.url += "?";
            for (String key : this.params.keySet()) {
                this.url += key + "=" + this.params.get(key) + "&";
            }
            this.url = url.substring(0, this.url.length() - 1);
        }
    }

    /**
     * 添加参数
     */
    private void attachBody() {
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
            ab body = ab.a(v.a(this.mediaType), this.file);
            ab progressBody = new ProgressRequestBody(body, this.callback);
            this.requestBuilder.a(progressBody);
        }
    }

    /**
     * 上传一个带参数的文件
     */
    private void setMultipartBody() {
        if (this.params != null && this.file != null) {
            w.a_2 builder = new w.a_2();
            builder.a(w.e);
            for (String key : this.params.keySet()) {
                builder.a(key, this.params.get(key));
            }
            builder.a(this.fileKey, this.file.getName(), ab.a(v.a(this.mediaType), this.file));
            this.requestBuilder.a(new ProgressRequestBody(builder.a(), this.callback));
        }
    }

    /**
     * 上传多个文件
     */
    private void setMultipartFiles() {
        if (this.files != null) {
            w.a_2 builder = new w.a_2();
            builder.a(w.e);
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    builder.a(key, this.params.get(key));
                }
            }
            for (File file : this.files) {
                builder.a(this.fileKey, file.getName(), ab.a(v.a(this.mediaType), file));
            }
            this.requestBuilder.a(builder.a());
        }
    }

    private void setMultipartFileMap() {
        if (this.fileMap != null) {
            w.a_2 builder = new w.a_2();
            builder.a(w.e);
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    builder.a(key, this.params.get(key));
                }
            }
            for (String key : this.fileMap.keySet()) {
                builder.a(key, this.fileMap.get(key).getName(), ab.a(v.a(this.mediaType), this.fileMap.get(key)));
            }
            this.requestBuilder.a(builder.a());
        }
    }

    private void addHeaders() {
        if (this.headers != null) {
            for (String key : this.headers.keySet()) {
                this.requestBuilder.b(key, this.headers.get(key));
            }
        }
    }

    /**
     * 请求在工作者线程中
     */
    void enqueue() {
        client.a(request).a(new f() {
            @Override
            public void a(e call, IOException e) {
                if (callback != null) {
                    callback.dispatchFailure(call, e);
                }
            }

            @Override
            public void a(e call, ac response) {
                if (callback != null) {
                    callback.dispatchSuccess(call, response);
                }
            }
        });
    }

    private static class ProgressRequestBody extends ab {

        private final ab requestBody;//实际的待包装请求体
        private ResponseCallback callback;
        private b.d bufferedSink;

        ProgressRequestBody(ab requestBody, ResponseCallback callback) {
            this.requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        public v a() {
            return requestBody.a();
        }

        @Override
        public long b() {
            return requestBody.b();
        }

        @Override
        public void a(b.d sink) {
            //包装完成的BufferedSink
            if (bufferedSink == null) {
                bufferedSink = l.a(sinkWithProgress(sink));
            }
            requestBody.a(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        private r sinkWithProgress(b.d sink) {
            return new g(sink) {
                long written = 0;
                long total = 0;

                @Override
                public void a_(b.c source, long byteCount) {
                    super.a_(source, byteCount);
                    if (total == 0) {
                        //总长度只获取一次
                        total = ProgressRequestBody.this.b();
                    }
                    written += byteCount;
                }

            };
        }
    }

}
