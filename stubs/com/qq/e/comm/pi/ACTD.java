/*
 * Stand-in for the ad SDK host's activity delegate interface: the host's ad activity hands its
 * lifecycle to the plug-in's delegate named by the intent extra "gdt_activity_delegate_name".
 */
package com.qq.e.comm.pi;

import android.content.res.Configuration;
import android.os.Bundle;

public interface ACTD {
    void onBeforeCreate(Bundle savedInstanceState);

    void onAfterCreate(Bundle savedInstanceState);

    void onResume();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
