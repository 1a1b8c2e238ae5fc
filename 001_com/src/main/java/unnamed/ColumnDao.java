/*
 * Stores and reads news columns in the news_column table through the shared database helper. Every
 * public method takes the same per-instance lock, so calls on one ColumnDao run one at a time,
 * while separate instances each hold their own lock. saveColumns renumbers the given columns by
 * list position and then inserts or updates each one inside a single transaction, checking for an
 * existing row with hasColumn on the same open database. loadColumns reads back the rows with a
 * given show value, sorted by that stored order. fillValues and readColumn map between Column
 * objects and the table's columns.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarivik.news.entity.Column;
import com.drarivik.news.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnDao {

    private static final String logTag = ColumnDao.class.getSimpleName();

    /**
     * Zero-length array used only as the monitor for this instance's synchronized blocks.
     */
    private final byte[] lock = new byte[0];

    /**
     * Comes from getInstance, so every ColumnDao in the process shares one SQLiteOpenHelper and
     * one database.
     */
    private NewsDbHelper2 dbHelper = null;

    public ColumnDao(Context context) {
        this.dbHelper = NewsDbHelper2.getInstance(context);
    }

    /**
     * Overwrites each column's order with its index in the list, then updates the row whose
     * scenario equals the column id or inserts a new row. An exception anywhere skips
     * setTransactionSuccessful, so endTransaction rolls back every row written in this call. Only
     * inserted rows are counted in the return value; updates are just logged. A null list commits
     * an empty transaction and returns 0.
     */
    public long saveColumns(List<Column> columns) {
        SQLiteDatabase db = null;
        int insertNum = 0;
        int updateNum = 0;

        // hasColumn locks this.lock again on the same thread; Java monitors are reentrant, so this
        // nesting does not block.
        synchronized (this.lock) {
            // One ContentValues is reused for every column; fillValues clears it first, so no key
            // from the previous column carries over.
            ContentValues values = new ContentValues();
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                if (columns != null) {
                    int order = 0;

                    Iterator<Column> iterator = columns.iterator();
                    while (iterator.hasNext()) {
                        Column column = iterator.next();
                        // For a list [A, B, C], the orders become 0, 1, 2, and loadColumns later
                        // sorts by them.
                        column.setOrder(order++);
                        // 检查是否存在
                        if (hasColumn(db, column.getColumnId())) {
                            values = fillValues(values, column);
                            // update returns the number of rows changed; if several rows share one
                            // scenario, all of them are overwritten but are counted once here.
                            long result = db.update("news_column",
                                    values, "scenario = ? ",
                                    new String[] { String.valueOf(column
                                            .getColumnId()) });
                            if (result > 0) {
                                updateNum++;
                            }
                        }
                        else {
                            values = fillValues(values, column);
                            // insert returns the new row id, or -1 on failure, so only positive
                            // ids are counted.
                            long autoId = db.insert(
                                    "news_column", null, values);
                            if (autoId > 0) {
                                insertNum++;
                            }
                        }
                    }

                    AppLogger.logInfo(logTag, "InsertNum:" + insertNum);
                    AppLogger.logInfo(logTag, "UpdateNum:" + updateNum);
                }

                // Reached only when nothing above threw; without this call endTransaction would
                // roll back all the writes.
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Error e) {
                e.printStackTrace();
            }
            finally {
                // db stays null if getWritableDatabase threw, and in that case no transaction was
                // begun.
                if (db != null) {
                    try {
                        db.endTransaction();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return insertNum;
    }

    /**
     * Returns the columns whose show field equals the argument, ordered by order_num ascending. It
     * returns null, not an empty list, when no row matches or the query throws.
     */
    public List<Column> loadColumns(int show) {
        List<Column> columns = null;

        synchronized (this.lock) {
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                Cursor cursor = db.query(
                        "news_column",
                        null,
                        "show = ? ",
                        new String[] { String.valueOf(show) },
                        null,
                        null,
                        "order_num ASC",
                        null);

                if (cursor != null && cursor.getCount() > 0) {
                    columns = new ArrayList<Column>(cursor.getCount());

                    // Walks the cursor from its first row to past the last, building one Column
                    // per row with readColumn.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Column column = readColumn(cursor);
                        columns.add(column);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    cursor = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();

            }
            catch (Error e) {
                e.printStackTrace();
            }

        }

        return columns;
    }

    /**
     * Returns true when at least one row has this scenario. It uses the caller's database, so
     * saveColumns can run the check inside its open transaction. A failed query returns false,
     * which leads saveColumns to insert rather than update.
     */
    public boolean hasColumn(SQLiteDatabase db, byte scenario) {
        Boolean result = false;

        synchronized (this.lock) {
            try {
                Cursor cursor = db.query("news_column", null,
                        "scenario = ? ",
                        new String[] { String.valueOf(scenario) }, null, null,
                        null, null);
                result = cursor.getCount() > 0;

                cursor.close();
                cursor = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Deletes every row whose scenario equals the given text and returns how many rows were
     * removed, or 0 if the delete throws.
     */
    public long deleteByScenario(String scenario) {
        long result = 0;

        synchronized (this.lock) {
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                result = db.delete("news_column",
                        "scenario = ? ",
                        new String[] { String.valueOf(scenario) });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Clears and refills the shared ContentValues. The column id is stored under scenario and the
     * order under order_num, the same names readColumn reads back.
     */
    private ContentValues fillValues(ContentValues cv, Column column) {
        cv.clear();
        cv.put("name", column.getName());
        cv.put("scenario", column.getColumnId());
        cv.put("show", column.getShow());
        cv.put("order_num", column.getOrder());
        cv.put("feature", column.getFeature());
        return cv;
    }

    /**
     * Builds a Column from the cursor's current row, which relies on the query selecting all
     * columns. scenario is narrowed to a byte, so a value outside -128..127 wraps; for example,
     * 200 becomes -56.
     */
    private Column readColumn(Cursor cursor) {
        Column column = new Column();
        column.setAutoId(cursor.getInt(cursor
                .getColumnIndex("_id")));
        column.setName(cursor.getString(cursor
                .getColumnIndex("name")));
        column.setColumnId((byte) cursor.getInt(cursor
                .getColumnIndex("scenario")));
        column.setShow(cursor.getInt(cursor
                .getColumnIndex("show")));
        column.setOrder(cursor.getInt(cursor
                .getColumnIndex("order_num")));
        column.setFeature(cursor.getInt(cursor
                .getColumnIndex("feature")));
        return column;
    }

}
