/*
 * Callback that receives a single integer state when it changes.
 */
package com.download.logic.basic;

public interface StateListener {
	
    void onStateChanged(int state);
}
