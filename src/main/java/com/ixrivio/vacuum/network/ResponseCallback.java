package com.ixrivio.vacuum.network;

import a.ac;
import a.e;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseCallback<T> {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void dispatchFailure(final e call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    /**
     * 在请求线程中
     *
     * @param call
     * @param response
     */
    public void dispatchSuccess(e call, ac response) {
        final T result = parseResponse(call, response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public abstract void onFailure(e call, Exception e);

    /**
     * 子线程中执行
     *
     * @param call
     * @param response
     */
    public abstract T parseResponse(e call, ac response);

    public abstract void onSuccess(T result);

    public void onProgress(e call, float progress, long total) {
    }

    /**
     * 下载文件
     */
    public static abstract class FileCallback extends ResponseCallback {

        private final String destDir;
        private final String fileName;

        public FileCallback(String destDir, String fileName) {
            this.destDir = destDir;
            this.fileName = fileName;
        }

        @Override
        public File parseResponse(e call, ac response) {
            return downloadFile(call, response);
        }

        public File downloadFile(final e call, ac response) {
            InputStream is = null;
            byte[] buf = new byte[8192];
            FileOutputStream fos = null;
            try {
                is = response.e().c();
                final long total = response.e().b();
                long sum = 0;

                File dir = new File(destDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);       //输出的文件
                fos = new FileOutputStream(file);
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    final long finalSum = sum;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(call, finalSum * 100.0f / total, total);
                        }
                    });
                }
                fos.flush();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    response.e().close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }
            return null;
        }
    }

    /**
     * 返回String
     */
    public static abstract class StringCallback extends ResponseCallback {
        @Override
        public String parseResponse(e call, ac response) {
            return readString(call, response);
        }

        public String readString(e call, ac response) {
            try {
                return response.e().e();
            } catch (IOException e) {
            }
            new RuntimeException("failure");
            return "";
        }
    }

}
