/*
 * Keeps error reports in a local SQLite table, sdk_error, using each report's uuid column to find
 * duplicates. saveReport skips a uuid that is already stored, loadReports returns at most 30 rows,
 * and deleteReport removes rows by uuid. Each public method opens its own database handle and
 * closes it before returning, so callers never hold a connection. Creating the table and upgrading
 * to version 2 run the same CREATE TABLE IF NOT EXISTS statement.
 */
package com.iot.cloud.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iot.cloud.sdk.report.ErrorReport;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ErrorDbHelper extends SQLiteOpenHelper {

    public ErrorDbHelper(Context context) {
        // The file name and schema version are fixed here; changing the version makes SQLite call
        // onUpgrade on existing installs.
        this(context, "sdk_error.db", null, 2);
    }

    private ErrorDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS sdk_error ( " + "id INTEGER PRIMARY KEY,"
                    + "userId INTEGER," + "userToken VARCHAR(255)," + "createTime VARCHAR(255),"
                    + "operation VARCHAR(255)," + "errorNo INTEGER," + "sysType INTEGER,"
                    + "model VARCHAR(255)," + "sysversion VARCHAR(255)," + "uuid VARCHAR(255) UNIQUE,"
                    + "netStatus INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int newVersion) {
        // Only an upgrade to version 2 does anything. IF NOT EXISTS makes the statement harmless
        // when the table is already present.
        if (newVersion == 2) {
            String sql = "CREATE TABLE IF NOT EXISTS sdk_error ( " + "id INTEGER PRIMARY KEY,"
                    + "userId INTEGER," + "userToken VARCHAR(255)," + "createTime VARCHAR(255),"
                    + "operation VARCHAR(255)," + "errorNo INTEGER," + "sysType INTEGER,"
                    + "model VARCHAR(255)," + "sysversion VARCHAR(255)," + "uuid VARCHAR(255) UNIQUE,"
                    + "netStatus INTEGER)";
            db.execSQL(sql);
        }
    }

    public void deleteReport(ErrorReport report) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Matches on uuid alone, so a report whose uuid isn't stored deletes zero rows.
            // Exceptions are printed and swallowed, and the database is closed either way.
            db.delete("sdk_error", "uuid = ?", new String[] { report.uuid });

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase(db);
    }

    public void saveReport(ErrorReport report) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cr = db.query("sdk_error", new String[] { "uuid" }, "uuid = ?",
                new String[] { report.uuid }, null, null, null);
        // Already stored: nothing to insert
        while (cr.moveToNext()) {
            closeCursor(cr);
            closeDatabase(db);
            return;
        }
        closeCursor(cr);
        ContentValues values = new ContentValues(9);
        values.put("userId", report.userId);
        values.put("userToken", report.userToken);
        values.put("createTime", report.createTime);
        values.put("operation", report.operation);
        values.put("errorNo", report.errorNo);
        // sysType is always written as 1. model and sysversion come from ErrorReport's static
        // fields, so every row carries the current device's values.
        values.put("sysType", 1);
        values.put("model", ErrorReport.model);
        values.put("sysversion", ErrorReport.sysVersion);
        values.put("netStatus", report.netStatus);
        values.put("uuid", report.uuid);
        try {
            // The uuid column is UNIQUE, so a colliding insert stores no row. Any exception here
            // is ignored without logging.
            db.insert("sdk_error", "id", values);

        } catch (Exception e) {
        }
        closeDatabase(db);
    }

    public List<ErrorReport> loadReports() {
        SQLiteDatabase db = getReadableDatabase();
        // There is no ORDER BY, so SQLite chooses which 30 rows come back when more are stored.
        Cursor cr = db.rawQuery(
                "select userId, userToken, createTime, operation, errorNo, sysType, model, sysversion, netStatus, uuid from sdk_error Limit 30", new String[0]);

        List<ErrorReport> reports = new ArrayList<ErrorReport>(10);
        while (cr.moveToNext()) {
            int userId = cr.getInt(0);
            String userToken = cr.getString(1);
            String createTime = cr.getString(2);
            String operation = cr.getString(3);
            int errorNo = cr.getInt(4);
            int sysType = cr.getInt(5);
            String model = cr.getString(6);
            String sysVersion = cr.getString(7);
            int netStatus = cr.getInt(8);
            String uuid = cr.getString(9);
            ErrorReport report = new ErrorReport(userId, userToken, operation, errorNo,
                    netStatus, uuid);
            // createTime is set after construction, so the report keeps the time that was stored
            // rather than one made at load time.
            report.createTime = createTime;
            
            reports.add(report);
        }
        closeCursor(cr);
        closeDatabase(db);
        return reports;
    }

    /**
     * Null is ignored. If close throws, a second close is tried; an exception from that second
     * attempt, or any non-Exception Throwable, propagates to the caller.
     */
    static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                if (db != null) {
                    db.close();
                }
            } catch (Throwable e) {
                if (db != null) {
                    db.close();
                }
                throw e;
            }
        }
    }

    /**
     * Uses the same retry-then-propagate close pattern as closeDatabase, applied to cursors.
     */
    static void closeCursor(Cursor cr) {
        if (cr != null) {
            try {
                cr.close();
            } catch (Exception e) {
                if (cr != null) {
                    cr.close();
                }
            } catch (Throwable e) {
                if (cr != null) {
                    cr.close();
                }
                throw e;
            }
        }
    }
}
