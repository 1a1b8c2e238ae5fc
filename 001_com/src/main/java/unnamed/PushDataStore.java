/*
 * Stores push messages and per-action version strings in a local SQLite database through a
 * singleton helper. push_msg_table keeps at most one message row per channel and priority, with
 * the priority held in the push_action column. common_action_table maps an action number to a
 * version string, which saveCommonAction writes and getInt reads back as a number. Every data
 * method holds the static lock, and each write opens and closes the writable database within one
 * call.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class PushDataStore extends SQLiteOpenHelper {
    /**
     * Static so that all callers share one monitor; every read and write below holds it for the
     * whole database call.
     */
    private static Object lock = new Object();
    private static PushDataStore instance = null;

    public static synchronized PushDataStore getInstance(Context context) {
        // A null context before the first creation leaves the singleton unset, so the caller gets
        // null; once it exists, later contexts are ignored.
        if (PushDataStore.instance == null && context != null) {
            PushDataStore.instance = new PushDataStore(context);
        }
        return PushDataStore.instance;
    }

    private PushDataStore(Context context) {
        super(context, "cm_push_message_db.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE push_msg_table(push_id INTEGER primary key, push_channel TEXT, push_action INTEGER, push_version TEXT, push_content TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE common_action_table(common_action INTEGER primary key, common_action_version TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        PushLogger.getInstance().log("PushMessageDbHelper -- onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        onCreate(sqLiteDatabase);
    }

    /**
     * Writes one message row keyed by channel and priority, replacing any earlier row for that
     * pair, and returns false only when an exception is thrown. For example, channel "7" with
     * priority 2 first deletes any row with push_channel '7' and push_action 2, then inserts the
     * new row.
     */
    public boolean savePushMessage(String channel, PushMessage message) {
        boolean executeSucc = true;
        SQLiteDatabase db = null;
        synchronized (lock) {
            try {
                do {
                    boolean isDataVaild = true;
                    // Priority must be positive, and push id, channel and pushversion must be
                    // non-empty; otherwise nothing is written and true is still returned.
                    if (message == null || message.getPriority() <= 0 || TextUtils.isEmpty(message.getPushId()) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(message.getExtra(PushKeys.pushVersion))) {
                        isDataVaild = false;
                    }
                    if (!isDataVaild) {
                        break;
                    }
                    db = getWritableDatabase();
                    if (db == null) {
                        break;
                    }
                    String[] whereargs = new String[]{channel, String.valueOf(message.getPriority())};
                    // push_id is the primary key, so inserting an id that is still stored under
                    // another channel or priority fails, and the method returns false after this
                    // delete has run.
                    db.delete("push_msg_table", "push_channel=? AND push_action=?", whereargs);
                    String sql = "insert into push_msg_table(push_id, push_channel, push_action, push_version, push_content) values(?,?,?,?,?)";

                    // The push id is stored as an integer, so a non-numeric push id throws, and
                    // the method returns false after the delete has already run.
                    Object[] args = new Object[]{Integer.valueOf(message.getPushId()), channel, Integer.valueOf(message.getPriority()), message.getExtra(PushKeys.pushVersion), message.getRawJson()};
                    db.execSQL(sql, args);
                }while(false);
            } catch (Exception ex) {
                executeSucc = false;
            } finally {
                if (db != null) {
                    // The database is closed on every path, including the early breaks, so the
                    // next call reopens it.
                    db.close();
                }
            }
            return executeSucc;
        }
    }
    
    /**
     * Returns the number of rows removed: 0 when no row has that id, and -1 when the database is
     * unavailable or the delete throws.
     */
    public int deletePushMessage(int pushId) {
        SQLiteDatabase db = null;
        int delcount = -1;
        synchronized (lock) {
            try {
                do {
                    db = getWritableDatabase();
                    if (db == null) {
                        break;
                    }
                    String wherePushId = "push_id=" + String.valueOf(pushId);
                    delcount = db.delete("push_msg_table", wherePushId, null);
                }while(false);
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return delcount;
        }
    }
    
    /**
     * Updates the version of an existing action row, or inserts a new row when the update matched
     * nothing. Returns true only after the update or insert ran; an empty version, a missing
     * database or an exception gives false.
     */
    public boolean saveCommonAction(int action, String version) {
        do {
            if (TextUtils.isEmpty(version)) {
                break;
            }
            SQLiteDatabase db = null;

            synchronized (lock) {
                try {
                    do {
                        db = getWritableDatabase();
                        if (db == null) {
                            break;
                        }
                        ContentValues values = new ContentValues();
                        values.put("common_action", Integer.valueOf(action));
                        values.put("common_action_version", version);
                        int updatecount = db.update("common_action_table", values, "common_action=?", new String[]{String.valueOf(action)});
                        if (updatecount == 0) {
                            String sql = "insert into common_action_table(common_action, common_action_version) values(?,?)";
                            db.execSQL(sql, new Object[]{String.valueOf(action), version});
                        }
                        // The finally block still runs on this return, so the database is closed.
                        return true;
                    }while(false);
                } catch (Exception ex) {
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
                // Reached only when no database was returned or an exception was caught.
                break;
            }
        }while(false);
        return false;
    }

    /**
     * The version saved for the action by saveCommonAction, as a number; 0 when there is none.
     */
    public int getInt(int action) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery("select common_action_version from common_action_table where common_action=?", new String[]{String.valueOf(action)});
                // Example: a stored version "12" gives 12, while "abc" or a missing row gives 0.
                return cursor.moveToFirst() ? (int) NumberParser.parseLongOrDefault(cursor.getString(0), 0) : 0;
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
