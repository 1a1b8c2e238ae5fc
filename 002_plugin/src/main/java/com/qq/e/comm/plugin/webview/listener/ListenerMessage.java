package com.qq.e.comm.plugin.webview.listener;

/**
 * A message the interstitial's web view hands to the listener of a name.
 */
public abstract class ListenerMessage {
}
