/*
 * Progress callback; the worker passes error code 0 with whole percents.
 */
package com.download.logic.basic;

public interface ProgressListener {
    void onProgress(int appid,int errorCode, int percent,String pkgname);
}
