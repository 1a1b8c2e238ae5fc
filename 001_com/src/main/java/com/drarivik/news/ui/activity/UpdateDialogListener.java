/*
 * Handles the update dialog's positive button. It dismisses the dialog, then downloads or installs
 * the update depending on whether CloudMessageHandler has an APK path, shows a toast saying which
 * began, reports the outcome and hides the activity's update dot either way.
 */
package com.drarivik.news.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.drarivik.news.magicsquare.CloudMessageHandler;

import unnamed.StatsReporter;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final ActivityUser activity;

    UpdateDialogListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This is the same null test ActivityUser used to label the button, so the action matches
        // the label the user saw.
        String s = CloudMessageHandler.getApkPath(activity);
        // No path means no APK is on hand yet, so a download starts.
        if (s == null) {
            CloudMessageHandler.startApkDownload(activity);
            Toast.makeText(activity.getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
            StatsReporter.reportDialog(activity, 1, 2);
        } else {
            CloudMessageHandler.installApk(activity, s);
            Toast.makeText(activity.getApplicationContext(), "开始安装", Toast.LENGTH_SHORT).show();
            StatsReporter.reportDialog(activity, 1, 1);
        }
        // The dot is hidden after both branches, while the row keeps the click listener set in
        // initHook.
        activity.updateDotView.setVisibility(View.INVISIBLE);
    }
}
