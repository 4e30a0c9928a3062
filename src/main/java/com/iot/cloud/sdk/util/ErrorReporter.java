/*
 * Sends error reports to the server on one shared background thread and keeps a database copy so
 * that unsent reports survive. report filters and rate-limits a report, then posts it to the
 * handler with a 3 s delay. upload saves the report, posts it, and on success deletes it and
 * triggers flushPending, which pulls the next report from memory or the database. The thread,
 * handler, pending list and rate-limit list are static, so each new instance replaces the shared
 * handler and later messages run against that instance's database helper.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.report.ErrorReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public final class ErrorReporter {

    /**
     * Reports waiting to be re-sent. queuePending fills it after failed uploads and flushPending
     * refills it from the database.
     */
    private static List<ErrorReport> pendingReports = new ArrayList<ErrorReport>(30);

    private static final HandlerThread workerThread = new HandlerThread("sdk_error");

    static {
        // Started once, when the class loads. Its looper serves every ReportHandler that is
        // created.
        workerThread.start();
    }

    /**
     * Holds one entry per operation string, with the time that operation was last let through by
     * checkRateLimit.
     */
    private static List<RecentReport> recentReports = Collections
            .synchronizedList(new ArrayList<RecentReport>(20));

    private Context context;
    private static ReportHandler handler;
    private ErrorDbHelper dbHelper;

    public ErrorReporter(Context context) {
        this.context = context;
        handler = new ReportHandler(workerThread.getLooper());
        dbHelper = new ErrorDbHelper(context);
    }

    private class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // What 2 uploads the ErrorReport carried in obj; what 1 sends the next pending report.
            switch (msg.what) {
            case 2:
                upload((ErrorReport) msg.obj);
                break;
            case 1:
                flushPending();
                break;
            }
        }
    }

    public void flushPending() {
        // The database is consulted only when the in-memory list is empty. For example, loading 30
        // rows and sending one leaves 29 in memory, and the sent one stays in the database until
        // removeUploaded deletes it.
        if (pendingReports.size() == 0) {
            pendingReports.addAll(dbHelper.loadReports());
        }
        if (pendingReports.size() != 0) {
            report(pendingReports.remove(0));
        }
    }

    public void report(ErrorReport er) {
        // Drops null reports, errorNo -320, userId 0, an empty token, and anything the rate limit
        // rejects; a dropped report is not queued.
        if ((er == null) || (er.errorNo == -320) || (er.userId == 0)
                || (TextUtils.isEmpty(er.userToken)) || !checkRateLimit(er))
            return;
        Message msg = handler.obtainMessage(2, er);
        handler.sendMessageDelayed(msg, 3000L);
    }

    // Allows each operation to be reported again only after 30 minutes
    private boolean checkRateLimit(ErrorReport er) {
        // Example: the first report of operation x at time t adds an entry and passes. Another x
        // at t+10 min returns false and leaves the timestamp unchanged. At t+31 min the entry has
        // expired, so the timestamp resets to now and the report passes.
        for (RecentReport rr : recentReports) {
            if (rr.operation.equals(er.operation)) {
                if (rr.isExpired()) {
                    rr.timestamp = System.currentTimeMillis();
                    return true;
                }
                return false;
            }
        }
        recentReports.add(new RecentReport(er.operation, System.currentTimeMillis()));
        return true;
    }

    private void upload(ErrorReport er) {
        // The report is saved before sending so a failed upload can be reloaded by flushPending
        // later. saveReport ignores uuids that are already stored, so retries don't duplicate
        // rows.
        persist(er);
        String urlPrefix = Urls.getUrlPrefix();
        String responses = null;
        if ((urlPrefix.startsWith("https")) || (urlPrefix.toLowerCase().contains("https"))) {
            responses = HttpRequester.getInstance().doHttpsPost(urlPrefix + "/error/app/upload",
                    er.buildParams());
        } else {
            responses = HttpRequester.getInstance().doHttpPost(urlPrefix + "/error/app/upload",
                    er.buildParams());
        }

        if (TextUtils.isEmpty(responses)) {
            // A null or empty response keeps the database row and queues the report in memory for
            // another attempt.
            queuePending(er);
        } else {
            try {
                HttpResponse response = HttpResponseParser.parseResponse(
                        responses);
                // errno -220 is treated like success, and the report is removed. Two flush
                // messages follow: one at once and one after 3 s.
                if ((response.isSuccess()) || (response.res.errno == -220)) {
                    removeUploaded(er);
                    Message msg = handler.obtainMessage(1, null);
                    msg.sendToTarget();
                    handler.sendEmptyMessageDelayed(1, 3000L);
                } else {
                    queuePending(er);
                }
            } catch (Exception e) {
                // A parse failure neither queues nor deletes the report, so it stays only in the
                // database.
                e.printStackTrace();
            }
        }
    }

    private void removeUploaded(ErrorReport er) {
        pendingReports.remove(er);
        dbHelper.deleteReport(er);
    }

    private void persist(ErrorReport er) {
        dbHelper.saveReport(er);
    }

    private void queuePending(ErrorReport er) {
        // Caps the list at 30 and skips reports the list already contains, so repeated failures
        // don't grow it without bound.
        if ((pendingReports.size() < 30) && (!pendingReports.contains(er)))
            pendingReports.add(er);
    }

    /**
     * Equality and hash depend only on operation; timestamp is mutable and is updated in place by
     * checkRateLimit.
     */
    private static class RecentReport
    {
        public String operation;
        public long timestamp;

        public RecentReport(String operation, long timestamp) {
            this.operation = operation;
            this.timestamp = timestamp;
        }

        public boolean isExpired() {
            long now = System.currentTimeMillis();
            // 1,800,000 ms is 30 minutes, and the comparison is strict, so an entry exactly 30
            // minutes old has not yet expired.
            return now - timestamp > 1800000L;
        }

        public int hashCode() {
            int result = 31 + (this.operation == null ? 0 : this.operation.hashCode());
            return result;
        }

        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            RecentReport other = (RecentReport) obj;
            if (this.operation == null) {
                if (other.operation != null)
                    return false;
            } else if (!this.operation.equals(other.operation))
                return false;
            return true;
        }
    }
}
