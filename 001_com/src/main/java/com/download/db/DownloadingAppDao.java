/*
 * Keeps download records in an in-memory list: queries are answered from that list, and every
 * other request changes the list at once and is then queued for a background data model.
 * handleRequest is the synchronized entry point. It dispatches on a request code (5 query, 2
 * remove, 3 update, 1 insert) and then on a type code to a switch case. Each case builds
 * FieldCondition filters or value maps and passes them, with the list, to DbExecutor helpers. The
 * shared field result holds what the queued DbRequest receives. Static SQL strings with onCreate
 * and onUpgrade create the table and add any columns an older database lacks.
 */
package com.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载记录的内存列表，非查询的改动会另外排队交给数据模型处理。
 */
public class DownloadingAppDao extends TableModel {
    /**
     * Backing model for the list. It supplies the initial records in isReady and is handed to
     * every queued DbRequest, so later writes reach it only through the queue.
     */
    private DbTask dataModel;
    /**
     * Records held in memory. Every query reads from it and every write changes it before the
     * write is queued. It is never null after isReady.
     */
    private ArrayList downloadList;
    /**
     * Payload for the next queued DbRequest. handleRequest sets it to the caller's param, and some
     * write cases replace it with cloned copies. It is shared state, so it is only consistent
     * while the synchronized handleRequest holds the lock.
     */
    private Object result;

    private static DownloadingAppDao instance;

    /**
     * Lazy singleton. Synchronizing the method stops two threads from each building an instance,
     * which would load the list twice.
     */
    public static synchronized DownloadingAppDao getInstance() {
        if (instance == null) {
            instance = new DownloadingAppDao();
        }

        return instance;
    }

    /**
     * dataModel must be assigned before isReady runs, because isReady calls setup and getResult on
     * it.
     */
    private DownloadingAppDao() {
        dataModel = new DownloadingAppDao2();
        modelType = IDBModel$ModelType.Model_DownloadApk;
        isReady();
    }

    /**
     * Loads the list from the data model by issuing the same type 0 / request 5 pair that
     * queryDownloads treats as "all records". Calling it again replaces downloadList with a fresh
     * result. It always returns true.
     */
    @Override
    protected synchronized boolean isReady() {
        dataModel.setup(0, null, (short) 5);
        downloadList = (ArrayList) dataModel.getResult();
        // A null result from the model becomes an empty list, so the adds and filters below never
        // meet a null list.
        if (downloadList == null) {
            downloadList = new ArrayList();
        }
        return true;
    }

    /**
     * Runs the in-memory change first and then queues the same request, so callers see the change
     * in the list before the model stores it. Only request 5 returns data; the write handlers
     * always return null.
     */
    public synchronized Object handleRequest(int type, Object param, short request) {
        // result defaults to the caller's own object. Cases that clone their input overwrite it,
        // so the queue gets a copy that later caller changes cannot alter.
        result = param;
        Object feedBack = null;
        if (request == 5) {
            feedBack = queryDownloads(type, param);
        } else if (request == 2) {
            feedBack = modifyDownloads(type, param);
        } else if (request == 3) {
            feedBack = updateRecords(type, param);
        } else if (request == 1) {
            feedBack = addRecords(type, param);
        }

        // 非查询请求另外排队交给数据模型处理
        if (request != 5) {
            // Every request code except 5 is queued, including codes other than 1, 2 and 3 that
            // changed nothing here. The queued request carries result as it stands after the
            // handler ran.
            DbExecutor.getInstance().enqueue(new DbRequest(type, result, request, dataModel));
        }
        return feedBack;
    }

    /**
     * 查询下载列表。
     */
    private Object queryDownloads(int type, Object param) {
        // Only reads downloadList and never sets result. Types not listed, and params that fail
        // the type or range checks, yield null.
        switch (type) {
            // 获取所有下载记录
            case 0:
                // An empty filter list is passed, so the call is not narrowed by any condition.
                // The order argument "downloadSuccessTime desc" is the same one every query in
                // this method uses.
                return DbExecutor.selectAllMatching(downloadList, new ArrayList(),
                        "downloadSuccessTime desc");

            // 按 appid 查询最新的一条下载记录
            case 4:
                // param must be an Integer above zero. For example, 0 or a String skips the lookup
                // and returns null.
                if (param instanceof Integer) {
                    Integer id = (Integer) param;
                    if (id != null && id > 0) {
                        FieldCondition condition = new FieldCondition();
                        condition.fieldName = "appid";
                        condition.operator = 1;
                        condition.value = id;
                        ArrayList items = DbExecutor.selectByCondition(downloadList,
                                condition,
                                "downloadSuccessTime desc");
                        if (items != null && items.size() > 0) {
                            // Only the first element of the returned list is given back, not the
                            // whole list.
                            return items.get(0);
                        }
                    }
                }
                break;

            // 按包名查询 downloadstate 为 3 的最新一条记录
            case 10:
                if (param instanceof String) {
                    String packageName = (String) param;
                    // TextUtils.isEmpty is true for null or "", so such names return null without
                    // a lookup.
                    if (!TextUtils.isEmpty(packageName)) {
                        ArrayList filter = new ArrayList();
                        FieldCondition stateCondition = new FieldCondition();
                        stateCondition.fieldName = "downloadstate";
                        stateCondition.operator = 1;
                        stateCondition.value = 3;
                        FieldCondition packageCondition = new FieldCondition();
                        packageCondition.fieldName = "pkname";
                        packageCondition.operator = 1;
                        packageCondition.value = packageName;
                        filter.add(stateCondition);
                        filter.add(packageCondition);
                        // Both conditions go into one list for selectAllMatching. The first
                        // element of its result is returned, or null if the result is null or
                        // empty.
                        ArrayList successDownloads = DbExecutor.selectAllMatching(downloadList,
                                filter,
                                "downloadSuccessTime desc");
                        if (successDownloads != null && successDownloads.size() > 0) {
                            return successDownloads.get(0);
                        }
                    }
                }
                break;

            // 查询 downloadstate 为 1 或 -3 的记录
            case 16: {
                ArrayList filter = new ArrayList();
                FieldCondition firstState = new FieldCondition();
                firstState.fieldName = "downloadstate";
                firstState.operator = 1;
                firstState.value = 1;
                FieldCondition secondState = new FieldCondition();
                secondState.fieldName = "downloadstate";
                secondState.operator = 1;
                secondState.value = -3;
                filter.add(firstState);
                filter.add(secondState);
                return DbExecutor.selectAnyMatching(downloadList,
                        filter,
                        "downloadSuccessTime desc");
            }

            // 查询 downloadstate 为 2 的记录
            case 20: {
                // Ignores param and returns the selectByCondition result as is, so callers get a
                // list or null rather than a single record.
                FieldCondition condition = new FieldCondition();
                condition.fieldName = "downloadstate";
                condition.operator = 1;
                condition.value = 2;
                return DbExecutor.selectByCondition(downloadList,
                        condition,
                        "downloadSuccessTime desc");
            }

            // 按包名查询最新的一条记录
            case 21:
                // Same as type 10 without the downloadstate condition. The first match for the
                // package name is returned whatever its state.
                if (param instanceof String) {
                    String packageName = (String) param;
                    if (!TextUtils.isEmpty(packageName)) {
                        ArrayList filter2 = new ArrayList();
                        FieldCondition packageCondition = new FieldCondition();
                        packageCondition.fieldName = "pkname";
                        packageCondition.operator = 1;
                        packageCondition.value = packageName;
                        filter2.add(packageCondition);
                        ArrayList successDownloads2 = DbExecutor.selectAllMatching(downloadList,
                                filter2,
                                "downloadSuccessTime desc");
                        if (successDownloads2 != null && successDownloads2.size() > 0) {
                            return successDownloads2.get(0);
                        }
                    }
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * 删除下载记录。
     */
    public Object modifyDownloads(int type, Object param) {
        // Public and unsynchronized. Called directly, it changes the list and result without the
        // lock and without queueing anything. It always returns null.
        switch (type) {
            // 根据 appid 删除下载记录
            case 3:
                // A non-Integer param or a value of 0 or less removes nothing, but handleRequest
                // still queues the request with the original param.
                if (param instanceof Integer) {
                    Integer value = (Integer) param;
                    if (value != null && value > 0) {
                        FieldCondition id = new FieldCondition();
                        id.fieldName = "appid";
                        id.operator = 1;
                        id.value = value;
                        DbExecutor.removeByCondition(downloadList, id);
                    }
                }
                break;

            // 根据包名删除 downloadstate 为 3 的记录
            case 13:
                // Both the downloadstate and pkname conditions are passed to removeAllMatching in
                // one list.
                if (param instanceof String) {
                    String packageName = (String) param;
                    if (!TextUtils.isEmpty(packageName)) {
                        ArrayList filter = new ArrayList();
                        FieldCondition stateCondition = new FieldCondition();
                        stateCondition.fieldName = "downloadstate";
                        stateCondition.operator = 1;
                        stateCondition.value = 3;
                        FieldCondition packageCondition = new FieldCondition();
                        packageCondition.fieldName = "pkname";
                        packageCondition.operator = 1;
                        packageCondition.value = packageName;
                        filter.add(stateCondition);
                        filter.add(packageCondition);
                        DbExecutor.removeAllMatching(downloadList, filter);
                    }
                }
                break;

            // 删除一组下载记录。
            case 14:
                // Matches each item's getId() against the appid field. Null items are skipped, and
                // a non-ArrayList param does nothing here.
                if (param instanceof ArrayList) {
                    ArrayList items = (ArrayList) param;
                    if (items != null && items.size() > 0) {
                        ArrayList deletedList = new ArrayList();
                        for (DownloadAppBean item : (ArrayList<DownloadAppBean>) items) {
                            if (item != null) {
                                FieldCondition id = new FieldCondition();
                                id.fieldName = "appid";
                                id.operator = 1;
                                id.value = item.getId();
                                DbExecutor.removeByCondition(downloadList, id);
                                // Every non-null item's clone is collected whether or not a record
                                // matched. For [A, null, B], deletedList holds clones of A and B.
                                deletedList.add(item.clone());
                            }
                        }
                        // The queue gets the clones rather than the caller's list. If the list is
                        // empty, result stays as param.
                        result = deletedList;
                    }
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * 更新下载记录。
     */
    public Object updateRecords(int type, Object param) {
        // Public and unsynchronized, like modifyDownloads. Each case rewrites matching records in
        // place through DbExecutor, and the method always returns null.
        switch (type) {
            // 更新下载进度相关字段
            case 2:
                // param must be a DownloadInfo. Any other non-null type throws ClassCastException
                // at the cast, before the list is touched.
                if (param != null) {
                    DownloadInfo info = (DownloadInfo) param;
                    FieldCondition id = new FieldCondition();
                    id.fieldName = "appid";
                    id.operator = 1;
                    id.value = info.getAppid();
                    // The value map is built from a clone, so later edits to the caller's object
                    // do not reach the map.
                    DbExecutor.updateByCondition(downloadList,
                            buildProgressValues(info.clone()),
                            id);
                    // A second clone, separate from the one used for the map, becomes the queued
                    // payload.
                    result = info.clone();
                }
                break;

            // 根据 appid 把 downloadstate 改为 1
            case 6:
                // Only values above zero are used, and the update changes just downloadstate.
                if (param instanceof Integer) {
                    Integer value = (Integer) param;
                    if (value != null && value > 0) {
                        FieldCondition id = new FieldCondition();
                        id.fieldName = "appid";
                        id.operator = 1;
                        id.value = value;
                        DbExecutor.updateByCondition(downloadList,
                                buildStateOnlyValues(1), id);
                    }
                }
                break;

            // 把符合两个 downloadstate 条件的记录改为 1
            case 7: {
                // Ignores param. The two downloadstate conditions use operator codes 3 and 2,
                // unlike the code 1 used elsewhere. Matches get downloadstate 1 and nothing else.
                ArrayList filter = new ArrayList();
                FieldCondition firstState = new FieldCondition();
                firstState.fieldName = "downloadstate";
                firstState.operator = 3;
                firstState.value = 2;
                FieldCondition secondState = new FieldCondition();
                secondState.fieldName = "downloadstate";
                secondState.operator = 2;
                secondState.value = -2;
                filter.add(firstState);
                filter.add(secondState);
                DbExecutor.updateMatching(downloadList,
                        buildStateOnlyValues(1),
                        filter);
                break;
            }

            // 把一组下载记录的 downloadstate 改为 -1
            case 8:
                // Matches on each DownloadInfo's getAppid(). Null items are skipped, and each
                // non-null item's clone goes to the queued payload.
                if (param instanceof ArrayList) {
                    ArrayList items = (ArrayList) param;
                    if (items != null && items.size() > 0) {
                        ArrayList updatedList = new ArrayList();
                        for (DownloadInfo item : (ArrayList<DownloadInfo>) items) {
                            if (item != null) {
                                FieldCondition id = new FieldCondition();
                                id.fieldName = "appid";
                                id.operator = 1;
                                id.value = item.getAppid();
                                DbExecutor.updateByCondition(downloadList,
                                        buildStateOnlyValues(-1), id);
                                updatedList.add(item.clone());
                            }
                        }
                        result = updatedList;
                    }
                }
                break;

            // 按包名把 downloadstate 为 2 的记录改为 3，并记录时间
            case 11:
                // An empty or null package name changes nothing here, though the request is still
                // queued.
                if (param instanceof String) {
                    String packageName = (String) param;
                    if (!TextUtils.isEmpty(packageName)) {
                        ArrayList filter2 = new ArrayList();
                        FieldCondition packageCondition = new FieldCondition();
                        packageCondition.fieldName = "pkname";
                        packageCondition.operator = 1;
                        packageCondition.value = packageName;
                        FieldCondition stateCondition = new FieldCondition();
                        stateCondition.fieldName = "downloadstate";
                        stateCondition.operator = 1;
                        stateCondition.value = 2;
                        filter2.add(packageCondition);
                        filter2.add(stateCondition);
                        // buildStateValues also stamps downloadSuccessTime with the current clock,
                        // so a matched record's time becomes the moment this call runs.
                        DbExecutor.updateMatching(downloadList,
                                buildStateValues(3),
                                filter2);
                    }
                }
                break;

            // 把一组下载记录的 downloadstate 改为 1
            case 15:
                // Same as type 8 but for DownloadAppBean items: it matches on getId() and sets
                // downloadstate to 1.
                if (param instanceof ArrayList) {
                    ArrayList items = (ArrayList) param;
                    if (items != null && items.size() > 0) {
                        ArrayList updatedList = new ArrayList();
                        for (DownloadAppBean item : (ArrayList<DownloadAppBean>) items) {
                            if (item != null) {
                                FieldCondition id = new FieldCondition();
                                id.fieldName = "appid";
                                id.operator = 1;
                                id.value = item.getId();
                                DbExecutor.updateByCondition(downloadList,
                                        buildStateOnlyValues(1), id);
                                updatedList.add(item.clone());
                            }
                        }
                        result = updatedList;
                    }
                }
                break;

            // 更新一条下载记录的全部字段
            case 17:
                // Like type 2 but writes the full value map, so null or zero fields in info
                // overwrite stored values, except mMarketAppId.
                if (param != null) {
                    DownloadInfo info = (DownloadInfo) param;
                    FieldCondition id = new FieldCondition();
                    id.fieldName = "appid";
                    id.operator = 1;
                    id.value = info.getAppid();
                    DbExecutor.updateByCondition(downloadList,
                            buildContentValues(info.clone()),
                            id);
                    result = info.clone();
                }
                break;

            // 更新一组下载记录
            case 18:
                // Batch form of type 17. Each non-null item is matched on its own appid and cloned
                // into the queued payload.
                if (param instanceof ArrayList) {
                    ArrayList items = (ArrayList) param;
                    if (items != null && items.size() > 0) {
                        ArrayList updatedList = new ArrayList();
                        for (DownloadInfo item : (ArrayList<DownloadInfo>) items) {
                            if (item != null) {
                                FieldCondition id = new FieldCondition();
                                id.fieldName = "appid";
                                id.operator = 1;
                                id.value = item.getAppid();
                                DbExecutor.updateByCondition(downloadList,
                                        buildContentValues(item.clone()),
                                        id);
                                updatedList.add(item.clone());
                            }
                        }
                        result = updatedList;
                    }
                }
                break;

            // 按包名清除升级标记
            case 19:
                // Only records with that package and isupgrade equal to 1 change.
                // buildUpgradeValues(0) sets both signatureType and isupgrade to 0.
                if (param instanceof String) {
                    String packageName = (String) param;
                    if (!TextUtils.isEmpty(packageName)) {
                        ArrayList filter2 = new ArrayList();
                        FieldCondition packageCondition = new FieldCondition();
                        packageCondition.fieldName = "pkname";
                        packageCondition.operator = 1;
                        packageCondition.value = packageName;
                        FieldCondition upgradeCondition = new FieldCondition();
                        upgradeCondition.fieldName = "isupgrade";
                        upgradeCondition.operator = 1;
                        upgradeCondition.value = 1;
                        filter2.add(packageCondition);
                        filter2.add(upgradeCondition);
                        DbExecutor.updateMatching(downloadList,
                                buildUpgradeValues(0),
                                filter2);
                    }
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * 添加下载记录。
     */
    public Object addRecords(int type, Object param) {
        // Public and unsynchronized. It appends clones to downloadList and always returns null.
        switch (type) {
            // 添加一条下载记录。
            case 1:
                if (param != null) {
                    DownloadInfo newInfo = ((DownloadInfo) param).clone();
                    // Records with appid of 0 or less are not added to the list.
                    if (newInfo != null && newInfo.getAppid() > 0) {
                        downloadList.add(newInfo);
                    }
                    // result is set even when nothing was added, so a record with appid 0 is still
                    // queued as an insert.
                    result = newInfo.clone();
                }
                break;

            // 插入多条下载记录。
            case 12:
                // Example: [A(appid 5), null, B(appid 0)] leaves newList holding only a clone of
                // A.
                if (param instanceof ArrayList) {
                    ArrayList params = (ArrayList) param;
                    if (params != null && params.size() > 0) {
                        ArrayList newList = new ArrayList();
                        for (DownloadInfo info : (ArrayList<DownloadInfo>) params) {
                            if (info != null) {
                                if (info.getAppid() > 0) {
                                    newList.add(info.clone());
                                }
                            }
                        }
                        if (newList.size() > 0) {
                            downloadList.addAll(newList);
                        }
                        // The queue gets a copy of newList, even when it is empty. downloadList
                        // keeps the clones themselves.
                        result = DbExecutor.copyList(newList);
                    }
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Example: buildStateValues(3) gives {downloadstate: 3, downloadSuccessTime: now in epoch
     * milliseconds}.
     */
    private HashMap buildStateValues(int state) {
        HashMap values = new HashMap();
        values.put("downloadstate", state);
        values.put("downloadSuccessTime", System.currentTimeMillis());
        return values;
    }

    /**
     * Changes only downloadstate, so all other fields of matched records stay as they are.
     */
    private HashMap buildStateOnlyValues(int state) {
        HashMap values = new HashMap();
        values.put("downloadstate", state);
        return values;
    }


    /**
     * The argument goes to signatureType, while isupgrade is always set to 0.
     */
    private HashMap buildUpgradeValues(int state) {
        HashMap values = new HashMap();
        values.put("signatureType", state);
        values.put("isupgrade", 0);
        return values;
    }

    /**
     * 构造下载进度更新的值
     *
     * @param info 下载数据封装对象
     */
    private HashMap buildProgressValues(DownloadInfo info) {
        // Returns null for a null info, and that null is passed straight to updateByCondition.
        HashMap values;
        if (info == null) {
            values = null;
        } else {
            values = new HashMap();
            values.put("downlaodurl", info.getDownlaodurl());
            // reqHeadLen is put only when positive. A zero reqHeadLen leaves the stored header
            // length unchanged.
            if (info.getReqHeadLen() > 0) {
                values.put("reqHeadLen", info.getReqHeadLen());
            }
            values.put("startPos", info.getStartPos());
            values.put("progress", info.getProgress());
            values.put("downloadstate", info.getDownloadstate());
            // The same rule applies to the success time. With reqHeadLen 0 and time 0, the map
            // holds only downlaodurl, startPos, progress and downloadstate.
            if (info.getDownloadSuccessTime() > 0) {
                values.put("downloadSuccessTime", info.getDownloadSuccessTime());
            }
        }

        return values;
    }

    /**
     * 构造所有键值对
     *
     * @param info 下载数据封装对象
     */
    private HashMap buildContentValues(DownloadInfo info) {
        // Writes every field of info, including appid and nulls, so an update fully replaces a
        // matched record's contents.
        HashMap values;
        if (info == null) {
            values = null;
        } else {
            values = new HashMap();
            values.put("appid", info.getAppid());
            values.put("appname", info.getAppname());
            values.put("downlaodurl", info.getDownlaodurl());
            values.put("startPos", info.getStartPos());
            values.put("progress", info.getProgress());
            values.put("fileSize", info.getFileSize());
            values.put("allSize", info.getAllSize());
            values.put("isupgrade", info.getIsupgrade());
            values.put("logoUrl", info.getLogoUrl());
            values.put("pkname", info.getPkname());
            values.put("downloadstate", info.getDownloadstate());
            values.put("versionName", info.getVersionName());
            values.put("versionCode", info.getVersionCode());
            values.put("signatureSha1", info.getSignatureSha1());
            values.put("signatureType", info.getSignatureType());
            values.put("marketName", info.getMarketName());
            values.put("reqHeadLen", info.getReqHeadLen());
            // mMarketAppId is the one conditional key. A value of 0 or less keeps the stored
            // value.
            if (info.getmMarketAppId() > 0) {
                values.put("mMarketAppId", info.getmMarketAppId());
            }
            values.put("isUseBackupApkPath", info.getIsUseBackupApkPath());
            values.put("isSend", info.getIsSend());
        }

        return values;
    }

    /**
     * The full current schema. It already lists every column that the ALTER statements below add,
     * and "if not exists" makes running it again harmless.
     */
    static String createTableSql = "create table if not exists marketdownloadingapplist(id INTEGER primary key AUTOINCREMENT,appid INTEGER,appname VARCHAR,"
            + "apppackage_name VARCHAR,appdownloadurl VARCHAR,downloadedsize INTEGER,apptempfilelocalpath VARCHAR,progressnum INTEGER,appsize INTEGER,patch_size INTEGER,appstate INTEGER,applogourl VARCHAR,"
            + "appisupgrade INTEGER,appversionname VARCHAR,appvercode INTEGER,appsignature VARCHAR,signature_type INTEGER,marketname VARCHAR,download_success_time INTEGER,marketapp_id INTEGER,head_length INTEGER,reported_begin INTEGER)";

    /**
     * One ALTER statement per column. Each runs only when addMissingColumns finds its key still
     * false in the column map.
     */
    static String addLogoUrlSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN applogourl VARCHAR ;";

    static String addIsUpgradeSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN appisupgrade INTEGER ;";

    static String addVersionNameSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN appversionname VARCHAR; ";

    static String addVersionCodeSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN appvercode INTEGER;";

    static String addSignatureSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN appsignature VARCHAR;";

    static String addSignatureTypeSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN signature_type INTEGER;";

    static String addPatchSizeSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN patch_size INTEGER;";

    static String addMarketNameSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN marketname VARCHAR;";

    static String addDownloadSuccessTimeSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN download_success_time INTEGER;";

    static String addHeadLengthSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN head_length INTEGER;";

    static String addMarketAppIdSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN marketapp_id INTEGER;";

    static String addReportedBeginSql = "ALTER TABLE marketdownloadingapplist ADD COLUMN reported_begin INTEGER;";

    /**
     * Creates the table only. The column patching in onUpgrade is not needed here because
     * createTableSql already holds every column.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * For versions below 2 the table may not exist, so it is created first. Column patching then
     * runs on every upgrade, whatever the versions.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL(createTableSql);
        }
        addMissingColumns(db);
    }

    /**
     * Every key starts false, and any key that fillExistingColumns does not mark true gets an
     * ALTER TABLE. SQLite rejects adding a column that already exists, so the marking must match
     * the real table.
     */
    private static void addMissingColumns(SQLiteDatabase db) {
        Map columns = buildColumnMap();
        fillExistingColumns(db, "marketdownloadingapplist", columns);

        // The unboxing cast throws NullPointerException if the key is absent. A new column needs
        // its key in buildColumnMap as well as its own check here.
        if (!(Boolean) columns.get("applogourl")) {
            db.execSQL(addLogoUrlSql);
        }

        if (!(Boolean) columns.get("appisupgrade")) {
            db.execSQL(addIsUpgradeSql);
        }

        if (!(Boolean) columns.get("appversionname")) {
            db.execSQL(addVersionNameSql);
        }

        if (!(Boolean) columns.get("appvercode")) {
            db.execSQL(addVersionCodeSql);
        }

        if (!(Boolean) columns.get("appsignature")) {
            db.execSQL(addSignatureSql);
        }

        if (!(Boolean) columns.get("signature_type")) {
            db.execSQL(addSignatureTypeSql);
        }

        if (!(Boolean) columns.get("marketname")) {
            db.execSQL(addMarketNameSql);
        }

        if (!(Boolean) columns.get("patch_size")) {
            db.execSQL(addPatchSizeSql);
        }

        if (!(Boolean) columns.get("download_success_time")) {
            db.execSQL(addDownloadSuccessTimeSql);
        }

        if (!(Boolean) columns.get("marketapp_id")) {
            db.execSQL(addMarketAppIdSql);
        }

        if (!(Boolean) columns.get("head_length")) {
            db.execSQL(addHeadLengthSql);
        }

        if (!(Boolean) columns.get("reported_begin")) {
            db.execSQL(addReportedBeginSql);
        }
    }

    /**
     * Keys must match the column names in the ALTER statements exactly. A key that is missing or
     * misspelled leads to a NullPointerException or a duplicate-column error in addMissingColumns.
     */
    private static Map buildColumnMap() {
        Map columns = new HashMap();
        columns.put("applogourl", false);
        columns.put("appisupgrade", false);
        columns.put("appversionname", false);
        columns.put("appvercode", false);
        columns.put("appsignature", false);
        columns.put("signature_type", false);
        columns.put("marketname", false);
        columns.put("patch_size", false);
        columns.put("download_success_time", false);
        columns.put("marketapp_id", false);
        columns.put("head_length", false);
        columns.put("reported_begin", false);
        return columns;
    }
}
