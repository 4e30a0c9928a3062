/*
 * Sends its body as UTF-8 JSON and hands a successful result to a listener that can be set at any
 * time; subclasses supply parseNetworkResponse and the URL.
 */
package com.iot.cloud.sdk.http.toolbox;

import com.iot.cloud.sdk.http.Request;
import com.iot.cloud.sdk.http.Response;

import java.nio.charset.Charset;

/**
 * A request whose body is a JSON string. The body and the listener may be replaced after
 * construction; {@link #getBody()} always sends the current body.
 */
public abstract class JsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Evaluates to "application/json; charset=utf-8", replacing Request's form type.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private Response.Listener<T> mListener;
    private String mRequestBody;

    public JsonRequest(int method, String requestBody) {
        // The URL is null here, so the traffic tag is 0 and a subclass must assign mUrl before the
        // request is queued.
        super(method, null);
        mRequestBody = requestBody;
    }

    public void setListener(Response.Listener<T> listener) {
        mListener = listener;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(String requestBody) {
        mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // Encoded on each call, so the body held when perform runs is what is sent; a null body
        // goes out as an empty POST.
        return mRequestBody == null ? null : mRequestBody.getBytes(Charset.forName(PROTOCOL_CHARSET));
    }
}
