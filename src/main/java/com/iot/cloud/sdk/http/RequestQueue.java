/*
 * Each request goes through perform, which opens an HttpURLConnection, writes any POST body, reads
 * the status, headers and body, and throws a VolleyError subclass for any non-2xx status or I/O
 * failure. parse then calls the request's parseNetworkResponse and turns a RuntimeException into a
 * VolleyError. deliver finally calls deliverResponse or deliverError unless the request was
 * canceled. add runs the first two steps on the pool and posts deliver to the main looper, so
 * callbacks from add always run on the main thread.
 */
package com.iot.cloud.sdk.http;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests over HttpURLConnection. {@link #add} runs a request on a network thread and
 * delivers its result on the main thread; {@link #addSync} runs it on the calling thread and
 * delivers before it returns. A request canceled before delivery gets no callback.
 */
public class RequestQueue {

    /**
     * Applied to connecting and to each read, so a slow server can hold a request for more than 10
     * s in total before a TimeoutError.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * At most four requests are on the network at once; further ones wait in the fixed pool's
     * unbounded queue.
     */
    private static final int THREAD_POOL_SIZE = 4;

    private final ExecutorService mExecutor;
    /**
     * Bound to the main looper, so a queue built on any thread still delivers add's results on the
     * main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue() {
        final AtomicInteger count = new AtomicInteger(1);
        mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NetworkDispatcher #" + count.getAndIncrement());
                // Daemon threads, and the pool is never shut down, so the threads live as long as
                // the process.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again in deliver; a cancel between the two checks still suppresses the
                // callback but does not stop the network call.
                if (request.isCanceled()) {
                    return;
                }
                Response<T> parsed = null;
                VolleyError failure = null;
                try {
                    // Any failure from perform or parse lands in failure, and parsed then stays
                    // null.
                    parsed = parse(request, perform(request));
                } catch (VolleyError e) {
                    failure = e;
                }
                final Response<T> response = parsed;
                final VolleyError error = failure;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, response, error);
                    }
                });
            }
        });
        return request;
    }

    /**
     * Blocks the caller for the whole exchange; on the main thread Android rejects the network
     * I/O.
     */
    public <T> Request<T> addSync(Request<T> request) {
        if (request.isCanceled()) {
            return request;
        }
        try {
            deliver(request, parse(request, perform(request)), null);
        } catch (VolleyError e) {
            deliver(request, null, e);
        }
        return request;
    }

    private static <T> Response<T> parse(Request<T> request, NetworkResponse networkResponse)
            throws VolleyError {
        try {
            return request.parseNetworkResponse(networkResponse);
        } catch (RuntimeException e) {
            throw new VolleyError(e);
        }
    }

    /**
     * At most one of deliverResponse or deliverError runs per call, and neither runs after a
     * cancel.
     */
    private static <T> void deliver(Request<T> request, Response<T> response, VolleyError error) {
        if (request.isCanceled()) {
            return;
        }
        if (error == null && response != null && response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            // The error is chosen in this order: the thrown error, then the parser's
            // Response.error, then a generic error when parseNetworkResponse returned null.
            request.deliverError(error != null ? error
                    : response != null ? response.error : new VolleyError("no response"));
        }
    }

    private static NetworkResponse perform(Request<?> request) throws VolleyError {
        URL url;
        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            // The message names the URL, and the original exception is not kept as the cause.
            throw new VolleyError("Bad URL " + request.getUrl());
        }
        // Tags this thread's socket traffic with the host hash so it is counted per host; it is
        // cleared in finally because pool threads are reused.
        TrafficStats.setThreadStatsTag(request.mDefaultTrafficStatsTag);
        HttpURLConnection connection = null;
        // Stays -1 until a status is read; the IOException handler uses it to tell a failed
        // connection from a failure mid-response.
        int statusCode = -1;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Off, matching the SDK's policy of caching nothing.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            byte[] body = request.getBody();
            // Only POST is configured; any other method value leaves HttpURLConnection's default
            // GET with no body.
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                // A null body still opens and closes the output stream, which sends an empty POST.
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
            statusCode = connection.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            // The status line comes under a null key and is skipped; for repeated headers only the
            // first value is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // From 400 upward the body comes from the error stream, which can be null; readAll
            // turns null into an empty array.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(statusCode, readAll(in), headers);
            // Non-2xx mapping, for example: 401 gives AuthFailureError, 404 gives ClientError, and
            // 500 or 304 gives ServerError, each carrying the response with its body.
            if (statusCode < 200 || statusCode > 299) {
                if (statusCode == 401 || statusCode == 403) {
                    throw new AuthFailureError(response);
                } else if (statusCode >= 400 && statusCode <= 499) {
                    throw new ClientError(response);
                }
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (IOException e) {
            // No status yet means connecting, or sending the body, failed.
            if (statusCode == -1) {
                throw new NoConnectionError(e);
            }
            throw new NetworkError(e);
        } finally {
            // Runs on success and on every thrown error, so the connection and the traffic tag
            // never outlive the request.
            if (connection != null) {
                connection.disconnect();
            }
            TrafficStats.clearThreadStatsTag();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields an empty body rather than an error.
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed even when a read fails; the IOException still reaches perform's handlers.
            in.close();
        }
        return out.toByteArray();
    }
}
