package com.download.inter;

import com.download.application.StringSupplier;

/**
 * 下载目录的存储根路径；null 时使用默认路径
 */
class InstallResultAdapter implements StringSupplier {

	final DownloadManager manager;
	InstallResultAdapter(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public String getValue() {
		return null;
	}

}
