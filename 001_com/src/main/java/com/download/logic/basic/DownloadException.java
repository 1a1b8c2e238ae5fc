/*
 * Defines the checked exception raised when a download fails, carrying a numeric failure category
 * and, optionally, the HTTP status that triggered it.
 */
package com.download.logic.basic;

/**
 * 下载时的异常
 * 
 */
public class DownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    /** 网络异常 */
    public static final int NET_IO_EXCEPTION = 1;
    /** 服务器状态异常 */
    public static final int RESPONSE_STATUS_EXCEPTON = 2;
    /** 存储异常 */
    public static final int STORAGE_EXCEPTION = 3;
    public static final int FILE_CHECK_EXCEPTION = 4;
    /** SDCARD未挂载 */
    public static final int SDCARD_UNMOUNTED = 5;
    /** 文件创建失败 */
    public static final int FILE_CREATE_ERR = 6;
    /** 文件或者文件夹找不到 */
    public static final int FILE_OR_DIR_BEEN_DELETED = 7;

    /** 下载到文件返回的数据长度不匹配 */
    public static final int RESPONSE_LENGTH_ERROR = 701;

    /**
     * Failure category, one of the constants above; 701 is kept apart from the small 1–7 range.
     */
    public int code;
    /**
     * Left at 0 when built with the two-argument constructor, so 0 means no HTTP status was
     * recorded.
     */
    public int httpReponseCode;
    String mMsg;

    public DownloadException(int code, String msg) {
        super(msg);
        this.code = code;
        mMsg = msg;
    }

    /**
     * Use this form when the server answered and its HTTP status should be reported alongside the
     * category.
     */
    public DownloadException(int code, int resCode, String msg) {
        super(msg);
        this.code = code;
        this.httpReponseCode = resCode;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "DE [code=" + code + ", resCode=" + httpReponseCode + ", mMsg=" + mMsg + "]";
    }
}
