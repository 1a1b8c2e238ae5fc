/*
 * Opens the app's SQLite database at schema version 3 through a process-wide helper and defines
 * its tables for news columns, collected articles, downloads and key-value entries. onCreate
 * builds the current schema in one pass for a new database. onUpgrade replays getUpgradeSqls for
 * each step from the old version to the new one, so an older database gains the tables it lacks.
 * The version 2 step also stores the bundled column asset's MD5 as a legacy value in preferences.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class NewsDbHelper2 extends SQLiteOpenHelper {
    private static final String logTag = NewsDbHelper2.class.getSimpleName();

    private static NewsDbHelper2 instance = null;

    /**
     * Creates the helper lazily under the class lock and keeps the application context, so the
     * static field does not hold on to the caller's context.
     */
    public static synchronized NewsDbHelper2 getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDbHelper2(context.getApplicationContext());
        }
        return instance;
    }

    private NewsDbHelper2(Context context) {
        // Raising the version number here makes SQLiteOpenHelper call onUpgrade with the old and
        // new numbers.
        super(context, "cm_news_cn_db", null, 3);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If one statement throws, the remaining statements are not run and the exception is only
        // printed.
        try {
            // In news_column, scenario holds the column id and order_num the display position;
            // show and feature default to 0.
            String createsql = "CREATE TABLE IF NOT EXISTS news_column(_id INTEGER PRIMARY KEY AUTOINCREMENT,scenario INTEGER,name VARCHAR,order_num INTEGER,show INTEGER default(0),feature INTEGER default(0))";
            db.execSQL(createsql);

            createsql = "CREATE TABLE IF NOT EXISTS news_collect(id INTEGER PRIMARY KEY AUTOINCREMENT,columnid INTEGER default(0),contentid VARCHAR,title VARCHAR,images VARCHAR,source VARCHAR,display VARCHAR,collecttime VARCHAR,puttime VARCHAR,status INTEGER default(0),url VARCHAR)";
            db.execSQL(createsql);

            createsql = "CREATE INDEX index_contentid ON news_collect(contentid)";
            db.execSQL(createsql);

            createsql = "CREATE TABLE IF NOT EXISTS news_download(id INTEGER PRIMARY KEY AUTOINCREMENT,segment VARCHAR,version INTEGER default(0),pathfile VARCHAR,md5 VARCHAR,validifystart INTEGER default(0),validifyend INTEGER default(0),content VARCHAR,isnotify INTEGER default(0),isonlywifi INTEGER default(0),url VARCHAR)";
            db.execSQL(createsql);

            createsql = "CREATE INDEX index_segment ON news_download(segment)";
            db.execSQL(createsql);

            // sp_create_time defaults to the insert time in milliseconds (Unix seconds times
            // 1000), which SpDao.deleteExpired compares against.
            createsql = "CREATE TABLE IF NOT EXISTS sp(_id INTEGER PRIMARY KEY AUTOINCREMENT,sp_key VARCHAR,sp_value VARCHAR,sp_create_time INTEGER DEFAULT (strftime('%s','now')*1000))";
            db.execSQL(createsql);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<String> upgradeSqlList = null;

        // Upgrading from 1 to 3 runs the statements for version 2 and then those for version 3.
        for (int i = oldVersion; i < newVersion; i++) {
            upgradeSqlList = getUpgradeSqls(i + 1);

            for (String upgradeSql : upgradeSqlList) {
                // Each statement is tried on its own, so a failing one is logged and the rest
                // still run.
                try {
                    db.execSQL(upgradeSql);
                }
                catch (Exception e) {
                    AppLogger.logError(getClass().getSimpleName(),
                            "catch SQLException in onUpgrade() method", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the statements that bring the schema up to the given version; any version without a
     * case gets an empty list.
     */
    private List<String> getUpgradeSqls(int version) {
        List<String> upgradeSqlList = new ArrayList<String>();
        switch (version) {
            case 2:
                String createsql = "CREATE TABLE IF NOT EXISTS news_download(id INTEGER PRIMARY KEY AUTOINCREMENT,segment VARCHAR,version INTEGER default(0),pathfile VARCHAR,md5 VARCHAR,validifystart INTEGER default(0),validifyend INTEGER default(0),content VARCHAR,isnotify INTEGER default(0),isonlywifi INTEGER default(0),url VARCHAR)";
                upgradeSqlList.add(createsql);

                createsql = "CREATE TABLE IF NOT EXISTS news_download(id INTEGER PRIMARY KEY AUTOINCREMENT,segment VARCHAR,version INTEGER default(0),pathfile VARCHAR,md5 VARCHAR,validifystart INTEGER default(0),validifyend INTEGER default(0),content VARCHAR,isnotify INTEGER default(0),isonlywifi INTEGER default(0),url VARCHAR)";
                upgradeSqlList.add(createsql);

                // 升级时备份默认栏目数据MD5
                try {
                    // Runs directly while the version 2 list is built rather than as a statement;
                    // a failure to read the asset or save the value is only printed.
                    String columnStr = AssetReader
                            .readAsset(NewsApplication
                                    .getInstance()
                                    .getApplicationContext(), "kb_news_column");
                    AppPrefs
                            .saveLegacyColumnMd5(NewsApplication
                                    .getInstance()
                                    .getApplicationContext(), Md5Utils
                                    .md5Hex(columnStr));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                createsql = "CREATE TABLE IF NOT EXISTS sp(_id INTEGER PRIMARY KEY AUTOINCREMENT,sp_key VARCHAR,sp_value VARCHAR,sp_create_time INTEGER DEFAULT (strftime('%s','now')*1000))";
                upgradeSqlList.add(createsql);
                break;
            default:
                break;
        }

        return upgradeSqlList;
    }

}
