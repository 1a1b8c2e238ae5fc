/*
 * Carries the data for one app download: identity, package name, version strings and codes,
 * download and patch URLs, signature hashes, byte sizes, a 0 to 100 progress value and a progress
 * listener. Most members are plain getters and setters. The size methods convert byte counts to
 * megabytes rounded to one decimal, choosing between full and patch size by signatureType. The
 * copy constructor and clone each copy a different subset of fields, so fields outside that subset
 * take their declared defaults in the copy.
 */
package com.download.logic.bean;

import com.download.framework.file.BaseQueue;
import com.download.logic.basic.ProgressListener;

public class DownloadAppBean implements BaseQueue {

	private static final long serialVersionUID = 7851841833477137423L;

	/**
	 * The values are not in declaration order (DOWNLOAD_FAIL is 4, DOWNLOAD_INSTALLED is 3), so
	 * each constant is a distinct code rather than a step in a sequence.
	 */
	public static final int DOWNLOAD_BEGIN = 0;
	public static final int DOWNLOAD_SUCCESS = 1;
	public static final int DOWNLOAD_CANCEL = 2;
	public static final int DOWNLOAD_FAIL = 4;
	public static final int DOWNLOAD_INSTALLED = 3;
	public static final int DOWNLOAD_STOP_BY_NET = 12;
	public static final int DOWNLOAD_STOP_TO_DOWNLOAD = 13;
	public static final int DOWNLOAD_STOP_TO_DOWNLOAD1 = 14;
	public static final int DOWNLOAD_STOP = 11;
	public static final int INSTALL_FAILED = 9;
	public static final int DOWNLOAD_CLICK_INSTALL = 10;
	public static final int DOWNLOAD_FROM_OTHER = 7;

	private int id;
	private String name;
	/**
	 * Full package size in bytes; getSize and getNeedDownloadSize divide it by 1024*1024 to get
	 * megabytes.
	 */
	private long size;

	private long oldSize;

	/**
	 * Patch size in bytes, used in place of size by getNeedDownloadSize when signatureType is 4,
	 * and by the patch size methods.
	 */
	private long patchSize;

	private String patchLoadUrl = "";
	private String pkname = "";

	private String signatureSha1 = "";

	private String officialSigSha1;

	private String version;

	private String newversion;

	private long versioncode;

	private long newversioncode;
	private String downloadUrl;
	private String logoUrl;
	private int downLoadType = -2;
	/**
	 * Progress as a percentage; the size methods treat 100 as finished and 0 as nothing fetched.
	 */
	private int tempprogressdata = 0;
	private boolean isUpgradeListbean = false;
	private int catalog = -1;
	private int mMarketAppId;
	private short mMinsdkVersion;
	/**
	 * Starts at -1; only the value 4 makes getNeedDownloadSize use patchSize.
	 */
	private int signatureType = -1;

	private boolean isSysApp = false;
	private int action = -1;
	private int position = -1;
	private int subCatalog = -1;
	private String marketname = "";

	private String mTab1 = null;
	private String mPath = null;

	private long downloadSuccessTime;

	private boolean isstop = false;

	private String mMD5 = "";

	private long mDownloadTime = 0;

	public String getTab1() {
		return mTab1;
	}

	public void setTab1(String tab1) {
		mTab1 = tab1;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public long getDownloadTime() {
		return mDownloadTime;
	}

	/**
	 * Copied by neither the copy constructor nor clone, so copies start at 0.
	 */
	private int union = 0;
	public DownloadAppBean() {
		super();
	}

	/**
	 * Copies fields one by one, including isstop and tempprogressdata. It leaves oldSize,
	 * patchSize, patchLoadUrl, signatureType, mMarketAppId, isSysApp, mMD5 and the listener at
	 * their defaults. A null argument throws NullPointerException.
	 */
	public DownloadAppBean(DownloadAppBean bean) {
		id = bean.id;
		name = bean.name;
		size = bean.size;
		pkname = bean.pkname;
		signatureSha1 = bean.signatureSha1;
		officialSigSha1 = bean.officialSigSha1;
		version = bean.version;
		newversion = bean.newversion;
		versioncode = bean.versioncode;
		newversioncode = bean.newversioncode;
		downloadUrl = bean.downloadUrl;
		logoUrl = bean.logoUrl;
		downLoadType = bean.downLoadType;
		isstop = bean.isstop;
		tempprogressdata = bean.tempprogressdata;
		isUpgradeListbean = bean.isUpgradeListbean;
		catalog = bean.catalog;
		marketname = bean.marketname;
		mTab1 = bean.mTab1;
		mPath = bean.mPath;
		mDownloadTime = bean.mDownloadTime;
	}

	public int getCatalog() {
		return catalog;
	}

	public void setDownloadTime(long downloadTime) {
		mDownloadTime = downloadTime;
	}

	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}

	public String getMarketname() {
		return marketname;
	}

	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}

	public void setVersioncode(long versioncode) {
		this.versioncode = versioncode;
	}

	public short getmMinsdkVersion() {
		return mMinsdkVersion;
	}

	public void setmMinsdkVersion(short mMinsdkVersion) {
		this.mMinsdkVersion = mMinsdkVersion;
	}

	public boolean isUpgradeListbean() {
		return isUpgradeListbean;
	}

	public void setUpgradeListbean(boolean isUpdate) {
		this.isUpgradeListbean = isUpdate;
	}

	public int getTempprogressdata() {
		return tempprogressdata;
	}

	public void setTempprogressdata(int tempprogressdata) {
		this.tempprogressdata = tempprogressdata;
	}

	public long getVersioncode() {
		return versioncode;
	}

	/**
	 * Overload of the long setter taking an int; both write the same long field.
	 */
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public long getNewversioncode() {
		return newversioncode;
	}

	public void setNewversioncode(long newversioncode) {
		this.newversioncode = newversioncode;
	}

	public String getNewversion() {
		return newversion;
	}

	public void setNewversion(String newversion) {
		this.newversion = newversion;
	}

	public int getDownLoadType() {
		return downLoadType;
	}

	public void setDownLoadType(int downLoadType) {
		this.downLoadType = downLoadType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Converts bytes to megabytes rounded to one decimal and returns 0.1 when the result would be
	 * zero or less. For example 5,000,000 bytes gives 4.768, 47.68 rounds to 48, and 4.8 is
	 * returned; 10,000 bytes rounds to 0.0 and returns 0.1.
	 */
	public double getSize() {
		int pt = 1;
		double size0 = 0;
		if (size > 0) {
			size0 = (double) size / (1024 * 1024);
			double pointbase = Math.pow(10, pt);
			size0 = (double) Math.round(size0 * pointbase) / pointbase;
		}
		if (size0 <= 0) {
			size0 = 0.1;
		}
		return size0;
	}

	/**
	 * Same rounding and 0.1 floor as getSize, applied to patchSize.
	 */
	public double getPatchSize2() {
		int pt = 1;
		double patchSize0 = 0;
		if (patchSize > 0) {
			patchSize0 = (double) patchSize / (1024 * 1024);
			double pointbase = Math.pow(10, pt);
			patchSize0 = (double) Math.round(patchSize0 * pointbase)
					/ pointbase;
		}
		if (patchSize0 <= 0) {
			patchSize0 = 0.1;
		}
		return patchSize0;
	}

	/**
	 * Raw byte count, unlike getSize, which returns rounded megabytes.
	 */
	public long getSizeInt() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getPatchSize() {
		return patchSize;
	}

	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public String getSignatureSha1() {
		return signatureSha1;
	}

	public void setSignatureSha1(String signatureSha1) {
		this.signatureSha1 = signatureSha1;
	}

	public String getOfficialSigSha1() {
		return officialSigSha1;
	}

	public void setOfficialSigSha1(String officialSigSha1) {
		this.officialSigSha1 = officialSigSha1;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * Scales patchSize by the progress percentage and rounds to one decimal; for example 2,097,152
	 * bytes at 50 percent gives 1.0. With no patch or 0 progress it returns 0.
	 */
	public double getPatchCurSize() {
		double tempsize = 0;
		if (patchSize > 0 && tempprogressdata > 0) {
			tempsize = ((double) this.patchSize * getTempprogressdata() / 1024 / 1024 / 100);
			tempsize = (double) Math.round(tempsize * Math.pow(10, 1))
					/ Math.pow(10, 1);
		}

		// At 100 percent the value comes from getPatchSize2, so it matches the total shown,
		// including its 0.1 floor.
		if (patchSize > 0 && tempprogressdata == 100) {
			tempsize = getPatchSize2();
		}
		return tempsize;

	}

	public long getDownloadSuccessTime() {
		return downloadSuccessTime;
	}

	public void setDownloadSuccessTime(long downloadSuccessTime) {
		this.downloadSuccessTime = downloadSuccessTime;
	}

	public int getSignatureType() {
		return signatureType;
	}

	public void setSignatureType(int signatureType) {
		this.signatureType = signatureType;
	}

	public String getPatchLoadUrl() {
		return patchLoadUrl;
	}

	public void setPatchLoadUrl(String patchLoadUrl) {
		this.patchLoadUrl = patchLoadUrl;
	}

	private String soureApkUrl = "";

	public String getSoureApkUrl() {
		return soureApkUrl;
	}

	public void setSoureApkUrl(String soureApkUrl) {
		this.soureApkUrl = soureApkUrl;
	}

	public String getMD5() {
		return mMD5;
	}

	public void setMD5(String md5) {
		mMD5 = md5;
	}

	public void setOldSize(long oldSize) {
		this.oldSize = oldSize;
	}

	public long getOldSize() {
		return oldSize;
	}

	public int getmMarketAppId() {
		return mMarketAppId;
	}

	public void setmMarketAppId(int mMarketAppId) {
		this.mMarketAppId = mMarketAppId;
	}

	/**
	 * Megabytes still to fetch from the remaining percentage, rounded to one decimal, with no 0.1
	 * floor. For example a size of 10,485,760 bytes at progress 30 leaves 70 percent and gives
	 * 7.0; progress 100 gives 0.0.
	 */
	public double getNeedDownloadSize() {
		double needDownloadSize = 0;
		int needProgress = 100 - tempprogressdata;
		if (signatureType == 4) {
			needDownloadSize = this.patchSize * (needProgress) / 100d / 1024
					/ 1024d;
			needDownloadSize = Math.round(needDownloadSize * 10d) / 10d;
			return needDownloadSize;
		} else {
			needDownloadSize = this.size * (needProgress) / 100d / 1024 / 1024d;
			needDownloadSize = Math.round(needDownloadSize * 10d) / 10d;
			return needDownloadSize;
		}
	}

	/**
	 * Copies oldSize, the patch fields, signatureType, mMarketAppId, isSysApp, mMD5 and the
	 * listener, which the copy constructor skips. It leaves tempprogressdata, isstop, soureApkUrl,
	 * union, action, position, subCatalog, downloadSuccessTime and mMinsdkVersion at their
	 * defaults, so a clone starts at 0 progress.
	 */
	@Override
	public DownloadAppBean clone() {
		DownloadAppBean bean = new DownloadAppBean();
		bean.setId(id);
		bean.setName(name);
		bean.setOldSize(oldSize);
		bean.setSize(size);
		bean.setPatchSize(patchSize);
		bean.setPatchLoadUrl(patchLoadUrl);
		bean.setPkname(pkname);
		bean.setSignatureSha1(signatureSha1);
		bean.setOfficialSigSha1(officialSigSha1);
		bean.setVersion(version);
		bean.setNewversion(newversion);
		bean.setVersioncode(versioncode);
		bean.setNewversioncode(newversioncode);
		bean.setDownloadUrl(downloadUrl);
		bean.setLogoUrl(logoUrl);
		bean.setDownLoadType(downLoadType);
		bean.setUpgradeListbean(isUpgradeListbean);
		bean.setCatalog(catalog);
		bean.setmMarketAppId(mMarketAppId);
		bean.setSignatureType(signatureType);
		bean.setCatalog(catalog);
		bean.setMarketname(marketname);
		bean.setTab1(mTab1);
		bean.setPath(mPath);
		bean.setDownloadTime(mDownloadTime);
		// isSysApp has no setter, so it is copied by direct field access.
		bean.isSysApp = isSysApp;
		bean.setMD5(mMD5);
		// Passed by reference, so the clone and the original hold the same listener object.
		bean.setDownloadProgressListener(downloadProgressListener);
		return bean;
	}

	private ProgressListener downloadProgressListener = null;

	public void setDownloadProgressListener(ProgressListener downloadProgressListener) {
		this.downloadProgressListener = downloadProgressListener;
	}

	public ProgressListener getDownloadProgressListener() {
		return downloadProgressListener;
	}
	public int getUnion() {
		return union;
	}
	public void setUnion(int union) {
		this.union = union;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	public int getSubCatalog() {
		return subCatalog;
	}

	public int getPosition() {
		return position;
	}

	public void setSubCatalog(int subCatalog) {
		this.subCatalog = subCatalog;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}
