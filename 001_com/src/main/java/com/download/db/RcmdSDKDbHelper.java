package com.download.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * RcmdSDKDbHelper 类用于管理 SDK 数据库的创建与版本更新操作。
 * 继承自 SQLiteOpenHelper，提供单例模式以确保数据库实例的唯一性。
 */
@SuppressLint("Override")
public class RcmdSDKDbHelper extends SQLiteOpenHelper {
    /** 数据库表创建语句 */
    String createTableSql = "create table if not exists marketdownloadingapplist(id INTEGER primary key AUTOINCREMENT,appid INTEGER,appname VARCHAR,apppackage_name VARCHAR,appdownloadurl VARCHAR,downloadedsize INTEGER,apptempfilelocalpath VARCHAR,progressnum INTEGER,appsize INTEGER,"
            + "patch_size INTEGER,appstate INTEGER,applogourl VARCHAR,appisupgrade INTEGER,appversionname VARCHAR,appvercode INTEGER,appsignature VARCHAR,signature_type INTEGER,marketname VARCHAR,download_success_time INTEGER,marketapp_id INTEGER)";

    /**
     * 单例实例，避免多线程环境下重复创建实例。
     */
    private static RcmdSDKDbHelper instance = null;

    /**
     * 私有构造函数，初始化数据库名称和版本号。
     */
    private RcmdSDKDbHelper() {
        // DownloadManager.appContext must be set before first use. Raising the version from 1
        // makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(com.download.application.DownloadManager.appContext, "shoujikongDownload.db", null, 1);
    }

    /**
     * 获取 RcmdSDKDbHelper 的单例实例。
     *
     * @return 返回 RcmdSDKDbHelper 的唯一实例。
     */
    public static RcmdSDKDbHelper getInstance() {
        // Locks on every call, so the single instance is created once even under concurrent first
        // calls.
        synchronized (RcmdSDKDbHelper.class) {
            if (instance == null) {
                instance = new RcmdSDKDbHelper();
            }
            return instance;
        }
    }

    /**
     * 当数据库首次被创建时调用，用于初始化表结构。
     *
     * @param db 数据库对象，用于执行 SQL 命令。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation is delegated to DownloadingAppDao; this runs only when the database file
        // does not yet exist.
        DownloadingAppDao.onCreate(db);
    }

    /**
     * 当数据库需要升级时调用，处理表结构的变更。
     *
     * @param db 数据库对象，用于执行 SQL 命令。
     * @param oldVersion 当前数据库的版本号。
     * @param newVersion 新的数据库版本号。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called only when the stored version is lower than the one passed to super().
        DownloadingAppDao.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * 降级方法，当前未实现任何逻辑。
     *
     * @param db 数据库对象。
     * @param oldVersion 当前数据库版本号。
     * @param newVersion 新的数据库版本号。
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
