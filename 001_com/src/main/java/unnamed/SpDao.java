/*
 * Stores key-value pairs in the sp table of the shared database, with calls on one instance
 * serialized on a private lock. putValue inserts a key the first time and updates its value after
 * that, getValue reads the newest row for a key, and deleteExpired removes rows whose creation
 * time, set by the table default, is older than a given number of days.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drarivik.news.util.AppLogger;

public class SpDao {

    private static final String logTag = SpDao.class.getSimpleName();

    private static SpDao instance = null;

    private final byte[] lock = new byte[0];

    private NewsDbHelper2 dbHelper = null;

    /**
     * Creates a shared instance lazily under the class lock, using the application context.
     */
    public static synchronized SpDao getInstance(Context context) {
        if (instance == null) {
            instance = new SpDao(context.getApplicationContext());
        }
        return instance;
    }

    public SpDao(Context context) {
        this.dbHelper = NewsDbHelper2.getInstance(context);
    }

    /**
     * Returns 1 after a successful insert, the number of rows changed after an update, and 0 when
     * the key or value is empty, the write fails or an exception is thrown. Because empty values
     * are refused, this method cannot clear a key.
     */
    public long putValue(String key, String value) {
        long result = 0;

        synchronized (this.lock) {
            try {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    AppLogger.logDebug(logTag, "Key or value is null ");
                }
                else {
                    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                    ContentValues values = new ContentValues();

                    // 新增数据
                    if (!hasKey(db, key)) {
                        values.put("sp_key", key);
                        values.put("sp_value", value);

                        long autoId = db.insert("sp",
                                null, values);
                        // 执行插入操作
                        if (autoId > 0) {
                            AppLogger.logDebug(logTag, "Key:" + key
                                    + " value set to :" + value);
                            result = 1;
                        }
                        else {
                            AppLogger.logDebug(logTag, "Key:" + key
                                    + " value set fail ");
                        }
                    }
                    // 更新数据
                    else {
                        // Only sp_value changes on update, so sp_create_time keeps the time of the
                        // first insert and deleteExpired measures age from then.
                        values.put("sp_value", value);
                        result = db.update(
                                "sp",
                                values,
                                "sp_key = ? ",
                                new String[] { key });
                        if (result > 0) {
                            AppLogger.logDebug(logTag, "Key:" + key
                                    + " value update to :" + value);
                        }
                        else {
                            AppLogger.logDebug(logTag, "Key:" + key
                                    + " value update fail ");
                        }
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns an empty string when the key is missing or the read fails, so a caller cannot tell
     * the two cases apart. Ordering by _id descending picks the latest row if a key appears more
     * than once.
     */
    public String getValue(String key) {
        String value = "";

        synchronized (this.lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                cursor = db.query("sp", null,
                        "sp_key = ? ",
                        new String[] { key }, null, null,
                        "_id DESC ", null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        value = cursor
                                .getString(cursor
                                        .getColumnIndex("sp_value"));
                        AppLogger.logDebug(logTag, "Key:" + key + " value:"
                                + value);
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Error e) {
                e.printStackTrace();
            }
            finally {
                // Closing in finally releases the cursor even when the read throws.
                if (cursor != null) {
                    try {
                        cursor.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    catch (Error e) {
                        e.printStackTrace();
                    }
                    cursor = null;
                }
            }
        }
        return value;
    }

    /**
     * With days = 7, rows created more than 7 × 86,400,000 = 604,800,000 ms before now are
     * deleted. days is a long, so the product is computed in long arithmetic. Returns the number
     * of rows removed, or 0 on failure.
     */
    public long deleteExpired(long days) {
        long result = 0;

        synchronized (this.lock) {
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                long time = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000);
                result = db.delete("sp",
                        "sp_create_time < ? ",
                        new String[] { ""+time });
                if (result > 0) {
                    AppLogger.logDebug(logTag, "delete count:" + result + " success ");
                }
                else {
                    AppLogger.logDebug(logTag, "delete count:" + result + " fail ");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Error e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * True when at least one row has this key; false if the query throws.
     */
    private boolean hasKey(SQLiteDatabase db, String key) {
        Boolean result = false;

        synchronized (this.lock) {
            try {
                Cursor cursor = db.query("sp", null,
                        "sp_key = ? ", new String[] { key },
                        null, null, null, null);
                result = cursor.getCount() > 0;

                cursor.close();
                cursor = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Error e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
