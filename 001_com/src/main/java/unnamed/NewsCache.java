/*
 * Keeps news lists and their response headers in SQLite: one news table per scenario, plus a
 * header table keyed by scenario. saveResponse stores the header and, if the header asks for a
 * reset, empties the scenario's table. It then gives each item an x_seq placed just below the
 * current minimum or just above the current maximum, and reads sort by x_seq. Public methods get
 * the writable database through getDatabase and return early with -1, an empty list, a blank
 * header or nothing when it is unavailable. Many paths call ensureTable first, so scenario tables
 * are created on demand.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponse;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class NewsCache{

    private static NewsCache instance = null;
    /**
     * Binds to the shared helper once, using the context NewsSdk holds at the first getInstance
     * call.
     */
    private NewsCache() {
    	dbHelper = NewsDbHelper.getInstance(NewsSdk.INSTAMCE.getContext());
    }
    NewsDbHelper dbHelper = null;

    /**
     * Returns null instead of throwing when the database cannot be opened; callers check for null
     * and stop.
     */
    protected SQLiteDatabase getDatabase()
    {
    	SQLiteDatabase db = null;
    	try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {}
    	return db;
    }

	/**
	 * Double-checked lazy creation: the lock is taken only while the instance is still null. The
	 * inner check keeps two threads that both saw null from building two caches.
	 */
	public static NewsCache getInstance() {
		 if (instance == null) {  
			 synchronized (NewsCache.class) {  
				 if (instance == null) {  
					 instance = new NewsCache();  
				 }
			 }
		 }
		 return instance;  
	}
	
	/**
	 * 保存响应头和新闻列表
	 */
	public int saveResponse(ONewsResponse response,boolean prepend)
	{

		// Returns -1 without a database, 0 when the header reports failure, and otherwise the
		// number of rows inserted. News is written only when saveHeader returns a non-negative
		// value, which fails only if the header insert itself returns -1.
		SQLiteDatabase sqlDb = getDatabase();
		int count = 0;
		int anchor = 0;
		if(sqlDb == null)
		{
			return -1;
		}
		
		if(!response.header().success())
		{
			return 0;
		}
		
		long res = saveHeader(sqlDb, response.header());
		if(DebugLog.enabled)
		{
			DebugLog.d("+ HEADER : " + res);
		}
		
		if(res >= 0)
		{
			if(response.header().isNeedReset())
			{
				if(DebugLog.enabled)
				{
					DebugLog.e("isNeedReset");
				}
				
				// A reset deletes every row of the scenario table, so this response replaces the
				// cache instead of extending it.
				trimNews(response.scenario());
			}
			
			if(prepend)
			{
				//getMinSeq and insert before
				anchor = getMinSeq(sqlDb, response.scenario());
				// Example: the lowest stored x_seq is 10 and three items arrive. They get 7, 8 and
				// 9 in list order, just ahead of the old rows. On an empty table the anchor is 0,
				// giving -3, -2 and -1.
				count = prependNews(sqlDb, response.scenario(), anchor, response.newsList(), false);
				
				
			}
			else
			{
				//getMaxSeq and append
				anchor = getMaxSeq(sqlDb, response.scenario());
				// Example: the highest stored x_seq is 10, so three items get 11, 12 and 13. On an
				// empty table they get 1, 2 and 3.
				count = appendNews(sqlDb, response.scenario(), anchor, response.newsList(), false);
				
			}
			
		}
		
		if(DebugLog.enabled)
		{
			DebugLog.d("+ NEWS : " + count + " ANCHOR=" + anchor + " " + (prepend ? "前插" : "后插"));
		}

		return count;
	}
	
	/**
	 * 查询头
	 */
	public ONewsResponseHeader getHeader(ONewsScenario scenario)
	{
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return new ONewsResponseHeader();
		}
		return queryHeader(sqlDb,scenario);
	}

	
	/**
	 * 通过scenario查询头
	 */
	public static ONewsResponseHeader queryHeader(SQLiteDatabase sqlDb,ONewsScenario scenario)
	{
		// Returns a default header when the scenario has no row or the query throws. If several
		// rows match, only the first is read.
		ONewsResponseHeader header = new ONewsResponseHeader();
		Cursor cursor = null;
		try{
		
			if(DebugLog.enabled)
			{
				DebugLog.d(" HEADER QUERY : " + scenario);
			}
			
			cursor = sqlDb.query("tbl_newsresponseheader",null,"scenario=?",new String[]{scenario.getStringValue()},null,null,null);
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				header.fromCursor(cursor);
				if(DebugLog.enabled)
				{
					DebugLog.d(" HEADER QUERY : " + header);
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return header;
	}
	
	/**
	 * 保存header
	 */
	public long saveHeader(SQLiteDatabase sqlDb,ONewsResponseHeader header)
	{
		// If a row for the scenario exists, only the values from x_expired_time() are rewritten
		// and 0 is returned. Otherwise the full header is inserted and the new row id is returned,
		// or -1 if the insert fails. An exception also yields 0.
		long id = 0;
		try{
			
			int updated = sqlDb.update("tbl_newsresponseheader", header.x_expired_time().toContentValues(), "scenario=?", new String[]{header.scenario().getStringValue()});
			if(updated > 0)
			{
				if(DebugLog.enabled)
				{
					DebugLog.d(" HEADER UPDATE : " + header.scenario());
				}
			}
			else
			{
				id = sqlDb.insert("tbl_newsresponseheader", null, header.toContentValues());
				if(DebugLog.enabled)
				{
					DebugLog.d(" HEADER INSERT : " + header.scenario());
				}
				
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return id;
	}
	
	
	
	/**
	 * Reads the single row with the highest x_seq. Returns 0 for an empty table or a null db,
	 * which makes appended numbering start at 1.
	 */
	protected int getMaxSeq(SQLiteDatabase db,ONewsScenario scenario){
		int ret = 0;
		if(db == null)
			return ret;
		
		List<ONews> mews = queryNews(db, scenario, null, null, null, null, null, "x_seq DESC", "1");
		if(!mews.isEmpty())
		{
			ret = mews.get(0).x_seq();
		}
		return ret;
	}
	
	/**
	 * Same query as getMaxSeq but ascending. The 0 returned for an empty table makes prepended
	 * sequence numbers negative.
	 */
	protected int getMinSeq(SQLiteDatabase db,ONewsScenario scenario)
	{
		int ret = 0;
		if(db == null)
			return ret;
		
		List<ONews> mews = queryNews(db, scenario, null, null, null, null, null, "x_seq ASC", "1");
		if(!mews.isEmpty())
		{
			ret = mews.get(0).x_seq();
		}
		return ret;
	}
	
	/**
	 * 前插
	 */
	protected int prependNews(SQLiteDatabase sqlDb,ONewsScenario scenario,int anchor,List<ONews> all,boolean needTransaction)
	{
		if(sqlDb == null)
		{
			return -1;
		}
		
		int i = 0;
		try{
			// saveResponse passes false, so each insert commits on its own, and rows inserted
			// before a failure stay stored.
			if(needTransaction)
			{
				sqlDb.beginTransaction();
			}
			
			int size = all.size();
			for(ONews c : all)
			{
				// Subtracting a size that counts down gives consecutive values ending at anchor-1,
				// so the first list item gets the lowest number.
				c.x_seq(anchor-size);
				size--;
				// Only inserts that return a non-negative id are counted. A failed insert is
				// skipped but still uses up its sequence number.
				long ret = insertNews(sqlDb, scenario, c);
				if(ret >= 0)
				{
					i++;
				}
			}
			
			if(needTransaction)
			{
				sqlDb.setTransactionSuccessful();
			}
		}catch(Exception e)
		{
			DebugLog.printStack(e.getStackTrace());
		}finally{
			if(needTransaction)
			{
				if(endTransaction(sqlDb))
				{
					all.size();
				}	
			}
		}
		
		return i;
	}
	
	/**
	 * 后插
	 */
	protected int appendNews(SQLiteDatabase sqlDb,ONewsScenario scenario,int anchor,List<ONews> all,boolean needTransaction)
	{
		if(sqlDb == null)
		{
			return -1;
		}
		
		int i = 0;
		try{
			if(needTransaction)
			{
				sqlDb.beginTransaction();
			}
			
			ensureTable(sqlDb,scenario);
			
			for(ONews c : all)
			{
				// Pre-increment, so the first item gets anchor+1 and the values stay consecutive.
				c.x_seq(++anchor);
				long ret = insertNews(sqlDb, scenario, c);
				if(ret >= 0)
				{
					i++;
				}
			}
			
			if(needTransaction)
			{
				sqlDb.setTransactionSuccessful();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally{
			if(needTransaction)
			{
				if(endTransaction(sqlDb))
				{
					all.size();
				}	
			}
		}
		
		return i;
	}

	
	/**
	 * Returns the new row id, or -1 when the insert fails or throws; callers treat any negative
	 * value as not inserted.
	 */
	protected static long insertNews(SQLiteDatabase sqlDb,ONewsScenario scenario,ONews c)
	{
		
		long ret = -1;
		try
		{
			ret = sqlDb.insert(ONews.TABLE_NAME(scenario), null, c.toContentValues());
			
		}
		catch(Exception e)
		{
			DebugLog.printStack(e.getStackTrace());
		}

		return ret;
		
	}


	
	/**
	 * Returns false only when endTransaction throws; the exception is printed, not rethrown.
	 */
	protected static boolean endTransaction(SQLiteDatabase db)
	{
		boolean ret = false;
		try{
			db.endTransaction();
			ret = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	
	
	
	/****************NEWS********************/
	
	
	
	/**
	 * 查询一条Content
	 */
	public List<ONews> queryNewsById(ONewsScenario scenario,String contentId)
	{
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return new ArrayList<ONews>();
		}
		 return queryNews(sqlDb, scenario, null, "contentid=?", new String[]{contentId}, null, null, null, null);
	}
	
	

	
	
	/**
	 * 查询sequence之后的newslist
	 */
	public List<ONews> queryNewsAfterSeq(ONewsScenario scenario,int sequence,int count)
	{
		List<ONews> all = null;
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return new ArrayList<ONews>();
		}

        DebugLog.d("START---> "+sequence);

		// Returns rows strictly after sequence, in ascending order. A negative count removes the
		// limit, while a count of 0 becomes LIMIT 0 and returns no rows.
		if(count >= 0)
		{
			all = queryNews(sqlDb, scenario, null, "x_seq>"+sequence, null, null, null, "x_seq ASC", String.valueOf(count));
		}
		else
		{
			all = queryNews(sqlDb, scenario, null, "x_seq>"+sequence, null, null, null, "x_seq ASC", null);
		}
		
		return all;
	}
	
	/**
	 * 查询News
	 * @param sqlDb SQLiteDatabase
	 * @param scenario ONewsScenario
	 * @param columns String[]
	 * @param selection String
	 * @param selectionArgs String[]
	 * @param groupBy String
	 * @param having String
	 * @param orderBy String
	 * @param limit String
	 */
	protected static List<ONews> queryNews(SQLiteDatabase sqlDb,ONewsScenario scenario,String[] columns,String selection,String[] selectionArgs, String groupBy, String having,String orderBy, String limit) 		
	{
		return queryNewsEnsuringTable(sqlDb, scenario, columns, selection, selectionArgs, groupBy, having, orderBy, limit,true);
	}
	
	
	protected static List<ONews> queryNewsEnsuringTable(SQLiteDatabase sqlDb,ONewsScenario scenario,String[] columns,String selection,String[] selectionArgs, String groupBy, String having,String orderBy, String limit,boolean ensureTable) 
	{
		// On an exception, whatever rows were read so far are returned, which may be an empty
		// list; the cursor is closed in every case.
		List<ONews> mNews = new ArrayList<ONews>();
		
		Cursor cursor = null;
		try{
			if(ensureTable)
			{
				ensureTable(sqlDb,scenario);
			}
			cursor = sqlDb.query(ONews.TABLE_NAME(scenario), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			if(cursor != null)
			{
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop body never runs.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) 
				{
					final ONews ad = new ONews().fromCursor(cursor);
					mNews.add(ad);
					cursor.moveToNext();
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return mNews;
	}
	
	
    public List<ONews> queryNewsWithoutBody(ONewsScenario scenario,int count){
		
    	SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return new ArrayList<ONews>();
		}
		
		List<ONews> ret = null;
		// SQLite's offset,count form: start at row 0 and return at most count rows.
		String limit = "0,"+count;
		// Selects rows whose body column matches the empty-string argument, lowest x_seq first.
		ret =queryNews(sqlDb, scenario, null, "body=?", new String[]{""}, null, null, "x_seq ASC", limit);
		
		return ret;
	}
	
	/**
	 * 保存News详情
	 */
	public int saveNewsDetails(ONewsResponse response)
	{
		// Only updates existing rows matched by contentid; an item with no matching row is just
		// logged, and nothing is inserted. Returns 0 on success and also when the header failed.
		// Returns -1 without a database or on an exception, and an exception also skips the
		// remaining items.
		SQLiteDatabase sqlDb = getDatabase();
		int ret = -1;
		if(sqlDb == null)
		{
			return ret;
		}			
		
		//Header没有问题
		if(!response.header().success())
		{
			return 0;
		}
		
		try {
			ensureTable(sqlDb,response.scenario());
			for(ONews c : response.newsList())
			{
				ContentValues cv = new ContentValues();
				// body is always written, but the other columns are set only when non-empty, so
				// stored values survive a detail response that leaves them out.
				cv.put("body", c.body());
				if(!TextUtils.isEmpty(c.headimage()))
				{
					cv.put("headimage", c.headimage());
				}
				
				if(!TextUtils.isEmpty(c.originalurl()))
				{
					cv.put("originalurl", c.originalurl());
				}
				
				if(!TextUtils.isEmpty(c.url()))
				{
					cv.put("url", c.url());
				}
				
				if(!TextUtils.isEmpty(c.bodyimages()))
				{
					cv.put("bodyimages", c.bodyimages());
				}
				
				
				int updated = sqlDb.update(ONews.TABLE_NAME(response.scenario()), cv, "contentid=?", new String[]{c.contentid()});
				if(updated > 0)
				{
					if(DebugLog.enabled)
					{
						DebugLog.d(" ONEWS DETAIL UPDATE... ");
					}
				}
				else
				{
					if(DebugLog.enabled)
					{
						DebugLog.d(" ONEWS DETAIL INSERT... ");
					}
				}
			}
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
	
	
	public void  trimNews(ONewsScenario scenario)
	{
		SQLiteDatabase sqlDb = getDatabase();
		String table = ONews.TABLE_NAME(scenario);
		// holdCount -1 is raised to 1 inside trimTable, so every row of the scenario table is
		// deleted. The returned count, including -1 when there is no database, is discarded.
		trimTable(sqlDb, table, null, null, null, -1);
	}
	

	/**
	 * Deletes the rows the cursor yields from position holdCount-1 onward. Example: 5 rows,
	 * holdCount 1, start at position 0, so all 5 are deleted; a single row is deleted too.
	 * Nothing is deleted when there are fewer than holdCount rows. Returns -1 with no database.
	 */
	protected static int trimTable(SQLiteDatabase sqlDb,String table,String[] columns,String selection,String[] selectionArgs,int holdCount)
	{
		int delCount = 0;
		if(sqlDb != null)
		{
			if(holdCount < 0)
			{
				holdCount = 1;
			}
			
			Cursor cursor = null;
			try{

				cursor = sqlDb.query(table, columns, selection, selectionArgs, null, null, null);
				List<Integer> idS = new ArrayList<Integer>();
				if (null != cursor && cursor.getCount() >= holdCount) {
					cursor.moveToPosition(holdCount - 1); 
					while (!cursor.isAfterLast()) {
						idS.add(cursor.getInt(cursor.getColumnIndex("_id")));
						cursor.moveToNext();
					}
				}
				
				if(!idS.isEmpty())
				{
					int del = 0;
					for(Integer id : idS)
					{
						del = sqlDb.delete(table, "_id=?", new String[] {String.valueOf(id)});
						// delete returns a row count of zero or more, so every id whose delete
						// does not throw is counted.
						if(del >= 0)
						{
							delCount++;
						}
					}
				}

			}catch(Exception e)
			{
                DebugLog.logMessage(e.getMessage());
				e.printStackTrace();
			}finally{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		else
		{
			delCount = -1;
		}
		return delCount;
	}
	
	
	
	/**
	 * 标记为已读
	 */
	public void markRead(ONewsScenario scenario , String contentId)
	{
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return;
		}
		
		ensureTable(sqlDb,scenario);
		
		 ContentValues cv = new ContentValues();
		 cv.put("isread",1);
		 // Sets isread to 1 on every row with this contentid. Unlike setShowTimes, an exception
		 // from update is not caught here.
		 sqlDb.update(ONews.TABLE_NAME(scenario), cv, "contentid=?", new String[]{contentId});
	}
	
	
	/**
	 * 标记为已展示
	 */
	public void markShown(ONewsScenario scenario,List<String> contentIds)
	{
		// Returns quietly for a null scenario or an empty list. Otherwise setShowTimes writes each
		// id, opening the database again for each one.
		if(contentIds == null || contentIds.isEmpty() || scenario == null)
		{
			return;
		}
		
		SQLiteDatabase sqlDb = getDatabase();
		ensureTable(sqlDb,scenario);
		
		for(String contentId : contentIds)
		{
			setShowTimes(scenario, contentId,1);
		}
	}
	
	private void setShowTimes(ONewsScenario scenario , String contentId,int x_stimes)
	{
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return;
		}
		
		ContentValues cv = new ContentValues();
		// Stores the fixed value passed in, which markShown gives as 1, so repeated showings leave
		// x_stimes at 1 rather than adding up.
		cv.put("x_stimes",x_stimes);
		try
		{
			sqlDb.update(ONews.TABLE_NAME(scenario), cv, "contentid=?", new String[]{contentId});
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	/**
	 * 标记点击
	 */
	public void markClicked(ONewsScenario scenario,List<String> contentIds)
	{
		if(contentIds == null || contentIds.isEmpty() || scenario == null)
		{
			return;
		}
		
		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return;
		}
		for(String contentId : contentIds)
		{
			// Like the show count, x_ctimes is set to 1 rather than incremented.
			setClickTimes(scenario, contentId, 1);
		}
	}
	
	/**
	 * 设置点击次数
	 */
	private void setClickTimes(ONewsScenario scenario , String contentId,int x_ctimes)
	{
		 SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return;
		}
		ensureTable(sqlDb,scenario);
		
		 ContentValues cv = new ContentValues();
		 cv.put("x_ctimes",x_ctimes);
		 sqlDb.update(ONews.TABLE_NAME(scenario), cv, "contentid=?", new String[]{contentId});
	}
	
	
   
    private static void  ensureTable(SQLiteDatabase sqlDb,ONewsScenario scenario){
        if(sqlDb != null)
		{
        	// Creates the scenario's news table through ONews; a null database is ignored.
        	ONews.onCreateTable(sqlDb, scenario);
        }
    }
    
    public void clearAllTables()
	{

		SQLiteDatabase sqlDb = getDatabase();
		if(sqlDb == null)
		{
			return;
		}
		// Deletes all rows from every table DbUtils lists but keeps the tables themselves, so
		// later writes need no re-creation.
		List<String> tables = DbUtils.getTableNames(sqlDb);
		if(tables != null && !tables.isEmpty())
		{
			for(String table : tables)
			{
				sqlDb.delete(table, null, null);
			}
		}
	}
  	
  	/**
  	 * 查询置顶新闻
  	 * @param scenario ONewsScenario
  	 */
  	public List<ONews> queryStickyNews(ONewsScenario scenario)
  	{
  		List<ONews> mNews = null;
  		SQLiteDatabase sqlDb = getDatabase();
  		if(sqlDb == null)
  		{
  			return new ArrayList<ONews>();
  		}
  		// Returns rows whose stick column equals 1, in ascending x_seq, with no limit.
  		mNews = queryNews(sqlDb, scenario, null, "stick=?", new String[]{String.valueOf(1)}, null, null, "x_seq ASC", null);
  		return mNews;
  	}
  
	
}
