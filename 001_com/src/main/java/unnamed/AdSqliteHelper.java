/*
 * Opens ad_sdk.db at schema version 1 and, when the file is first created, calls
 * TableHelper.createTable for posinfo.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for loading default db
 */
public final class AdSqliteHelper extends SQLiteOpenHelper {
  public AdSqliteHelper(final Context context) {
    super(context, "ad_sdk.db", null, 1);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    TableHelper.createTable(db, "posinfo");
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
      final int newVersion) {
    // Any version change drops posinfo and builds it again, so its stored rows are lost.
    TableHelper.dropTable(db, "posinfo");
    onCreate(db);
  }
}
