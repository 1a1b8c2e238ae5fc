package com.download.db;

import com.download.logic.bean.DownloadInfo;

/**
 * 用于封装一次完整的数据库操作请求的实体类。
 * 包含操作类型、目标对象、操作码以及关联的应用信息等字段。
 */
public class DbRequest {

    /**
     * 操作类型
     */
    public int opType;

    /**
     * 操作数据载体
     */
    public Object payload;

    /**
     * 操作码
     */
    public short state;

    /**
     * 数据库操作目标对象
     */
    public DbTask target;

    /**
     * 应用ID，入队时用于替换队尾同一应用的请求
     */
    public int appId;

    /**
     * 构造函数，初始化一个数据库操作请求对象。
     *
     * @param opType  操作类型
     * @param data    操作数据
     * @param state   操作状态码
     * @param target  数据库操作目标
     */
    public DbRequest(int opType, Object data, short state, DbTask target) {
        this.opType = opType;
        this.payload = data;
        this.state = state;
        this.target = target;

        // 下载应用任务且操作类型为 2 时记录 appId
        if (target instanceof DownloadingAppDao2 && opType == 2) {
            if (data instanceof DownloadInfo) {
                DownloadInfo appInfo = (DownloadInfo) data;
                appId = appInfo.appid;
            }
        }
    }

    /**
     * 执行当前请求所对应的操作逻辑。
     * 若目标对象存在，则调用其 setup 方法执行具体数据库操作。
     */
    public void execute() {
        if (target != null) {
            // A request with no target runs nothing.
            target.setup(opType, payload, state);
        }
    }
}
