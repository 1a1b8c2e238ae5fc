/*
 * Holds the state of one app download: sizes, progress, resume position, download URL, version,
 * signature data, storage location type and a progress listener. The bean constructor copies from
 * a DownloadAppBean. For upgrade entries with signature type 4 it swaps in the patch size and
 * patch URL and keeps the full size in allSize. clone builds a field copy, and getNeedDownloadSize
 * derives the remaining megabytes from fileSize and progress. The listener is transient and is
 * neither cloned nor printed, so it has to be set again on copies.
 */
package com.download.logic.bean;

import com.download.framework.file.BaseQueue;
import com.download.logic.basic.ProgressListener;

public class DownloadInfo implements BaseQueue {
    
	/**
	 * When instances go through Java serialization, this id must stay unchanged or earlier
	 * serialized instances can no longer be read back.
	 */
	private static final long serialVersionUID = 6500848749692292582L;

	/** size of the file to download */
    public long fileSize = 0;
    
    /** file size */
    private long allSize = 0;
    
    /** download percentage */
    private int progress = 0;

    /** download start position */
    private long startPos = 0;
    
    /** appid */
    public int appid;
    
    /** app name */
    private String appname;

    /** upgrade type */
    private int isupgrade = 0;

    /** logo url */
    private String logoUrl = null;

    /** package name */
    private String pkname = null;
    
    /** download state */
    private int downloadstate = -1;
    
    /** error state */
    public boolean hasError = false;

    /**version**/
    public long versionCode;

    /**version**/
    public String versionName;
    
    /** signature sha1*/
    public String signatureSha1;
    
    /** check signature method*/
    public int signatureType = -1;

    /** marketname */
    public String marketName;
    
    /** download success time */
    private long downloadSuccessTime = 0;
    
    private int mMarketAppId;  // marketappid
    
    public long reqHeadLen;
    
    private String downlaodurl;
    
    /**
     * transient, so default Java serialization skips it and it comes back null until
     * setDownloadProgressListener is called.
     */
    public transient ProgressListener dpl = null;
    
    /**
     * getStorageLocationType also accepts 102 and reports any value outside 100..102 as 100.
     */
    private int isUseBackupApkPath = 100 ;//是否使用了备份路径去下载Apk ， 100：使用默认路径，101：使用备份路径
    
    private int isSend = 0 ;//默认是0，表示没有这个属性，1表示已经统计发送出去了。
    
    public DownloadInfo() {

    }
    
    public DownloadInfo( DownloadAppBean downloadapp ){
    	
    	appid = downloadapp.getId();
        appname = downloadapp.getName();
        pkname = downloadapp.getPkname();
        downlaodurl = downloadapp.getDownloadUrl();
        // -1 matches the field's default, so entries built here and by the no-arg constructor
        // start in the same state.
        downloadstate = -1;
        fileSize = downloadapp.getSizeInt();
        progress = 0;
        startPos = 0;
        reqHeadLen = 0;
        downloadSuccessTime = 0;
        
        // A positive new version code wins over the current one: new code 12 and current code 10
        // give versionCode 12, with the name from getNewversion; 0 or less falls back to the
        // current version.
        if(downloadapp.getNewversioncode() > 0 ){
        	versionCode = downloadapp.getNewversioncode();
        	versionName = downloadapp.getNewversion();
        } else{
        	versionCode = downloadapp.getVersioncode();
        	versionName = downloadapp.getVersion();
        }
        
        signatureSha1 = downloadapp.getSignatureSha1();
        signatureType = downloadapp.getSignatureType();
        
        marketName = downloadapp.getMarketname();
        mMarketAppId = downloadapp.getmMarketAppId();
        
        // Upgrade entries get isupgrade 1, but only signature type 4 switches to a patch: fileSize
        // becomes the patch size, allSize keeps the full size and the URL points at the patch.
        // Example: full 20 MB and patch 3 MB give fileSize 3 MB and allSize 20 MB; every other
        // entry leaves allSize at 0.
        if( downloadapp.isUpgradeListbean() ){
        	isupgrade = 1 ;
        	if(downloadapp.getSignatureType() == 4){
        		fileSize = downloadapp.getPatchSize();
        		allSize = downloadapp.getSizeInt();
        		downlaodurl = downloadapp.getPatchLoadUrl();
        	}
        }
        logoUrl = downloadapp.getLogoUrl();
        dpl = downloadapp.getDownloadProgressListener();
    }

    @Override
    public String toString() {
        // isSend and the listener are left out of the text.
        return "DownloadInfo [fileSize=" + fileSize + ", allSize=" + allSize + ", progress=" + progress
                + ", downlaodurl=" + downlaodurl + ", startPos=" + startPos + ", appid=" + appid + ", appname=" + appname+ ", isupgrade=" + isupgrade 
                + ", logoUrl=" + logoUrl + ", pkname=" + pkname + ", downloadstate=" + downloadstate + ", hasError=" + hasError + ", versionCode=" + versionCode 
                + ", versionName=" + versionName + ", signatureSha1=" + signatureSha1 + ", signatureType=" + signatureType  
                + ", marketName=" + marketName + ", downloadSuccessTime=" + downloadSuccessTime + ", mMarketAppId=" + mMarketAppId 
                + ", reqHeadLen=" + reqHeadLen +", isUseBackupApkPath=" +isUseBackupApkPath+ "]";
    }

    /**
     * copy method
     */
    @Override
    public DownloadInfo clone() {

        // An entry without an appid is not copied; callers get null and must check for it.
        if (appid == 0)
            return null;

        // The copy starts from the no-arg constructor, so hasError stays false and dpl null; every
        // other field is assigned below.
        DownloadInfo downapp = new DownloadInfo();
        
        downapp.fileSize = fileSize;
        downapp.allSize = allSize;
        downapp.progress = progress;
        downapp.downlaodurl = downlaodurl;
        downapp.startPos = startPos;
        downapp.appid = appid;
        downapp.appname = appname;
        downapp.isupgrade = isupgrade;
        downapp.logoUrl = logoUrl;
        downapp.pkname = pkname;
        downapp.downloadstate = downloadstate;

        downapp.versionCode = versionCode;
        downapp.versionName = versionName;
        
        downapp.signatureSha1 = signatureSha1;
        downapp.signatureType = signatureType;
        
        downapp.marketName = marketName;
        downapp.downloadSuccessTime = downloadSuccessTime;
        downapp.mMarketAppId = mMarketAppId;
        downapp.reqHeadLen = reqHeadLen;
        downapp.isUseBackupApkPath = isUseBackupApkPath ;
        downapp.isSend = isSend;

        return downapp;
    }

	public void setDownloadProgressListener(ProgressListener dpl) {
		this.dpl = dpl;
	}
	
	public ProgressListener getDownloadProgressListener() {
		return dpl;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getIsupgrade() {
		return isupgrade;
	}

	public void setIsupgrade(int isupgrade) {
		this.isupgrade = isupgrade;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getAllSize() {
		return allSize;
	}

	public void setAllSize(long allSize) {
		this.allSize = allSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getDownlaodurl() {
		return downlaodurl;
	}

	public void setDownlaodurl(String downlaodurl) {
		this.downlaodurl = downlaodurl;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public int getDownloadstate() {
		return downloadstate;
	}

	public void setDownloadstate(int downloadstate) {
		this.downloadstate = downloadstate;
	}

	public long getDownloadSuccessTime() {
		return downloadSuccessTime;
	}
	
	public void setDownloadSuccessTime(long time) {
		this.downloadSuccessTime = time;
	}

	public int getmMarketAppId() {
		return mMarketAppId;
	}

	public void setmMarketAppId(int mMarketAppId) {
		this.mMarketAppId = mMarketAppId;
	}
	
	/**
	 * Remaining bytes are fileSize times the unfinished percentage, then converted to megabytes
	 * and rounded to one decimal. Example: fileSize 10485760 and progress 25 give
	 * 10485760*75/100.0 = 7864320 bytes, which is 7.5 MB, times 10 is 75, rounded 75, result 7.5.
	 * Unlike StringUtils.toMegabytes there is no 0.1 floor, so progress 100 returns 0.0.
	 */
	public double getNeedDownloadSize(){
		return Math.round( fileSize*(100-progress)/100.0/1024/1024*10) / 10.0;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getSignatureSha1() {
		return signatureSha1;
	}

	public void setSignatureSha1(String signatureSha1) {
		this.signatureSha1 = signatureSha1;
	}

	public int getSignatureType() {
		return signatureType;
	}

	public void setSignatureType(int signatureType) {
		this.signatureType = signatureType;
	}
	
	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public long getReqHeadLen() {
		return reqHeadLen;
	}

	public void setReqHeadLen(long reqHeadLen) {
		this.reqHeadLen = reqHeadLen;
	}

	public int getIsUseBackupApkPath() {
		return isUseBackupApkPath;
	}

	public void setIsUseBackupApkPath(int isUseBackupApkPath) {
		this.isUseBackupApkPath = isUseBackupApkPath;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}
	
	/**
	 * @Title: getStorageLocationType 
	 * @Description: 返回存储位置，100：使用默认路径，101：使用备用SD卡路径，102：使用data目录路径
	 * @return int
	 */
	public int getStorageLocationType(){
		
		// Values 100, 101 and 102 pass through; anything else, such as 0 or 103, is reported as
		// the default 100.
		if( isUseBackupApkPath >= 100 && isUseBackupApkPath <= 102 ){
			return isUseBackupApkPath ;
		}
		
		return 100 ;
	}

	/**
	 * 
	 * @Title: setStorageLocationType 
	 * @Description: 设置存储类型
	 * @param isUseBackupApkPath
	 */
	public void setStorageLocationType(int isUseBackupApkPath) {
		// Stores the value unchecked in the same field as setIsUseBackupApkPath; the range is only
		// applied when reading through getStorageLocationType.
		this.isUseBackupApkPath = isUseBackupApkPath;
	}

}
