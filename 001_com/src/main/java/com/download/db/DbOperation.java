package com.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作接口，定义了与数据库交互的基本操作方法。
 */
public interface DbOperation {
    /**
     * 执行查询操作。
     * @param db 可读数据库实例。
     * @return 返回查询结果的 Cursor。
     */
    Cursor queryCursor(SQLiteDatabase db);

    /**
     * 删除操作。
     * @param db 可写数据库实例。
     * @return 返回删除结果。
     */
    Object delete(SQLiteDatabase db);

    /**
     * 选择操作。
     * @param db 可写数据库实例。
     * @return 返回选择结果。
     */
    Object select(SQLiteDatabase db);

    /**
     * 插入操作。
     * @param db 可写数据库实例。
     * @return 返回插入结果。
     */
    Object insert(SQLiteDatabase db);

    /**
     * 更新操作。
     * @param db 可写数据库实例。
     * @return 返回更新结果。
     */
    Object update(SQLiteDatabase db);

    /**
     * 解析 Cursor 数据为对象。
     * @param cursor 查询结果的 Cursor。
     * @return 返回解析后的对象。
     */
    Object parseCursor(Cursor cursor);

    /**
     * 同步数据库操作。
     * @param writable 可写数据库实例。
     * @param readable 第二个数据库实例（DbTask 传入同一个可写实例）。
     * @return 返回同步结果。
     */
    Object syncDatabases(SQLiteDatabase writable, SQLiteDatabase readable);
}
