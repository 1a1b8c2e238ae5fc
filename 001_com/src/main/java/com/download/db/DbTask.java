/*
 * Base class for one database operation. setup stores the operation type, payload and opcode, then
 * runs execute synchronously on the calling thread. execute opens or reuses a readable or writable
 * SQLite database from RcmdSDKDbHelper and calls the subclass method that matches the opcode. The
 * outcome is kept for getResult, and the payload is cleared after every run.
 */
package com.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 通用数据库任务类，根据操作码在可读或可写数据库上执行对应的操作。
 * 实现了 DbOperation 接口，包含打开数据库连接、执行增删改查操作等核心功能。
 */
public abstract class DbTask implements DbOperation {

    /**
     * 操作请求参数对象
     */
    private Object payload;

    /**
     * 操作类型标识符
     */
    private int opType;

    /**
     * 操作码，用于区分具体执行的数据库操作类型
     */
    private short opCode = -1;

    /**
     * 可读数据库实例
     */
    private SQLiteDatabase readableDb = null;

    /**
     * 可写数据库实例
     */
    private SQLiteDatabase writableDb = null;

    /**
     * 操作执行结果
     */
    private Object result = null;

    /**
     * 获取操作请求参数对象
     *
     * @return 请求参数
     */
    protected Object getPayload() {
        // Only meaningful while execute runs; afterwards it returns null because execute clears
        // the payload.
        return payload;
    }

    /**
     * 获取操作执行结果
     *
     * @return 执行结果
     */
    public Object getResult() {
        // Keeps the last outcome until a later run overwrites it: an exception sets it to null,
        // and an unknown opcode or a database that fails to open leaves the old value in place.
        return result;
    }

    /**
     * 获取操作类型标识符
     *
     * @return 操作类型
     */
    protected int getOpType() {
        return opType;
    }

    /**
     * 打开可写数据库连接
     *
     * @return 可写数据库实例
     */
    protected synchronized SQLiteDatabase openWritable() {
        // The helper singleton is created on first use here, so DownloadManager.appContext must
        // already be set.
        return RcmdSDKDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * 打开可读数据库连接
     *
     * @return 可读数据库实例
     */
    protected synchronized SQLiteDatabase openReadable() {
        return RcmdSDKDbHelper.getInstance().getReadableDatabase();
    }

    /**
     * 设置并启动执行数据库操作
     *
     * @param opType   操作类型
     * @param payload  请求参数
     * @param opCode   操作码
     */
    public void setup(int opType, Object payload, short opCode) {
        this.opType = opType;
        this.payload = payload;
        this.opCode = opCode;
        execute();
    }

    /**
     * 同步执行数据库操作的核心逻辑方法。
     * 根据 opCode 判断具体操作类型，并调用对应的数据库操作接口：
     * 5 查询，3 更新，2 删除，1 插入，4 选择，6 同步（与 DownloadingAppDao.handleRequest 的请求码一致）。
     */
    protected synchronized void execute() {
        // Opcode 5 reads through the readable database; 1 insert, 3 update, 2 delete, 4 select and
        // 6 sync use the writable one. Any other code does nothing.
        Cursor cursor = null;
        try {
            if (opCode == 5) {
                // Runs at most twice: one pass opens the database if it is not already open, the
                // next runs the query; a null or closed database ends the loop without touching
                // result.
                while (true) {
                    if (readableDb != null && readableDb.isOpen()) {
                        cursor = queryCursor(readableDb);
                        result = parseCursor(cursor);
                        return;
                    } else {
                        readableDb = openReadable();
                    }
                    if (readableDb == null || !readableDb.isOpen()) {
                        readableDb = null;
                        return;
                    }
                }
            }
            // The opened connection is cached in a field, so later runs of the same task reuse it
            // while it stays open.
            while (true) {
                if (writableDb != null && writableDb.isOpen()) {
                    if (opCode == 3) {
                        result = update(writableDb);
                    } else if (opCode == 2) {
                        result = delete(writableDb);
                    } else if (opCode == 1) {
                        result = insert(writableDb);
                    } else if (opCode == 4) {
                        result = select(writableDb);
                    } else if (opCode == 6) {
                        result = syncDatabases(writableDb, writableDb);
                    }
                    return;
                }
                writableDb = openWritable();
                if (writableDb == null || !writableDb.isOpen()) {
                    writableDb = null;
                    return;
                }
            }
        } catch (Exception e) {
            // 记录异常，结果置空
            result = null;
            Log.e("DbTask", "database operation failed, opCode=" + opCode, e);
        } finally {
            // Runs after every return or exception, so the cursor is closed as soon as parseCursor
            // has used it; subclasses must copy out what they need inside parseCursor.
            if (cursor != null) {
                cursor.close();
            }
            if (payload != null) {
                // Because the payload is dropped after each run, a task must get a fresh payload
                // through setup before it runs again.
                payload = null;
            }
        }
    }
}
