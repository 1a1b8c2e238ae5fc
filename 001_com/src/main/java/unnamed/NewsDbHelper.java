/*
 * Opens onews.db through a single shared helper and makes sure each scenario NewsSdk lists has its
 * news table. Scenario tables are created when the file is first built, after an upgrade, and on
 * the first getWritableDatabase call in a process.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

public class NewsDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "onews.db";
    private static final int DB_VERSION = 13;
    
    private static NewsDbHelper instance = null;
	public static synchronized NewsDbHelper getInstance(Context context) {
		 if(instance == null){
			 instance = new NewsDbHelper(context);
		 }
		 return instance;
	}

    @SuppressWarnings("deprecation")
	public NewsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }   
    
    /**
     * onCreate also increments this counter. For a new file, the first open reaches 1 in onCreate
     * and then 2 here, so the table pass is not repeated. For an existing file it reaches 1 here
     * and the tables are created.
     */
    volatile int openCount = 0;
    @Override
    @SuppressWarnings("deprecation")
	public SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db = super.getWritableDatabase();
    	openCount++;
    	if(openCount == 1)
    	{
    		try{
    			createNewsTables(db);
    		}catch(Exception e)
    		{
    			DebugLog.printStack(e.getStackTrace());
    		}
    	}
    	
    	if(DebugLog.enabled)
		{
			DebugLog.d("* OPEN ONEWS DB : " + openCount);
		}
    	return db;
	}

	@Override
    public void onCreate(SQLiteDatabase db)
    {
		openCount++;
		createNewsTables(db);
        ONewsResponseHeader.onCreateTable(db);
    }
	
	public void createNewsTables(SQLiteDatabase db)
	{
		// With no scenarios set, no scenario tables are created; ensureTable in the cache still
		// creates them on use.
		if(NewsSdk.INSTAMCE.getScenarios() != null)
		{
			List<ONewsScenario> mS = NewsSdk.INSTAMCE.getScenarios();
			if(mS != null)
			{
				for(ONewsScenario s : mS)
				{
					ONews.onCreateTable(db, s);
				}
			}
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
		// Each model upgrades its own table first, then onCreate runs creation again for the new
		// version.
		ONews.onUpgradeTable(db, oldVersion, newVersion);
		ONewsResponseHeader.onUpgradeTable(db, oldVersion, newVersion);
		onCreate(db);
	}
}
