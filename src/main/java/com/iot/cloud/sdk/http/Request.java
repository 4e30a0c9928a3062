/*
 * Base class that RequestQueue drives: the queue reads the method, URL, body and content type to
 * send, then calls parseNetworkResponse and passes the result to deliverResponse or the error to
 * deliverError. Cancellation is a flag that the queue checks before sending and again before
 * delivery.
 */
package com.iot.cloud.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.iot.cloud.sdk.callback.base.Cancelable;

/**
 * Base of every request the SDK sends through {@link RequestQueue}. The URL may be set after
 * construction (subclasses assign {@link #mUrl}).
 */
public abstract class Request<T> implements Cancelable {

    public interface Method {
        int POST = 1;
    }

    private final int mMethod;
    protected String mUrl;
    /**
     * Set from the URL's host only in the constructor, so a subclass that assigns mUrl later keeps
     * the tag of the constructor's URL, which is 0 for a null URL.
     */
    protected int mDefaultTrafficStatsTag;
    private Response.ErrorListener mErrorListener;
    private boolean mShouldCache = true;
    /**
     * Volatile because cancel may run on any thread while a network thread reads the flag.
     */
    private volatile boolean mCanceled;

    public Request(int method, String url) {
        mMethod = method;
        mUrl = url;
        mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(url);
    }

    /**
     * The host's hash code, or 0 when the URL has no host.
     */
    protected static int findDefaultTrafficStatsTag(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null) {
                return uri.getHost().hashCode();
            }
        }
        return 0;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public void setErrorListener(Response.ErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Form encoding by default; perform sends it as Content-Type only for POST.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * The raw body to send, or null for none.
     */
    public byte[] getBody() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    /**
     * With no listener set, the error is dropped without any callback.
     */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
