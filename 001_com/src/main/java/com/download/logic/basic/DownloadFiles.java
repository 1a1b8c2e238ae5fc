/*
 * Manages the files behind one download. It deletes leftover partial and finished files, renames a
 * finished temporary file to its final name, and resolves or creates the download directory. It
 * also reads the total length from an HTTP header and free space from the file system. The worker
 * calls getDownloadFile before writing, renameTempToApk once progress reaches 100, and
 * deleteTempFiles whenever a download must restart from zero.
 */
package com.download.logic.basic;

import android.os.StatFs;

import com.download.logic.bean.DownloadInfo;
import com.download.util.CConstant;

import java.io.File;
import java.net.HttpURLConnection;

public class DownloadFiles {
    
    private static  int BYTES_PER_MB               = 1024 * 1024;
    
    //清除tem，apk文件
    public static void deleteTempFiles(DownloadInfo downloadInfo) {
       if(downloadInfo == null) return;
       
       String downloadDir = CConstant.getDownloadDir(); 
       
       // Runs twice, first with .apk and then with .tem, so both the finished and the partial
       // files of this download are removed.
       for (int i = 0; i <= 1; i++) {
           String tempSuffix = ".apk";
           if (1 == i)
        	   tempSuffix = ".tem";
           deleteFilesWithSuffix(downloadInfo, downloadDir, tempSuffix);
        }
        
    }
	
	public static void deleteFilesWithSuffix(DownloadInfo downloadInfo, String downloadDir, String suffix) {
        if (downloadInfo == null || downloadDir == null || suffix == null)
            return;
        // Two names are tried. One is the app id alone. The other is the package name with dots
        // turned to underscores, plus app id and version code. For app id 12, package com.a.b,
        // version 3 and suffix .apk, that gives 12.apk and com_a_b_12_3.apk.
        File file = new File(downloadDir + "/" + downloadInfo.getAppid() + suffix);
        if(file.exists()) file.delete();
        
        String pkgName = downloadInfo.getPkname();
        String filePath = null;
        if(!(pkgName == null || pkgName.equals("")))
            filePath = new StringBuffer(downloadDir).append("/" + pkgName.replace('.', '_')) 
                    .append("_" + downloadInfo.appid).append("_" + downloadInfo.versionCode).append(suffix).toString();
        if (filePath != null) {
            File file2 = new File(filePath);
            if(file2.exists()) file2.delete();
        }
    }
	
	public static boolean renameTempToApk(DownloadInfo downloadInfo){
		boolean ret = false;
		if(downloadInfo == null)return ret;
		
		String fileOld = CConstant.getFilePath(downloadInfo,CConstant.EnumSuffixType.GET_TEM_SUFFIX,false);
   	    String fileNew = CConstant.getFilePath(downloadInfo,CConstant.EnumSuffixType.GET_APK_SUFFIX,false);
   	    if(fileOld == null || fileNew == null) return ret;
   	 
   	    File fOld = new File(fileOld);
   	    File fNew = new File(fileNew);
   	  
   	    // An existing final file is removed first so it cannot block the rename. The result is
   	    // true only when a temporary file existed and the rename succeeded.
   	    if (fNew.exists()) fNew.delete();
   	    if (fOld.exists() && fOld.renameTo(fNew)) ret = true;
   	    return ret;
	}

	public static File getDownloadFile(DownloadInfo downloadInfo,boolean bDeleteFlag){
		File downloadFile = null;
		if(downloadInfo == null) return downloadFile;
		
		String downloadDir = CConstant.getDownloadDir();
		File file = new File(downloadDir);	
		
		// Uses mkdir, so only the parent and the directory itself are created, each tried a second
		// time if the first call fails.
		if (!file.exists()) {
	         File parent = file.getParentFile();
	         if (!parent.exists() && !parent.mkdir()) {
	            parent.mkdir();    
	         }
	         if(!file.mkdir()) 
	        	 file.mkdir();     
	    }
		
		if (file.exists() && !file.isDirectory()) {
	        if(file.delete() && !file.mkdir())
	        	file.mkdir();	
	    }
		
		if (file.exists() && downloadInfo != null) {
		    // CConstant picks the suffix from the download's progress; null is returned when the
		    // directory still does not exist.
		    String filePath = CConstant.getFilePath(downloadInfo,CConstant.EnumSuffixType.GET_SUFFIX_BY_DOWNLOAD_PROGRESS,bDeleteFlag);
		    if(filePath != null){
		    	downloadFile = new File(filePath);	
		    }
		}
	    return downloadFile;
	}
	
    public static long parseContentRangeLength(HttpURLConnection connection) {
        String rangeLen = null;
        String contentRange = connection.getHeaderField("Content-Range");
        
        int fileLen = -1; 

        try {                
            if (contentRange != null) {
                // Takes the text after the slash as the full length, so bytes 0-99/500000 gives
                // 500000. A missing header, a * total or any parse error leaves -1.
                rangeLen = contentRange.substring(contentRange.indexOf("/") + 1);
            }
            if (rangeLen != null) {
                fileLen = (int)Integer.parseInt(rangeLen);
            }

        } catch (Exception e) {
            
        }
        return fileLen;
	}
    
    /**
     * 判断存储空间的可用大小是否不小于指定大小
     * @return
     */
    public static boolean hasEnoughSpace(DownloadInfo downloadInfo,long size){
    	boolean ret = false;
    	int type = downloadInfo.getStorageLocationType();
        StatFs statfs = new StatFs(StorageLocator.getStorageDir(type).getPath());
        // Four blocks are held back from the free count. The space counts as enough only when the
        // rest times the block size is positive and at least size.
        long availableBlocks = statfs.getAvailableBlocks() - 4;
        long availSize = statfs.getBlockSize() * availableBlocks;
        if (availSize > 0 && availSize >= size)
        	ret = true;
        return ret;
    }
    
    public static int getAvailableMb(DownloadInfo downloadInfo){    
     	int availMb = 0;
    	int storageType = downloadInfo.getStorageLocationType();            
    	
         // Only storage types 100 and 101 are measured; any other type reports 0. Example: 1000
         // free blocks of 4096 bytes is 4096000 bytes, about 3.9 MB, truncated to 3.
         if (100 == storageType || 101 == storageType) {
            StatFs statfs = new StatFs(StorageLocator.getStorageDir(storageType).getPath());
             double freeMb = statfs.getAvailableBlocks();
             freeMb = statfs.getBlockSize() * freeMb / BYTES_PER_MB;
             availMb = (int)freeMb;
         }
         return availMb;   
    }
    
}
