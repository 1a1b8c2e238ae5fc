/*
 * Keeps the database's column list in step with the bundled column asset. checkAndMigrate compares
 * MD5 values held in AppPrefs and calls migrateColumns, which reads the asset, parses it with
 * ColumnJsonParser, writes the result through ColumnDao and then records the asset's MD5.
 * mergeColumns separately splices chosen columns in after the first two entries of an existing
 * list and saves the renumbered result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.drarivik.news.entity.Column;

import java.util.ArrayList;
import java.util.List;

public class ColumnMigrator {

	/**
	 * @param context
	 *            检查已保存的栏目md5，与默认栏目不一致时更新数据库栏目
	 */
	public static void checkAndMigrate(Context context) {
		// With no saved MD5, the asset columns are written as they are. With a saved MD5 that
		// differs from a non-empty default MD5, the stored columns are merged instead. If the two
		// match, or the default is empty, nothing happens.
		if (TextUtils.isEmpty(AppPrefs.getSavedColumnMd5(context))) {
			migrateColumns(context, false);
		} else if (!TextUtils.isEmpty(AppPrefs.getDefaultColumnMd5(context))
				&& !AppPrefs.getSavedColumnMd5(context).equals(
						AppPrefs.getDefaultColumnMd5(context))) {
			// MD5不一致
			migrateColumns(context, true);
		}
	}

	private static void migrateColumns(Context context, boolean merge) {
		String columnStr;
		try {
			columnStr = AssetReader.readAsset(context, "kb_news_column");
			List<Column> columnList = ColumnJsonParser.parseColumns(columnStr);
			// If parsing fails, the MD5 is not saved, so the next check tries the migration again.
			if (columnList != null) {
				ColumnDao columnDao = new ColumnDao(context);
				if (merge) {
					// 有升级版本的本地栏目数据需要更新入库
					// 先取出数据库保存的栏目，再用赋值过来的栏目对应去掉合并数据库的栏目，保留原栏目的编辑状态，最后入库
					List<Column> originColumns = columnDao
							.loadColumns(1);
					// The new list starts with the asset columns whose order is 0 or 1, followed
					// by every shown stored column except scenarios 0 and 29; saveColumns then
					// sets each order from this position.
					if (originColumns != null) {
						List<Column> mergeColumns = new ArrayList<Column>();
						for (Column column : columnList) {
							if (column.getOrder() == 0) {
								mergeColumns.add(0, column);
							}
							if (column.getOrder() == 1) {
								mergeColumns.add(1, column);
							}
						}
						for (Column column : originColumns) {
							if (column.getColumnId() != 0
									&& column.getColumnId() != 29) {
								mergeColumns.add(column);
							}
						}
						columnDao.saveColumns(mergeColumns);
						// Rows with scenario 28 are removed after the merged list is saved.
						columnDao.deleteByScenario("28");
					}
				} else {
					// 仅默认栏目更改，直接入库
					columnDao.saveColumns(columnList);
				}

				// An exception thrown before this line skips it, so the migration is retried on
				// the next check.
				AppPrefs.saveColumnMd5(context, Md5Utils.md5Hex(columnStr));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param existingColumns
	 * @param newColumns
	 *            合并指定栏目
	 */
	public static void mergeColumns(Context context,
			List<Column> existingColumns, List<Column> newColumns) {
		// Does nothing if either list is null.
		if (existingColumns == null || newColumns == null)
			return;

		ColumnDao columnDao = new ColumnDao(context);

		// 删除已存在的相同栏目
		for (int j = 0; j < newColumns.size(); j++) {
			for (int k = 0; k < existingColumns.size(); k++) {
				if (newColumns.get(j).getAutoId() == existingColumns.get(k)
						.getAutoId()) {
					existingColumns.remove(k);
					break;
				}
			}
		}

		// 插入新栏目
		for (int j = newColumns.size() - 1; j >= 0; j--) {
			existingColumns.add(2, newColumns.get(j));
		}

		// 重设更新栏目信息里面的order字段
		int order = 0;
		for (Column tempColumn : existingColumns) {
			tempColumn.setOrder(order++);
		}
		columnDao.saveColumns(existingColumns);
	}

}
