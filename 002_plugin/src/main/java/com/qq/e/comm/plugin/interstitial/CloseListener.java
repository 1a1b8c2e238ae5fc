/*
 * Marker message whose arrival makes the full-screen interstitial delegate finish its activity.
 */
package com.qq.e.comm.plugin.interstitial;

import com.qq.e.comm.plugin.webview.listener.ListenerMessage;

public final class CloseListener extends ListenerMessage {

}
