/*
 * Keeps saved news items in the news_collect table of the NewsDbHelper2 database. collectNews
 * copies an ONews into a CollectColumn stamped with the current time, and insertColumn writes it
 * unless its content id is already stored; queryCollects reads every row back, and deleteNews
 * removes rows by content id. Insert, delete and query run under one private lock, so a
 * check-then-insert cannot interleave with another write through this object; isCollected takes no
 * lock itself. Exceptions and errors are printed and turned into a 0 result or null list instead
 * of propagating.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.entity.CollectColumn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionStore {
	private NewsDbHelper2 dbHelper = null;
	@SuppressWarnings("unused")
	private Context context = null;
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks.
	 */
	private final byte[] lock = new byte[0];

	public CollectionStore(Context context) {
		dbHelper = NewsDbHelper2.getInstance(context);
		this.context = context;
	}

	public long collectNews(int columnID, ONews news) {
		long ret = 0;
		// Collection time is text of year, month, day, hour, minute and second joined by dashes,
		// in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String collectTime = sdf.format(new Date());
		CollectColumn collect = new CollectColumn();
		collect.setColumnID(columnID);
		collect.setContentID(news.contentid());
		collect.setTitle(news.title());
		collect.setImageList(news.imagesList());
		collect.setSource(news.source());
		collect.setDisplay(news.display());
		collect.setPutTime(news.pubtime());
		collect.setCollectTime(collectTime);
		collect.setURL(news.url());
		collect.setStatus(0);
		ret = insertColumn(collect);
		return ret;
	}

	public long insertColumn(CollectColumn collect) {
		synchronized (lock) {
			long ret = 0;
			ContentValues values = new ContentValues();
			fillValues(values, collect);
			// An item whose content id is already stored is skipped and 0 returned; otherwise ret
			// is the insert result, the new row id, or -1 if SQLite rejects the row.
			boolean isCollected = isCollected(collect.getContentID());
			if (!isCollected) {
				try {
					ret = dbHelper.getWritableDatabase().insert(
							"news_collect", null, values);
				} catch (Exception e) {

					e.printStackTrace();
				} catch (Error e) {

					e.printStackTrace();
				}
			}
			return ret;
		}
	}

	public long deleteNews(ONews news) {
		synchronized (lock) {
			long ret = 0;
			try {
				String[] args = new String[] { news.contentid() };
				// Returns the number of rows deleted, every row with this content id, or 0 when
				// none match or the delete fails.
				ret = dbHelper.getWritableDatabase().delete(
						"news_collect",
						"contentid = ? ", args);

			} catch (Exception e) {

				e.printStackTrace();
			} catch (Error e) {

				e.printStackTrace();
			}
			return ret;
		}

	}

	public List<CollectColumn> queryCollects(CollectColumn collect) {
		synchronized (lock) {
			Cursor cursor = null;
			List<CollectColumn> results = null;
			try {
				// Reads every row of news_collect, with no selection or ordering.
				cursor = dbHelper.getReadableDatabase().query(
						"news_collect", null, null, null,
						null, null, null);
				// An empty table gives null rather than an empty list, so callers must check for
				// null.
				if (cursor != null && cursor.getCount() > 0) {
					results = new ArrayList<CollectColumn>(cursor.getCount());
					cursor.moveToFirst();// 开始读取数据
					while (!cursor.isAfterLast()) {
						results.add(readColumn(cursor));
						cursor.moveToNext();
					}
					// Closed before returning; the finally block skips a cursor that is already
					// closed.
					cursor.close();
					return results;
				}
			} catch (Exception e) {

				e.printStackTrace();
			} catch (Error e) {

				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return results;
		}
	}

	/**
	 * Called by insertColumn while it holds the lock; if the query fails this returns false, so
	 * insertColumn then attempts the insert.
	 */
	public boolean isCollected(String contentid) {
		Boolean iscollected = false;
		try {
			Cursor cursor = dbHelper
					.getReadableDatabase()
					.query("news_collect",
							null,
							"contentid = ? ",
							new String[] { contentid }, null, null, null, null);
			iscollected = (cursor.getCount() > 0);
			cursor.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return iscollected;
	}

	/**
	 * Reads each field by column name; images is JSON text parsed back into a list, the reverse of
	 * fillValues.
	 */
	private CollectColumn readColumn(Cursor cur) {
		CollectColumn column = new CollectColumn();
		column.setID(cur.getInt(cur
				.getColumnIndex("id")));
		column.setColumnID(cur.getInt(cur
				.getColumnIndex("columnid")));
		column.setContentID(cur.getString(cur
				.getColumnIndex("contentid")));
		column.setTitle(cur.getString(cur
				.getColumnIndex("title")));
		List<String> imageList = StringListJsonParser
				.parseStringList(cur.getString(cur
						.getColumnIndex("images")));
		column.setImageList(imageList);
		column.setSource(cur.getString(cur
				.getColumnIndex("source")));
		column.setDisplay(cur.getString(cur
				.getColumnIndex("display")));
		column.setCollectTime(cur.getString(cur
				.getColumnIndex("collecttime")));
		column.setPutTime(cur.getString(cur
				.getColumnIndex("puttime")));
		column.setStatus(cur.getInt(cur
				.getColumnIndex("status")));
		column.setURL(cur.getString(cur
				.getColumnIndex("url")));
		return column;
	}

	private ContentValues fillValues(ContentValues values, CollectColumn column) {
		// Cleared first so no key from earlier use remains; the id field is not written.
		values.clear();
		values.put("columnid", column.getColumnID());
		values.put("contentid", column.getContentID());
		values.put("title", column.getTitle());
		values.put("images",
				StringListJsonParser.toJsonString(column.getImageList()));
		values.put("source", column.getSource());
		values.put("display", column.getDisplay());
		values.put("collecttime", column.getCollectTime());
		values.put("puttime", column.getPutTime());
		values.put("status", column.getStatus());
		values.put("url", column.getURL());
		return values;
	}
}
