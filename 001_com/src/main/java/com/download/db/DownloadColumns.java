/*
 * Exposes one shared array of the twenty-one column names for the downloading-app table; any
 * caller that indexes into it depends on this exact order.
 */
package com.download.db;

public class DownloadColumns {
    /**
     * 应用表中的所有列名数组。
     */
    public static final String[] columnNames = { "appid", "appname", "apptempfilelocalpath", "applogourl",
            "appdownloadurl", "apppackage_name", "appsize", "patch_size",
            "appstate", "appisupgrade", "downloadedsize", "progressnum",
            "appversionname", "appvercode", "appsignature", "signature_type",
            "marketname", "marketapp_id", "download_success_time","head_length","reported_begin" };
}
