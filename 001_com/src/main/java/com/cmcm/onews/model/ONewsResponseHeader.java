/*
 * Holds the status fields of a news reply (ret, msg, count, offset, stime, ttl, reset, upack),
 * plus a scenario and an absolute expiry time. It converts them to and from reply JSON,
 * ContentValues and a Cursor, and also builds a JSON form for logging. Values come from
 * fromJSONObject or the fluent setters. Before toContentValues, the scenario must be set and
 * x_expired_time() must be called, because the scenario is written as hex text and the expiry is
 * only computed in x_expired_time(). fromCursor reads back a row written by toContentValues, and
 * isTTL_Expired compares the stored expiry with the clock.
 */
package com.cmcm.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Log2;
import unnamed.DbUtils;

public class ONewsResponseHeader {
    public static final int VERSION = 2;
    public static final String TABLE_NAME = "tbl_newsresponseheader";

    private int ret;
    private String msg;
    private int count;
    private String offset;
    private String stime;
    private int ttl;
    private String reset;
    private String upack = "";
    private ONewsScenario scenario;
    private long x_expired_time;

    /**
     * Only ret 0 counts as success. Any other value counts as failure, including the -1 that
     * success(boolean, String) stores.
     */
    public boolean success() {
        return ret() == 0;
    }

    public void success(boolean success, String msg) {
        ret = -1;
        this.msg = msg;
    }

    public void scenario(ONewsScenario s) {
        this.scenario = s;
    }

    public ONewsScenario scenario() {
        return scenario;
    }

    public ONewsResponseHeader x_expired_time() {
        // Turns the relative ttl, in seconds, into an absolute time in milliseconds: ttl 300 at
        // clock 1,000,000 gives 1,300,000. If this is never called, the stored expiry stays 0 and
        // isTTL_Expired reports true at once.
        x_expired_time = ttl * 1000 + System.currentTimeMillis();
        return this;
    }

    public ONewsResponseHeader ret(int ret) {
        this.ret = ret;
        return this;
    }

    public int ret() {
        return ret;
    }

    public ONewsResponseHeader msg(String msg) {
        this.msg = msg;
        return this;
    }

    public String msg() {
        return msg;
    }

    public ONewsResponseHeader count(int count) {
        this.count = count;
        return this;
    }

    public int count() {
        return count;
    }

    public ONewsResponseHeader offset(String offset) {
        this.offset = offset;
        return this;
    }

    public String offset() {
        return offset;
    }

    public ONewsResponseHeader stime(String stime) {
        this.stime = stime;
        return this;
    }

    public String stime() {
        return stime;
    }

    public ONewsResponseHeader ttl(int ttl) {
        this.ttl = ttl;
        return this;
    }

    public int ttl() {
        return ttl;
    }

    public ONewsResponseHeader reset(String reset) {
        this.reset = reset;
        return this;
    }

    /**
     * Only the exact string "1" asks for a reset; null, "" and "true" do not.
     */
    public boolean isNeedReset() {
        return "1".equals(reset);
    }

    public ONewsResponseHeader upack(String upack) {
        this.upack = upack;
        return this;
    }

    public String upack() {
        return upack;
    }

    public ONewsResponseHeader fromJSONObject(JSONObject json) {
        // ret, msg and stime are required, because get* throws when a key is absent. count,
        // offset, ttl, reset and upack fall back to 0 or "". A missing required key skips the rest
        // of the block, so later fields keep their previous values, and the exception is only
        // printed.
        try {
            ret = json.getInt("ret");
            msg = json.getString("msg");
            count = json.optInt("count");
            offset = json.optString("offset");
            stime = json.getString("stime");
            ttl = json.optInt("ttl");
            reset = json.optString("reset");
            upack = json.optString("upack");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setTTL(int ttl) {
        this.ttl = ttl;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    /**
     * The keys come from Columns, which onCreateTable also uses, so fromCursor can read back a row
     * written from these values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ONewsResponseHeader.Columns.RET, ret);
        values.put(ONewsResponseHeader.Columns.MSG, msg);
        values.put(ONewsResponseHeader.Columns.COUNT, count);
        values.put(ONewsResponseHeader.Columns.OFFSET, offset);

        values.put(ONewsResponseHeader.Columns.STIME, stime);
        values.put(ONewsResponseHeader.Columns.TTL, ttl);
        values.put(ONewsResponseHeader.Columns.RESET, reset);
        values.put(ONewsResponseHeader.Columns.UPACK, upack);
        // scenario must be non-null here. It is stored as its "0x%08x" text, which fromCursor
        // turns back into a scenario through ONewsScenario.fromString.
        values.put(ONewsResponseHeader.Columns.SCENARIO, scenario
                .getStringValue());
        values.put(ONewsResponseHeader.Columns.X_EXPIRED_TIME,
                x_expired_time);

        return values;
    }

    public ONewsResponseHeader fromCursor(Cursor cur) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the
        // cursor must project every column in Columns.
        ret = cur.getInt(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.RET));
        msg = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.MSG));
        count = cur.getInt(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.COUNT));
        offset = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.OFFSET));
        stime = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.STIME));
        ttl = cur.getInt(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.TTL));
        reset = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.RESET));
        upack = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.UPACK));
        upack = cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.UPACK));
        scenario = ONewsScenario.fromString(cur.getString(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.SCENARIO)));
        x_expired_time = cur.getLong(cur.getColumnIndexOrThrow(ONewsResponseHeader.Columns.X_EXPIRED_TIME));

        return this;
    }

    /**
     * The schema mirrors toContentValues. _ID comes from BaseColumns, and as an INTEGER PRIMARY
     * KEY it serves as the SQLite rowid.
     */
    public static void onCreateTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                ONewsResponseHeader.Columns._ID + " INTEGER PRIMARY KEY," +
                ONewsResponseHeader.Columns.RET + " INTEGER," +
                ONewsResponseHeader.Columns.MSG + " TEXT," +
                ONewsResponseHeader.Columns.COUNT + " INTEGER," +
                ONewsResponseHeader.Columns.OFFSET + " TEXT," +
                ONewsResponseHeader.Columns.STIME + " TEXT," +
                ONewsResponseHeader.Columns.TTL + " INTEGER," +
                ONewsResponseHeader.Columns.RESET + " TEXT," +
                ONewsResponseHeader.Columns.UPACK + " TEXT," +
                ONewsResponseHeader.Columns.SCENARIO + " TEXT," +
                ONewsResponseHeader.Columns.X_EXPIRED_TIME + " LONG" +
                ");";

        // The statement is logged only while Log2.enabled is set.
        if (Log2.enabled)
            Log2.write(sql);
        db.execSQL(sql);
        // Runs after execSQL so the table exists, then passes the table name and the scenario
        // column to DbUtils.createIndex.
        DbUtils
                .createIndex(db, TABLE_NAME, TABLE_NAME,
                        ONewsResponseHeader.Columns.SCENARIO);
    }

    public static void onUpgradeTable(SQLiteDatabase db, int oldVersion,
                                      int newVersion) {

        // Drops the table whatever the versions are, which discards every cached header; this
        // method does not run the create step.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Used by toString for logging. A JSONException is printed, and the object built up to that
     * point is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);
            json.put("count", count);
            json.put("offset", offset);
            json.put("stime", stime);
            json.put("ttl", ttl);
            json.put("reset", reset);
            json.put("upack", upack);
            json.put("scenario", scenario);
            json.put("x_expired_time", x_expired_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * The comparison is strict: at the exact expiry millisecond the header still counts as live.
     */
    public boolean isTTL_Expired() {
        return System.currentTimeMillis() > x_expired_time;
    }


    /**
     * These column names equal the reply's JSON keys, so rows and JSON use the same field names.
     */
    public interface Columns extends BaseColumns {
        static final String RET = "ret";
        static final String MSG = "msg";
        static final String COUNT = "count";
        static final String OFFSET = "offset";
        static final String STIME = "stime";
        static final String TTL = "ttl";
        static final String RESET = "reset";
        static final String UPACK = "upack";
        static final String SCENARIO = "scenario";
        static final String X_EXPIRED_TIME = "x_expired_time";
    }
}
