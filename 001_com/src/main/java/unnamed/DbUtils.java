package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table helpers of the news cache database.
 */
public class DbUtils {

    /**
     * Index names share SQLite's namespace with tables, so the name given is suffixed with the
     * column.
     */
    public static void createIndex(SQLiteDatabase db, String table, String indexName, String column) {
        db.execSQL("CREATE INDEX IF NOT EXISTS " + indexName + "_" + column + "_idx ON " + table + "(" + column + ")");
    }

    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }
}
