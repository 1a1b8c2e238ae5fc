package com.qq.e.comm.plugin.web;

import com.qq.e.comm.plugin.ad.ADType;

/**
 * The ad a web view shows: its type, its run's thread id and its placement.
 */
public interface AdView {
    ADType getAdType();

    String getAdThreadId();

    String getPosId();
}
