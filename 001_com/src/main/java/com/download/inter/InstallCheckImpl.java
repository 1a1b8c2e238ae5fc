/*
 * Flag supplier for the download library; isEnabled always returns false.
 */
package com.download.inter;

import com.download.application.FlagSupplier;

class InstallCheckImpl implements FlagSupplier {

	final DownloadManager manager;
	InstallCheckImpl(DownloadManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}
	
}
