package com.qq.e.comm.plugin.web;

import com.qq.e.comm.plugin.ad.ADType;

/**
 * The ad an activity delegate shows in an app wall web view.
 */
public interface ACTDelegateCallback {
    ADType getADType();

    String getThreadId();

    String getPosId();
}
