/*
 * The two database model kinds: download APK and app report.
 */
package com.download.db;

public enum IDBModel$ModelType {
    Model_DownloadApk,
    Model_AppReport
}
