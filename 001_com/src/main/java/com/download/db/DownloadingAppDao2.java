/*
 * Maps numeric operation codes to SQL on the marketdownloadingapplist table. Each overridden
 * method switches on getOpType() and takes its argument from getPayload(), checking the argument's
 * runtime type before using it. queryCursor stores the cursor in a field, and parseCursor, keyed
 * by the same op code, turns it into DownloadInfo objects, either as a list or as a single item.
 * Writes convert a DownloadInfo through toContentValues, which covers nearly every column, or
 * toUpdateValues, which covers the download-progress fields. An op code a method does not handle
 * does nothing there and returns null, apart from queryCursor, which returns the field.
 */
package com.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAppDao2 extends DbTask {
	private static final String TAG = DownloadingAppDao2.class.getSimpleName();

	/**
	 * Holds the cursor from the latest queryCursor call and is never reset, so an unhandled op
	 * code or a payload that fails its check returns the cursor from an earlier call, or null if
	 * there was none.
	 */
	private Cursor cursor;

	@Override
	public Cursor queryCursor(SQLiteDatabase db) {
		switch (getOpType()) {
			// Op 0 reads every row, newest download_success_time first.
			case 0:
				cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
						null, null, null, null,
						"download_success_time desc");
				break;
			case 4:
				Object paramId = getPayload();
				if (paramId instanceof Integer) {
					Integer appid = (Integer) paramId;
					// An appid of zero or below runs no query and leaves the field as it was.
					if (appid != null && appid > 0) {
						cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
								"appid=?",
								new String[]{"" + appid}, null, null, null);
					}
				}
				break;
			case 21:
				Object paramStr = getPayload();
				if (paramStr instanceof String) {
					String apppkgstr = (String) paramStr;
					// Sorted newest first; parseCursor keeps only the first row for op 21, so the
					// result is the most recently completed row for the package.
					cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
							"apppackage_name=?",
							new String[]{apppkgstr}, null, null,
							"download_success_time desc");
				}
				break;
			case 20:
				// Op 20 selects rows in state 2, and op 16 below selects rows in state 1 or -3.
				// parseCursor returns both as lists.
				cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
						"appstate=?",
						new String[]{"2"},
						null, null, "download_success_time desc");
				break;
			case 16:
				cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
						"appstate=? or appstate = ?",
						new String[]{"1", "-3"}, null, null,
						"download_success_time desc");
				break;
			case 10:
				Object paramPkg = getPayload();
				if (paramPkg instanceof String) {
					String pkgname = (String) paramPkg;
					// Limited to state 3 for the package; op 10 yields a single row, the newest.
					cursor = db.query("marketdownloadingapplist", DownloadColumns.columnNames,
							"apppackage_name=? and appstate=3",
							new String[]{pkgname}, null, null,
							"download_success_time desc");
				}
				break;
		}
		return cursor;
	}


	@Override
	public Object parseCursor(Cursor c) {
		Object res = null;
		// Ops 20, 16 and 0 yield a List<DownloadInfo>, and ops 4, 21 and 10 yield one DownloadInfo
		// or null. Any other code yields null.
		switch (getOpType()) {
			case 20:
			case 16:
			case 0:
				res = readDownloadInfos(c, true);
				break;
			case 4:
			case 21:
			case 10:
				res = readDownloadInfos(c, false);
				break;
		}
		return res;
	}

	@Override
	public Object delete(SQLiteDatabase db) {
		switch (getOpType()) {
			case 3:
				Object param = getPayload();
				if (param instanceof Integer) {
					Integer ids = (Integer) param;
					if (ids != null && ids > 0) {
						// Returns the number of rows deleted; a missing or non-positive id falls
						// through to null.
						int rt = db.delete("marketdownloadingapplist", "appid=?",
								new String[]{"" + ids});
						return rt;
					}
				}
				break;
			case 13:
				Object obj = getPayload();
				if (obj instanceof String) {
					String pkgname = (String) obj;
					if (pkgname != null) {
						// Only rows in state 3 are removed, so entries for the same package in
						// other states survive.
						int rt = db.delete("marketdownloadingapplist",
								"apppackage_name=? and appstate=3",
								new String[]{"" + pkgname});
						return rt;
					}
				}
				break;
			case 14:
				Object obj2 = getPayload();
				if (obj2 instanceof ArrayList<?>) {
					ArrayList<DownloadAppBean> lists = (ArrayList<DownloadAppBean>) obj2;
					if (lists != null && lists.size() > 0) {
						// Builds an SQL id list; for ids 5 and 9 the builder holds "(5,9," and
						// deleteCharAt drops the trailing comma to give "(5,9)".
						StringBuilder sb = new StringBuilder();
						sb.append("(");
						for (DownloadAppBean item : lists) {
							if (item != null) {
								sb.append(item.getId() + ",");
							}
						}
						sb.deleteCharAt(sb.length() - 1);
						sb.append(")");
						// execSQL returns nothing, so op 14 yields null instead of a row count.
						db.execSQL("delete from marketdownloadingapplist where appid in " + sb);
					}
				}
				break;
		}
		return null;
	}

	@Override
	public Object update(SQLiteDatabase db) {
		switch (getOpType()) {
			case 11:
				Object paramObj = getPayload();
				if (paramObj instanceof String) {
					String pkgname = (String) paramObj;
					if (!TextUtils.isEmpty(pkgname)) {
						ContentValues values = new ContentValues();
						// Op 11 moves the package's state-2 rows to state 3 and stamps the current
						// time, the column every sorted query orders by.
						values.put("appstate", 3);
						values.put("download_success_time", System.currentTimeMillis());
						db.update("marketdownloadingapplist", values,
								"apppackage_name=? and appstate=2",
								new String[]{pkgname});
					}
				}
				break;
			case 2:
				Object paramInfo = getPayload();
				if (paramInfo instanceof DownloadInfo) {
					DownloadInfo info = (DownloadInfo) paramInfo;
					if (info != null) {
						// Only the fields from toUpdateValues change; the appid is concatenated
						// into the where clause instead of bound.
						db.update("marketdownloadingapplist", toUpdateValues(info), "appid=" + info.getAppid(), null);
					}
				}
				break;

			case 6:
				Object paramObj2 = getPayload();
				if (paramObj2 instanceof Integer) {
					// Unboxes the payload; no range check is made, unlike the id checks in the
					// delete and query paths.
					int id = (Integer) paramObj2;
					String whereClause = "appid=" + id;
					ContentValues values = new ContentValues();
					values.put("appstate", 1);
					db.update("marketdownloadingapplist", values, whereClause, null);
				}
				break;

			case 7:
				// Every row with a state between -2 and 2 (exclusive) is set to state 1
				ContentValues values = new ContentValues();
				values.put("appstate", 1);
				db.update("marketdownloadingapplist", values,
						"appstate < ? and appstate > ?",
						new String[]{"2", "-2"});
				break;

			case 8:
				Object param = getPayload();
				if (param instanceof ArrayList<?>) {
					ArrayList<DownloadInfo> lists = (ArrayList<DownloadInfo>) param;
					if (lists != null && lists.size() > 0) {
						try {
							// One transaction marks every listed appid with state -1. An exception
							// skips setTransactionSuccessful, so endTransaction rolls back the
							// whole batch.
							db.beginTransaction();
							ContentValues temp = new ContentValues();
							temp.put("appstate", -1);
							for (DownloadInfo item : lists) {
								if (item != null) {
									db.update("marketdownloadingapplist", temp,
											"appid=?", new String[]{"" + item.getAppid()});
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {

						} finally {
							db.endTransaction();
						}
					}
				}
				break;
			case 19:
				Object obj = getPayload();
				if (obj instanceof String) {
					String app_package_name = (String) obj;
					if (!TextUtils.isEmpty(app_package_name)) {
						ContentValues temp = new ContentValues();
						// Clears the upgrade flag and signature_type only on rows whose
						// appisupgrade is currently 1.
						temp.put("signature_type", 0);
						temp.put("appisupgrade", 0);
						db.update("marketdownloadingapplist", temp,
								"apppackage_name=? and appisupgrade=1",
								new String[]{app_package_name});
					}
				}
				break;
			case 15:
				Object objTo = getPayload();
				if (objTo instanceof ArrayList<?>) {
					ArrayList<DownloadAppBean> lists = (ArrayList<DownloadAppBean>) objTo;
					if (lists != null && lists.size() > 0) {
						// Same id-list construction as op 14, here setting state 1 on every listed
						// appid.
						StringBuilder sb = new StringBuilder();
						sb.append("(");
						for (DownloadAppBean item : lists) {
							if (item != null) {
								sb.append(item.getId() + ",");
							}
						}
						sb.deleteCharAt(sb.length() - 1);
						sb.append(")");
						db.execSQL("UPDATE marketdownloadingapplist set appstate=1 where appid in " + sb);
					}
				}
				break;
			case 17:
				Object obj2 = getPayload();
				if (obj2 instanceof DownloadInfo) {
					DownloadInfo info = (DownloadInfo) obj2;
					if (info != null) {
						// Rewrites the columns from toContentValues, appid included, for the row
						// matching the info's own appid.
						db.update("marketdownloadingapplist", toContentValues(info),
								"appid=?",
								new String[]{"" + info.getAppid()});
					}
				}
				break;
			case 18:
				Object obj3 = getPayload();
				if (obj3 instanceof ArrayList) {
					ArrayList<DownloadInfo> info = (ArrayList<DownloadInfo>) obj3;
					if (info != null && info.size() > 0) {
						try {
							// Updates every list item inside one transaction; a failure on any
							// item rolls back all of them.
							db.beginTransaction();
							for (DownloadInfo item : info) {
								if (item != null) {
									db.update("marketdownloadingapplist", toContentValues(item),
											"appid=?",
											new String[]{"" + item.getAppid()});
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {

						} finally {
							db.endTransaction();
						}
					}
				}
				break;
		}

		return null;
	}

	@Override
	public Object insert(SQLiteDatabase db) {
		switch (getOpType()) {
			case 1:
				Object param = getPayload();
				if (param instanceof DownloadInfo) {
					DownloadInfo info = (DownloadInfo) param;
					if (info != null) {
						// Inserts one row built by toContentValues; the row id from insert is not
						// returned.
						db.insert("marketdownloadingapplist", null, toContentValues(info));
					}
				}
				break;
			case 12:
				Object param2 = getPayload();
				if (param2 instanceof ArrayList<?>) {
					ArrayList<?> lists = (ArrayList<?>) param2;
					if (lists != null && lists.size() > 0) {
						try {
							db.beginTransaction();
							for (Object temp : lists) {
								// Each element is cast to DownloadInfo; a wrong element type
								// throws inside the try, and the transaction rolls back every
								// insert of the batch.
								db.insert("marketdownloadingapplist", null, toContentValues((DownloadInfo) temp));
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {

						} finally {
							db.endTransaction();
						}
					}
				}
				break;
		}
		return null;
	}

	@Override
	public Object select(SQLiteDatabase db) {
		return null;
	}

	@Override
	public Object syncDatabases(SQLiteDatabase db, SQLiteDatabase db2) {
		return null;
	}

	// Reads every row into a list, or only the first row when isList is false
	private Object readDownloadInfos(Cursor cursor, boolean isList) {
		// A null or empty cursor yields null in both modes, not an empty list. Column indexes are
		// resolved once, before the loop.
		if (cursor != null && cursor.getCount() > 0) {
			int appid_id = cursor.getColumnIndex("appid");
			int appname_id = cursor
					.getColumnIndex("appname");
			int pkgname_id = cursor
					.getColumnIndex("apppackage_name");
			int downloadurl_id = cursor
					.getColumnIndex("appdownloadurl");
			int downloadedsize_id = cursor
					.getColumnIndex("downloadedsize");
			int progressnum_id = cursor
					.getColumnIndex("progressnum");
			int appfilesize_id = cursor.getColumnIndex("appsize");
			int patch_size_id = cursor.getColumnIndex("patch_size");
			int appstate_id = cursor.getColumnIndex("appstate");
			int app_isupgrade_id = cursor
					.getColumnIndex("appisupgrade");
			int applogourl_id = cursor
					.getColumnIndex("applogourl");
			int app_versionname_id = cursor.getColumnIndex("appversionname");
			int app_versioncode_id = cursor.getColumnIndex("appvercode");
			int app_signature_id = cursor.getColumnIndex("appsignature");
			int signature_type_id = cursor.getColumnIndex("signature_type");
			int app_market_id = cursor.getColumnIndex("marketname");
			int app_market_appid_id = cursor.getColumnIndex("marketapp_id");
			int app_last_success_time = cursor.getColumnIndex("download_success_time");
			int app_temp_local_path = cursor.getColumnIndex("apptempfilelocalpath");
			int app_report_res = cursor.getColumnIndex("reported_begin");
			int head_length = cursor.getColumnIndex("head_length");

			DownloadInfo info = null;
			List<DownloadInfo> infos = null;
			if (isList) {
				infos = new ArrayList<DownloadInfo>();
			}
			// moveToNext starts from before the first row, which is where a cursor fresh from
			// db.query sits.
			while (cursor.moveToNext()) {
				info = new DownloadInfo();
				int appid = cursor.getInt(appid_id);
				String appname = cursor.getString(appname_id);
				long downloadedsize = cursor.getLong(downloadedsize_id);
				int progressnum = cursor.getInt(progressnum_id);
				String downloadurl = cursor.getString(downloadurl_id);
				long appfilesize = cursor.getLong(appfilesize_id);
				long patchsize = cursor.getLong(patch_size_id);
				int appstate = cursor.getInt(appstate_id);
				String apppackagename = cursor
						.getString(pkgname_id);
				int app_isupgrade = cursor.getInt(app_isupgrade_id);
				String applogourl = cursor.getString(applogourl_id);

				info.setAppid(appid);
				info.setAppname(appname);
				info.setDownlaodurl(downloadurl);
				info.setDownloadstate(appstate);
				info.setStartPos(downloadedsize);
				info.setFileSize(appfilesize);
				info.setProgress(progressnum);
				info.setPkname(apppackagename);
				info.setIsupgrade(app_isupgrade);
				info.setLogoUrl(applogourl);
				info.setAllSize(patchsize);
				String versionName = cursor.getString(app_versionname_id);
				long versionCode = cursor.getLong(app_versioncode_id);
				String signature = cursor.getString(app_signature_id);
				int sign_type = cursor.getInt(signature_type_id);
				String market = cursor.getString(app_market_id);
				int marketappid = cursor.getInt(app_market_appid_id);
				long lastsuccesstime = cursor.getLong(app_last_success_time);
				long reqHeadLen = cursor.getLong(head_length);
				// The apptempfilelocalpath column is read as an int and stored as the backup-path
				// flag; reported_begin likewise becomes the send flag.
				int isUseBackup = cursor.getInt(app_temp_local_path);
				int is_send = cursor.getInt(app_report_res);
				info.setVersionName(versionName);
				info.setVersionCode(versionCode);
				info.setSignatureSha1(signature);
				info.setSignatureType(sign_type);
				info.setMarketName(market);
				info.setmMarketAppId(marketappid);
				info.setDownloadSuccessTime(lastsuccesstime);
				info.setReqHeadLen(reqHeadLen);
				info.setIsUseBackupApkPath(isUseBackup);
				info.setIsSend(is_send);
				if (isList) {
					infos.add(info);
				} else {
					// In single mode the loop stops after the first row, so only that row is
					// built.
					break;
				}
			}
			if (isList) {
				return infos;
			} else {
				return info;
			}
		}
		return null;
	}

	/**
	 * Fills nearly every column that readDownloadInfos reads. download_success_time is not
	 * written, so an insert leaves it to the table definition and an update keeps the stored
	 * value. marketapp_id is put only when positive.
	 */
	private ContentValues toContentValues(DownloadInfo app) {
		ContentValues values = new ContentValues();
		values.put("appid", app.getAppid());
		values.put("appname", app.getAppname());
		values.put("appdownloadurl", app.getDownlaodurl());
		values.put("downloadedsize",
				app.getStartPos());
		values.put("progressnum",
				app.getProgress());
		values.put("appsize", app.getFileSize());
		values.put("patch_size", app.getAllSize());
		values.put("appisupgrade", app.getIsupgrade());
		values.put("applogourl", app.getLogoUrl());
		values.put("apppackage_name",
				app.getPkname());
		values.put("appstate",
				app.getDownloadstate());
		values.put("appversionname", app.getVersionName());
		values.put("appvercode", app.getVersionCode());
		values.put("appsignature", app.getSignatureSha1());
		values.put("signature_type", app.getSignatureType());
		values.put("marketname", app.getMarketName());
		values.put("head_length", app.getReqHeadLen());
		values.put("apptempfilelocalpath", app.getIsUseBackupApkPath());
		if (app.getmMarketAppId() > 0) {
			values.put("marketapp_id", app.getmMarketAppId());
		}
		values.put("reported_begin", app.getIsSend());
		return values;
	}

	/**
	 * head_length and download_success_time are put only when positive, so a zero in the info
	 * never overwrites a stored value; url, size, progress, state and send flag are always
	 * written.
	 */
	private ContentValues toUpdateValues(DownloadInfo app) {
		ContentValues values = new ContentValues();
		values.put("appdownloadurl", app.getDownlaodurl());
		if (app.getReqHeadLen() > 0)
			values.put("head_length", app.getReqHeadLen());
		values.put("downloadedsize", app.getStartPos());
		values.put("progressnum", app.getProgress());
		values.put("appstate", app.getDownloadstate());
		if (app.getDownloadSuccessTime() > 0) {
			values.put("download_success_time", app.getDownloadSuccessTime());
		}
		values.put("reported_begin", app.getIsSend());
		return values;
	}
}
