/*
 * Receives package names when a download completes or an app installs.
 */
package com.download.inter;

public interface DownloadEventListener {

	void onDownloadComplete(String pkName);

	void onAppInstalled(String pkName);

}
