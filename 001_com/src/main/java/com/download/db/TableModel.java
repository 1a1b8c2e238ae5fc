/*
 * Abstract base over IDBModel that gives table models a label, an enabled flag, a readiness check
 * and an empty release hook. Its static helper reads a table's stored CREATE statement from
 * sqlite_master and marks which of the given column names that statement declares.
 */
package com.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class TableModel extends IDBModel {

	protected String label = "";
	protected boolean enabled = false;
	protected abstract boolean isReady();

	public void release() {
	}

	// Marks each key of ecs that appears in the table's CREATE statement with true
	static void fillExistingColumns(SQLiteDatabase db, String tableName, Map ecs) {
		// A null or empty map, a null database or a closed database returns without touching the
		// map; keys that are not found keep their existing values.
		if (ecs == null || ecs.size() <= 0 || db == null || !db.isOpen())
			return;
		Cursor cursor = null;

		StringBuffer queryTableNames = new StringBuffer();
		queryTableNames.append("Select sql");
		queryTableNames.append(" From sqlite_master");
		queryTableNames.append(" Where name = ?")
				.append(" and type = 'table'");
		try {
			cursor = db.rawQuery(queryTableNames.toString(), new String[]{tableName});
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				String sql = cursor.getString(cursor.getColumnIndex("sql"));
				if (sql != null && sql.length() > 0) {
					Iterator it = ecs.keySet().iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						// Matches the key after "(" or ",", optional whitespace and an optional
						// quote, backtick or bracket, then whitespace, a comma or ")". In "(appid
						// INTEGER, appname TEXT)" the key appname matches but app does not.
						if (Pattern.compile("[(,]\\s*[\"`\\[']?" + Pattern.quote(key) + "[\"`\\]']?(?=[\\s,)])", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
							ecs.put(key, true);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

}
