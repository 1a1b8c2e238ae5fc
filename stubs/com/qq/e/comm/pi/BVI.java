/*
 * Stand-in for the ad SDK host's interface of a banner plug-in: the host puts its view on screen.
 */
package com.qq.e.comm.pi;

import android.view.View;

public interface BVI {
    View getView();
}
