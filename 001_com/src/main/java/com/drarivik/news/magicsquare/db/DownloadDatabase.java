/*
 * Stores one download record per segment in the news_download table and schedules downloads for
 * records whose file is missing or stale. saveDownload inserts or updates by segment,
 * updatePathFile records where a file landed, and restartDownloads walks every row asking
 * DownloadService to fetch those whose file is absent or whose MD5 no longer matches. Insert,
 * update and the full-table query hold the instance's lock, while single-segment lookups go
 * straight to the database. Rows convert through toContentValues and fromCursor, which must use
 * the same column names.
 */
package com.drarivik.news.magicsquare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.magicsquare.DownloadService;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileMd5Utils;
import unnamed.FileSizeUtils;
import unnamed.NewsDbHelper2;

public class DownloadDatabase {
    private NewsDbHelper2 dbHelper = null;
    private Context context = null;
    /**
     * Zero-length array used only as a monitor for the synchronized blocks.
     */
    private final byte[] lock = new byte[0];
    public DownloadDatabase(Context context) {
        dbHelper = NewsDbHelper2.getInstance(context);
        this.context = context;
    }

    /**
     * 按 segment 新增或更新下载记录
     */
    public void saveDownload(String segment, String url, long version, String md5, String content, int validifyStart,
            int validifyEnd, long isNotify, long isOnlyWifi) {
        // An existing row keeps its id and pathFile while every other field is overwritten, so a
        // changed md5 makes restartDownloads fetch again over the old file; a new row starts with
        // an empty pathFile until updatePathFile sets it.
        DownloadColumn column = queryBySegment(segment);
        if (column == null) {
            DownloadColumn data = new DownloadColumn();
            data.setSegment(segment);
            data.setVersion(version);
            data.setPathFile("");
            data.setMd5(md5);
            data.setValidifyStart(validifyStart);
            data.setValidifyEnd(validifyEnd);
            data.setContent(content);
            data.setUrl(url);
            data.setIsNotify(isNotify);
            data.setIsOnlyWifi(isOnlyWifi);
            insertDownload(data);
        } else {
            column.setUrl(url);
            column.setMd5(md5);
            column.setValidifyStart(validifyStart);
            column.setValidifyEnd(validifyEnd);
            column.setContent(content);
            column.setVersion(version);
            column.setIsNotify(isNotify);
            column.setIsOnlyWifi(isOnlyWifi);
            updateDownload(column);
        }
    }

    /**
     * 根据 segment 设置下载文件路径
     * 
     * @param segment
     * @param pathFile
     * @param md5 未使用
     */
    public void updatePathFile(String segment, String pathFile, String md5) {
        // Does nothing when no row has this segment; only pathfile changes, and the other fields
        // are written back as they were read.
        DownloadColumn column = queryBySegment(segment);
        if (column != null) {
            column.setSegment(segment);
            column.setPathFile(pathFile);
            updateDownload(column);
        }
    }

    /**
     * 重新进行服务调度
     */
    public void restartDownloads() {
        // A null list, from an empty table or a failed query, schedules nothing. Example: a row
        // whose file exists but hashes differently from its md5 is downloaded again, as is a row
        // whose file does not exist, while a file with a matching hash is left alone.
        List<DownloadColumn> list = queryAllDownloads(null);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String pathFile = list.get(i).getPathFile();
                String md5 = list.get(i).getMd5();
                String segment = list.get(i).getSegment();
                String url = list.get(i).getUrl();
                boolean isNotify = (list.get(i).getIsNotify() == 1) ? true : false;
                boolean isOnlyWifi = (list.get(i).getIsOnlyWifi() == 1) ? true : false;
                if (FileSizeUtils.fileExists(pathFile)) {
                    String path_md5 = FileMd5Utils.md5OfPath(pathFile);
                    if (!(path_md5.equalsIgnoreCase(md5))) {
                        DownloadService.bindAndDownload(NewsApplication.getInstance(), segment, url, md5, isNotify, isOnlyWifi);
                    }
                } else {
                    DownloadService.bindAndDownload(NewsApplication.getInstance(), segment, url, md5, isNotify, isOnlyWifi);
                }
            }
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when insert fails without
     * throwing and 0 here if it throws; the values carry no id.
     */
    private long insertDownload(DownloadColumn column) {
        synchronized (lock) {
            ContentValues values = toContentValues(new ContentValues(), column);
            long id = 0;
            try {
                id = dbHelper.getWritableDatabase().insert("news_download", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return id;
        }
    }

    /**
     * Public lookup used by CloudMessageHandler; null when no row has the segment.
     */
    public DownloadColumn getDownload(String _segment) {
        return queryBySegment(_segment);
    }

    /**
     * Matches the row by the id that fromCursor read, so the column must come from a query;
     * returns the number of changed rows, 0 on exception.
     */
    private long updateDownload(DownloadColumn column) {
        synchronized (lock) {
            ContentValues values = toContentValues(new ContentValues(), column);
            long changes = 0;
            try {
                String selection = "id = ? ";
                String[] selectionArgs = new String[] { column.getId() + "" };
                changes = dbHelper.getWritableDatabase().update("news_download", values, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return changes;
        }
    }

    /**
     * Returns every row, or null rather than an empty list when the table is empty or the query
     * throws.
     */
    private List<DownloadColumn> queryAllDownloads(DownloadColumn _segment) {
        synchronized (lock) {
            Cursor cursor = null;
            List<DownloadColumn> downloadList = null;
            try {
                cursor = dbHelper.getReadableDatabase().query("news_download", null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    downloadList = new ArrayList<DownloadColumn>(cursor.getCount());
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        downloadList.add(fromCursor(cursor));
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return downloadList;
        }
    }

    /**
     * Only the first row returned is used; null when none matches or the query throws.
     */
    private DownloadColumn queryBySegment(String segment) {
        Cursor cursor = null;
        DownloadColumn types = null;
        try {
            String selection = "segment = ? ";
            String[] selectionArgs = new String[] { segment };
            cursor = dbHelper.getReadableDatabase().query("news_download", null, selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                types = fromCursor(cursor);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * Clears the values first and writes every field except id, so an update never changes the
     * key; these keys must match the names fromCursor reads.
     */
    private ContentValues toContentValues(ContentValues values, DownloadColumn column) {
        values.clear();
        values.put("segment", column.getSegment());
        values.put("version", column.getVersion());
        values.put("pathfile", column.getPathFile());
        values.put("md5", column.getMd5());
        values.put("validifystart", column.getValidifyStart());
        values.put("validifyend", column.getValidifyEnd());
        values.put("content", column.getContent());
        values.put("isnotify", column.getIsNotify());
        values.put("isonlywifi", column.getIsOnlyWifi());
        values.put("url", column.getUrl());
        return values;
    }

    /**
     * Reads the cursor's current row by column name; the caller positions the cursor and closes
     * it.
     */
    private DownloadColumn fromCursor(Cursor cursor) {
        DownloadColumn column = new DownloadColumn();
        column.setId(cursor.getInt(cursor.getColumnIndex("id")));
        column.setSegment(cursor.getString(cursor.getColumnIndex("segment")));
        column.setVersion(cursor.getLong(cursor.getColumnIndex("version")));
        column.setPathFile(cursor.getString(cursor.getColumnIndex("pathfile")));
        column.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        column.setValidifyStart(cursor.getLong(cursor.getColumnIndex("validifystart")));
        column.setValidifyEnd(cursor.getLong(cursor.getColumnIndex("validifyend")));
        column.setContent(cursor.getString(cursor.getColumnIndex("content")));
        column.setIsNotify(cursor.getLong(cursor.getColumnIndex("isnotify")));
        column.setIsOnlyWifi(cursor.getLong(cursor.getColumnIndex("isonlywifi")));
        column.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        return column;

    }
}
