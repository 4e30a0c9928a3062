/*
 * Receives OkHttp results on the request thread, converts the response to a typed result there,
 * and posts either onSuccess or onFailure to the main thread through one shared Handler. Any
 * RuntimeException thrown while parsing is turned into a failure, which the file and string
 * subclasses rely on by wrapping their I/O errors. FileCallback streams the body to a file and
 * posts progress per chunk; StringCallback reads the whole body as text.
 */
package com.ixrivio.vacuum.network;

import okhttp3.Call;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseCallback<T> {

    /**
     * Bound to the main Looper when the class loads, so every callback instance posts to the UI
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void dispatchFailure(final Call call, final Exception e) {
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
    public void dispatchSuccess(Call call, Response response) {
        // Parsing runs on the calling OkHttp thread; only the finished result crosses to the main
        // thread.
        final T result;
        try {
            result = parseResponse(call, response);
        } catch (RuntimeException e) {
            dispatchFailure(call, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public abstract void onFailure(Call call, Exception e);

    /**
     * 子线程中执行
     *
     * @param call
     * @param response
     */
    public abstract T parseResponse(Call call, Response response);

    public abstract void onSuccess(T result);

    /**
     * Called only from FileCallback downloads; the default does nothing.
     */
    public void onProgress(Call call, float progress, long total) {
    }

    /**
     * 下载文件
     */
    public static abstract class FileCallback extends ResponseCallback<File> {

        private final String destDir;
        private final String fileName;

        public FileCallback(String destDir, String fileName) {
            this.destDir = destDir;
            this.fileName = fileName;
        }

        @Override
        public File parseResponse(Call call, Response response) {
            return downloadFile(call, response);
        }

        public File downloadFile(final Call call, Response response) {
            InputStream is = null;
            byte[] buf = new byte[8192];
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                // contentLength is -1 when the server sends no length, so the computed percentage
                // is then negative.
                final long total = response.body().contentLength();
                long sum = 0;

                File dir = new File(destDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);       //输出的文件
                // An existing file with the same name is overwritten.
                fos = new FileOutputStream(file);
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    final long finalSum = sum;
                    // One progress post per read of up to 8192 bytes. Example: with total 20000,
                    // the first full read posts 8192 * 100 / 20000 = 40.96.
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
                // Rethrown unchecked so dispatchSuccess catches it and reports it through
                // onFailure.
                throw new RuntimeException(e);
            } finally {
                try {
                    response.body().close();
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
        }
    }

    /**
     * 返回String
     */
    public static abstract class StringCallback extends ResponseCallback<String> {
        @Override
        public String parseResponse(Call call, Response response) {
            return readString(call, response);
        }

        public String readString(Call call, Response response) {
            try {
                // Reads the entire body into memory at once.
                return response.body().string();
            } catch (IOException e) {
                throw new RuntimeException("failure", e);
            }
        }
    }

}
