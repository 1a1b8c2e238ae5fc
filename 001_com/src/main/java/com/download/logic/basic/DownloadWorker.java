/*
 * Runs one download on the caller's thread. download() loops over attempts, each holding a wake
 * lock around downloadFile, which fetches the file in ranged HTTP requests and appends to a
 * partial file while saving progress. Failures arrive as DownloadException codes that
 * handleException turns into flags and counters. These decide whether the loop waits and retries,
 * switches to a backup server through prepareRetry, or ends. Afterwards the final state is
 * persisted and broadcast, and a completed file is renamed and handed to the manager.
 */
package com.download.logic.basic;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.download.db.DbExecutor;
import com.download.logic.bean.DownloadInfo;
import com.download.util.NetworkUtils;
import com.download.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 实际下载工作者, 包含下载逻辑处理
 */
@SuppressWarnings({ "deprecation"})
class DownloadWorker{
	
	// 管理器
	final DownloadManager manager;
	//重试次数
	private int retryCount;
	//是否被取消
	private boolean cancelled;
	// 是否被暂停
	private boolean paused;
	// 是否被完成	
	private boolean finished;
	//是否资源不存在(404)
	private boolean notFound;
	//连续失败次数
	private int failCount;
	private boolean useAltSource;
	//是否停止
	private boolean stopped;			
	//下载信息
	private DownloadInfo downloadInfo;			
	// 备用下载地址（设置项，可指向其他文件服务器）
	static String backupHostUrl = "http://backup.host.example/apk";
	static String backupIpUrl = "http://203.0.113.45/apk";
	static String mirrorHostUrl = "http://mirror.host.example/apk";
	
	// 构造
	public DownloadWorker(DownloadManager manager,DownloadInfo  info) {
		this.manager = manager;
		retryCount = 0;
		cancelled = false;
		paused = false;
		finished = false;
		failCount = 0;
		notFound = false;
		useAltSource = false;
		stopped = false;
		this.downloadInfo = info;
	}

	/**
	 * 下载开始
	 * @param ctx
	 * @return
	 */
	public boolean download(Context ctx){	
		try {			
			boolean ret = true;
			long start = System.currentTimeMillis();			
			
			// Broadcasts status 0 with the saved progress, so listeners see the task running
			// before the first attempt.
			notifyProgress(0,downloadInfo.getProgress());
			while (retryCount < 3 &&
					!cancelled &&
					!paused &&
					!stopped && !isComplete()) {
				// Without a network the task is marked cancelled and its info is kept in the
				// manager's map, so it ends with state 1 rather than an error.
				if (!NetworkUtils.isNetworkAvailable(com.download.application.DownloadManager.appContext)) {
					cancelled = true;
					manager.downloadInfoMap.put(downloadInfo.getAppid(), downloadInfo);	
					break;
				}	
				try{					
					downloadWithWakeLock();						
				}catch (Exception e){
					handleException(e);
				}	
				//暂停和完成
				if(cancelled || paused || stopped || isComplete())
					break;
			
				// Below three failures the loop waits the manager's delay for this retry number.
				// The wait is skipped when retryCount is -1, which follows fresh data or a server
				// switch. At three or more failures it tries a backup server instead, and ends
				// when none is left.
				if(failCount < 3){
					if (retryCount != -1)
					{
						long sleep = manager.getTimeoutFor(retryCount);
						try {
							Thread.sleep(sleep);
						} catch (InterruptedException e) {
						}
					}
					retryCount++;
				}else{					
					if(!prepareRetry())
						break;
				}
			}			
					
			//暂停
			if(paused){
				// A pause sends status -2 and reports 0 to the application manager, then returns
				// true without writing a state.
				notifyProgress(-2,0);
				com.download.application.DownloadManager.getInstance().notifyProgress(downloadInfo.getAppid(), 0);
				return ret;
			}
			// An unfinished download is saved as state 1 when cancelled, or as -3 otherwise, which
			// covers stops and used-up retries; both paths return true.
			if (!isComplete()) {	
				//数据库更新下载状态	
				if(cancelled){
					downloadInfo.setDownloadstate(1);
					notifyProgress(1, getProgress());					
				}						
				else{			
					downloadInfo.setDownloadstate(-3);
					notifyProgress(-3, downloadInfo.getProgress());
				}										
				DbExecutor.getInstance().dispatch(2, downloadInfo, (short) 3, 2);												
				return ret;
			}
			//完成下载
			if(isComplete() && 4 != downloadInfo.getSignatureType())				
				DownloadFiles.renameTempToApk(downloadInfo);	
			ret = finishDownload(ctx, (System.currentTimeMillis() - start) / 1000);
			com.download.application.DownloadManager.getInstance().notifyProgress(downloadInfo.getAppid(), 100);			
			return ret;
		}finally{		
			// Set on every exit, including exceptions, so isFinished turns true once download()
			// has left.
			this.finished = true;				
		}	
	}
	
    public boolean isFinished() {
        return finished;
    }

    public boolean isPaused() {
		return paused;
	}
    
    public boolean isStatePaused(){
    	return downloadInfo.getDownloadstate() == 1;
    }

	boolean isForApp(int appid){
		return downloadInfo.appid == appid;
	}

	// Only sets the flag: a running attempt is not interrupted, and the loop sees the flag after
	// that attempt returns.
	public synchronized void cancel() {
		cancelled = true;
	}
	
	//下载
	private void downloadWithWakeLock() throws DownloadException {
		// A partial wake lock keeps the CPU running for one attempt and is released in finally,
		// even when the download throws.
		PowerManager.WakeLock wl = null;
		try {
            PowerManager pm = (PowerManager) com.download.application.DownloadManager.appContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null)
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "downloadsdk wakelock");
            if (wl != null)
                wl.acquire();
            downloadFile(downloadInfo);           
        } catch (Exception e) {             
            throw e;
        } finally {
            try {
                if (null != wl && wl.isHeld())
                    wl.release();
            } catch (Exception e) {
            }
        }
	}	
	
	//重试: 切换备用下载地址后从头下载
	private boolean prepareRetry()
	{
		boolean ret = false;
		
		// Only downloads with a market name, a positive market app id and a signature type other
		// than 4 may switch servers.
		if(TextUtils.isEmpty(downloadInfo.marketName) || downloadInfo.getmMarketAppId() <= 0 || 4 == downloadInfo.signatureType)
			return ret;
		
		
		String url = downloadInfo.getDownlaodurl();
		// The chain runs original address, backup host, backup IP. An address on the backup host
		// or mirror moves to the backup IP, and any other address moves to the backup host. One
		// already on the backup IP ends the retries with false.
		if(url.startsWith(backupHostUrl) || url.startsWith(backupIpUrl) || url.startsWith(mirrorHostUrl)){
			if(url.startsWith(backupIpUrl)){
				if(url.startsWith(backupIpUrl))
					if(notFound)
						useAltSource = false;	
				return ret;
			}
			useBackupIpUrl();
		}else{
			useBackupHostUrl();
		}
		
		checkNetworkState();
		// After a switch the earlier bytes are dropped: start position and progress go to zero and
		// both files are deleted. retryCount -1 skips the next wait.
		downloadInfo.setStartPos(0);
		downloadInfo.setProgress(0);
		DownloadFiles.deleteTempFiles(downloadInfo);
		retryCount = -1;
		failCount = 0;
		notFound = false;
		ret = true;
		
		return ret;
	}	
	
	/** 
	 *	切换到备用域名的下载链接
	 */
	private void useBackupHostUrl(){
		String url = manager.buildSavePath(downloadInfo, backupHostUrl);
		this.downloadInfo.setDownlaodurl(url);					
	}	
	
	/** 
	 *	切换到备用IP的下载链接
	 */
	private void useBackupIpUrl(){
    	String url = manager.buildSavePath(downloadInfo, backupIpUrl);    
    	this.downloadInfo.setDownlaodurl(url);    	
	}	
	
	/**
	 * 已有进度且当前网络类型不是3或4时停止下载
	 */
	private void checkNetworkState() {
		int type = NetworkUtils.getNetworkType(com.download.application.DownloadManager.appContext);		
		// With progress above zero and a network type other than 3 or 4, the worker stops rather
		// than continuing.
		if(downloadInfo.getProgress() > 0 && 3 != type && 4 != type){
			stopped = true;
            downloadInfo.getSignatureType();
		}		
	}
	
	//处理异常	
	private void handleException(Exception e){				
		if(e instanceof DownloadException){
			int code = ((DownloadException)e).code;
			switch(code){
			case 1:
				failCount++;
				break;
			case 2:{
				int responseCode = ((DownloadException)e).httpReponseCode;
				// Responses from 300 to 600, 701 or -1 set failCount to 3, so the loop goes
				// straight to prepareRetry; a 404 is also recorded in notFound.
				if(responseCode >= 300 && responseCode <= 600 || 701 == responseCode || -1 == responseCode){					
					this.failCount = 3; // 无此资源重试无效    					
                    if (responseCode == 404) {
                        notFound = true;
                    }  					
				}
				break;
			}
			// Codes 3, 5, 6 and 7 stop the loop. Here 3 means no space, 6 a missing directory or
			// unopenable file, and 7 a file deleted mid-write.
			case 3:
				stopped = true;
				break;									
			case 4:					
				// Code 4 means the saved bytes cannot be resumed, so progress resets and the files
				// are deleted, giving the next attempt a fresh start.
				checkNetworkState(); 					
				downloadInfo.setStartPos(0);
				downloadInfo.setProgress(0);
				DownloadFiles.deleteTempFiles(downloadInfo);
				break;									
			case 5:
				stopped = true;
				break;											
			case 6:
				stopped = true;					
				break;
			case 7:					
				stopped = true;					
				break;
			default:
				break;
			}				
		}		
	}
	
	//完成下载
	private boolean finishDownload(Context ctx, long seconds){
		boolean ret = false;
		
		// State 2 and the success time are persisted before any package check, so the database
		// shows the download as done even when this returns false.
		downloadInfo.setDownloadstate(2);					
		downloadInfo.setDownloadSuccessTime(System.currentTimeMillis());				
		DbExecutor.getInstance().dispatch(2, downloadInfo, (short) 3, 2);	
		//通知下载完成
		if(com.download.application.DownloadManager.getInstance().getFlag())
			notifyProgress(8,100);
		
		if (!paused) {
			switch (downloadInfo.signatureType){				
			case 4:{
				// For signature type 4 on storage 102, the package is checked and saved directly.
				// On other storage, free space must exceed twice the size in MB, or nothing is
				// saved.
				if(102 == downloadInfo.getStorageLocationType()){
					if(!manager.checkLocalPackage(ctx, downloadInfo)) return ret;
					manager.saveDownloadInfo(downloadInfo);
				}else{
					int download = (int)StringUtils.toMegabytes(downloadInfo.getAllSize()*2);
					int internal = DownloadFiles.getAvailableMb(downloadInfo);
					if(internal > download){
						if(!manager.checkLocalPackage(ctx, downloadInfo)) return ret;
						manager.saveDownloadInfo(downloadInfo);
					}
				}
				break;	
		}
			default:	
				manager.saveDownloadInfo(downloadInfo);										
				break;	
			}			
			
			// Status 2 is sent only when the manager flag did not already produce status 8.
			if(!com.download.application.DownloadManager.getInstance().getFlag() && !paused)
				notifyProgress(2,100);
			ret = true;
		}
		return ret;
	}

	private void notifyProgress(int status, int progress) {
        DownloadManager.broadcastStatus(downloadInfo.getAppid(), status, progress);
    }

	private boolean isComplete() {
		// Completion is judged by progress alone, so any path that sets progress to 100 ends the
		// retry loop.
		return getProgress() == 100;
	}

	private int getProgress() {
		return downloadInfo.getProgress();
	}
	
	
	/**
	 * 下载文件
	 * @param downloadInfo
	 */
	private void downloadFile(final DownloadInfo downloadInfo) throws DownloadException {	
		FileOutputStream apkfOutput = null;
		HttpURLConnection connection = null;
		InputStream content = null;
		long startPos = 0, fileTotalLength = -1;
		File download = null;
		int readBytes = 0;
		long startTime = System.currentTimeMillis();
		try {				
			downloadInfo.setDownloadstate(0);					
			DbExecutor.getInstance().dispatch(2, downloadInfo, (short) 3, 2);				
			DownloadManager.broadcastStatus(downloadInfo.getAppid(), 0,downloadInfo.getProgress());
			
			download = DownloadFiles.getDownloadFile(downloadInfo, false);
			if (download == null)
				throw new DownloadException(6, "download error : file dir not exist");
			boolean append = false; // 是否续写已有的部分文件
			// An existing file shorter than the expected length is appended to from its current
			// length. The expected length is reqHeadLen, or else the stored size. An empty or
			// full-length file is rewritten from 0.
			if(download.exists()){
				if(downloadInfo.reqHeadLen <= 0){
					downloadInfo.reqHeadLen = downloadInfo.getFileSize();
				}
	            if (download.length() > 0 && download.length() < downloadInfo.reqHeadLen){         	
	            	downloadInfo.setStartPos(download.length());
	            	append = true;
            	} else{
            		downloadInfo.setStartPos(0);
            	}
			}else{
				downloadInfo.setStartPos(0);
			}
			
			try {
				apkfOutput = new FileOutputStream(download, append);
			} catch (FileNotFoundException e) {				
				throw new DownloadException(6, "download error :  apkfile open fail" + e.toString());
			}
			startPos = downloadInfo.getStartPos();
			URL url = new URL(downloadInfo.getDownlaodurl());
			// fileTotalLength starts at -1, so the first pass always runs. Each pass fetches one
			// range, and the loop ends when startPos reaches the total, on a pause request, or
			// when no connection opens.
			while (startPos != fileTotalLength) { 
				if (manager.isPauseRequested()) {
					break;
				}		
				connection = HttpConnector.openConnection(url);
				if (connection == null) {
					if(content != null){
						content.close();
						content = null;
					}					
					break;
				}
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				int netType = NetworkUtils.getNetworkType(com.download.application.DownloadManager.appContext);
				// Network types 1 and 2 request ranges of 300 KB and 1000 KB. For type 1 and a
				// 500000-byte file, the first request is bytes=0-307199 and the second is
				// bytes=307200-499999, its end capped at the total. Other types request everything
				// from startPos.
				if (netType == 1) {
					long step = 300 * 1024;
					long endPos = startPos + step;
					if (fileTotalLength > 0) {
						endPos = Math.min(step, fileTotalLength - startPos);
						endPos += startPos;
					}
					connection.setRequestProperty("Range", String.format(
							"bytes=%s-%s", startPos, (endPos - 1)));
				} else if(netType == 2) {
					long step = 1000 * 1024;
					long endPos = startPos + step;
					if (fileTotalLength > 0) {
						endPos = Math.min(step, fileTotalLength - startPos);
						endPos += startPos;
					}
					connection.setRequestProperty("Range", String.format(
							"bytes=%s-%s", startPos, (endPos - 1)));
				}else{
					connection.setRequestProperty("Range", String.format("bytes=%s-", startPos));
				}										
				
				long connectionTimeInByte = System.currentTimeMillis();
				int reponseCode = connection.getResponseCode();					
				// Any code except 200 or 206 becomes code 2, which handleException may turn into a
				// server switch.
				if(reponseCode != 200 && reponseCode != 206){
					throw new DownloadException(2, reponseCode, "download error : reponseCode error!");
				}
				fileTotalLength = DownloadFiles.parseContentRangeLength(connection);	
				// On a fresh start the header length, when present, replaces the stored size and
				// becomes reqHeadLen; on resume a missing header falls back to reqHeadLen. A
				// missing or different total throws code 4, which resets the download.
				if(startPos <= 0){
					if (fileTotalLength <= 0) {
						fileTotalLength = downloadInfo.getFileSize();
					}else{							
						if(fileTotalLength != downloadInfo.getFileSize()){							
							downloadInfo.setFileSize(fileTotalLength);
						}
					}
					downloadInfo.reqHeadLen = fileTotalLength;
				}else{
					if(fileTotalLength <= 0){
						fileTotalLength = downloadInfo.reqHeadLen;
					}
				}
				if (fileTotalLength <=0 || fileTotalLength != downloadInfo.reqHeadLen) {
			        throw new DownloadException(4,"download error : cannot resume download" + " alllength:" + fileTotalLength
			            			+ " info.reqHeadLen:" + downloadInfo.reqHeadLen + " startPos:" + startPos);
			    }		    
			    content = connection.getInputStream();
				int bufferSize = NetworkUtils.getBufferSizeByNetwork(com.download.application.DownloadManager.appContext);	
				long filePosData = startPos;												
				long progressData = -1;
				boolean ridApkFirst = false;
				long currTime = System.currentTimeMillis();
				byte[] data = null;
				try {
					data = new byte[bufferSize];
				} catch (OutOfMemoryError e) {
					data = new byte[1024];
				}
				try {
					while((readBytes = content.read(data)) != -1 && !manager.isPauseRequested()){		
						// 首段数据为网页或xml时说明下载内容不是apk
						if(!ridApkFirst){
							byte[] xmldata = new byte[1024]; 
							System.arraycopy(data, 0, xmldata, 0, 1024);
							String xmltext = new String(xmldata, "UTF-8").trim();
							if (xmltext.toLowerCase().startsWith("<html>") 
									|| xmltext.toLowerCase().startsWith("<head>")
									|| xmltext.toLowerCase().startsWith("<?xml")) {
								throw new DownloadException(
								1, "download error : download content is not apk---" + xmltext.substring(0, 100));
							}
							ridApkFirst = true;
						}						
						// Receiving data sets both counters to -1, so earlier failures no longer
						// count.
						failCount = -1;
						retryCount = -1;
						// Progress is truncated to whole percent: 254096 of 500000 bytes is 50.8,
						// stored as 50. A value above 100 throws code 4.
						double d =(double)(filePosData + readBytes)/(double)fileTotalLength*100;
						if(d > 100){
							throw new DownloadException(4, "download error : progress > 100   progressdata = "
									+ filePosData + " readLen = " + readBytes + " fileTotalLength = " + fileTotalLength);
						}
						int progress = (int)d;							
						progressData = progress;										
						if(!download.exists()){
							throw new DownloadException(7, "download error : file dir deleted");
						}
						apkfOutput.write(data, 0, readBytes);
						
						filePosData = startPos += readBytes;	
						downloadInfo.setStartPos(filePosData);
						downloadInfo.setProgress((int)progressData);					
						downloadInfo.setDownloadstate(0);
						// Database writes and progress callbacks happen at most every 750 ms, and
						// also when progress hits 100, so the final state gets written.
						if(System.currentTimeMillis() - currTime > 750 || progress == 100){
							currTime = System.currentTimeMillis();
							DbExecutor.getInstance().dispatch(2, downloadInfo, (short) 3, 2);
							if(!manager.isPauseRequested()){
								manager.formatSpeed(filePosData,downloadInfo.getFileSize());	
								if(null != downloadInfo.dpl)
									downloadInfo.dpl.onProgress(downloadInfo.getAppid(),0, progress,downloadInfo.getPkname());  		
						    	com.download.application.DownloadManager.getInstance().notifyDownloadInfo(downloadInfo);
							}									
						}
						Thread.sleep(10);
					}		
				} finally {
					manager.closeQuietly(content, connection, null);
				}
				// A pass on a fresh start that wrote nothing, without a pause request, counts as
				// failure code 1.
				if (filePosData == 0 && !manager.isPauseRequested())
	                throw new DownloadException(1, "download error : downlad content is null");
			}			
		} catch (Exception e) {		
			e.printStackTrace();
			if(e instanceof DownloadException){
				throw (DownloadException)e;
			}else{
				if(e instanceof IOException){
				     // An IOException becomes code 3 when free space is below the last read size,
				     // and code 1 otherwise.
				     if (!DownloadFiles.hasEnoughSpace(downloadInfo,readBytes)) { 	      
		                 throw new DownloadException(3, "download error : sdcard size not enough. type=" + downloadInfo.getStorageLocationType());
		             }else {
		            	 throw new DownloadException(1, e.toString());
		             }
				}else{
					throw new DownloadException(1, e.toString());
				}
			}		
		} finally {      		
			// Speed figures are cleared on every exit, so a new attempt measures from scratch.
			DownloadManager.lastSpeedTime = -1;
			manager.speedText = "0K/s";
			DownloadManager.speedSamples = null;
			manager.closeQuietly(content, connection, apkfOutput);
		}
	}

}
