/*
 * Installs itself as the default uncaught exception handler and, for each crash, writes a text
 * report of device properties, memory, the exception chain and optional extra data into a dump
 * directory under the dependence's save path. It then queries remote endpoints with the computed
 * dump key and hands the log to the app's feedback hook. All shared state is static:
 * initCrashHandler must supply the BaseDependence before getInstance, and register fills
 * versionName, appFlags and channel once. uncaughtException runs logging, log building, database
 * clearing, the key query and throttled feedback in that order, then either kills the process
 * through the dependence or passes the crash to the previously installed handler. throwOne can
 * switch reportEnabled off so a caught throwable is only logged.
 */
package com.alterel.base.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import com.alterel.base.crash.util.system.SystemProperties;
import android.text.TextUtils;

import com.alterel.base.crash.util.debug.DebugLog;
import com.alterel.base.crash.util.debug.ForegroundMonitor;
import com.alterel.base.crash.util.hash.PackageHasher;
import com.alterel.base.crash.util.io.StorageInfo;
import com.alterel.base.crash.util.io.StorageLocator;
import com.alterel.base.crash.util.system.ConflictCommons;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Created lazily by getInstance; the constructor throws until a dependence is installed.
	 */
	private static MyCrashHandler instance = null;
	/**
	 * Default handler found at register time; crashes are forwarded to it unless the dependence
	 * kills the process.
	 */
	private static Thread.UncaughtExceptionHandler previousHandler = null;
	/**
	 * Set by initCrashHandler; methods here dereference it without null checks, so it must be set
	 * before any crash handling runs.
	 */
	static BaseDependence dependence = null;
	
	private static final String STR_REPORT_URL = "http://help.crashdump.example/dump/publicnet/querydumpkey.php";
	/**
	 * Makes register install the handler once per process, while CrashFilter.init still runs on
	 * every call.
	 */
	private static boolean registered = false;
	
	private static String versionName;
	private static String codeVersion;
	private static String androidId = null;
	private static int appFlags = 0;
	/**
	 * Key of the latest crash, overwritten by buildCrashLog and read afterwards by
	 * sendDumpKeyQuery and the feedback decision; "0" until the first crash.
	 */
	private static String dumpKey = "0";
	/**
	 * Per-instance switch flipped by throwOne; when false, databases are not cleared, no key query
	 * or feedback is sent and the process is neither killed nor chained.
	 */
	private boolean reportEnabled = true;
	/**
	 * Cache for getDumpDir: once set, later changes to the dependence's save path are not picked
	 * up.
	 */
	private static boolean dumpDirReady = false;
	private static String dumpDir = null;
	static String channel = null;
	private static String sqliteVersion = null;
	
	/**
	 * 10 * 60 * 1000 = 600000 ms; feedback is sent only when the previous one is older than this.
	 */
	private static int feedbackIntervalMs = 10 * 60 * 1000;
	
	static String getMinidumpDir()
	{
		// The save path is joined without a separator, e.g. "/x/files/" gives
		// "/x/files/minidump/".
		return dependence.getFileSavePath() + "minidump/";
	}
	
	static String getAnrDir()
	{
		return dependence.getFileSavePath() + "anr/";
	}
  
  static String getAnrLogDir()
  {
    return dependence.getFileSavePath() + "app_anrlogs/";
  }
	
	/**
	 * 写入崩溃日志文件
	 * @param e
	 * @param pc260Header 附加信息
	 * @return 日志内容
	 */
	private String buildCrashLog(Throwable e, String pc260Header)
	{
		String errorMsg = "";
		try
		{
			// Trimming runs before the new file is created, so up to four crash_ files exist
			// afterwards: three kept plus the new one.
			File[] matchedDumps = listFilesMatching(getInstance().getDumpDir(), "crash_");
			trimFiles(false, matchedDumps);
			  
			  try
			  {
			      // Replaces the static key later used for reporting; "1000" marks a failed key
			      // computation.
			      dumpKey = DumpKeyCalculator.keyOf(e);
			  }
			  catch (Exception e_)
			  {
			      dumpKey = "1000";
			  }
			
			String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			File fDumpCach = new File(getDumpDir());
			if (null != fDumpCach && fDumpCach.exists() == false)
			{
				fDumpCach.mkdirs();
			}
			
				// Name pattern is crash_<versionName>_<yyyyMMdd_HHmmss>_<dumpKey>.txt, using the
				// key as computed before any dex check.
				File f = new File(getDumpDir() + "crash_" + versionName + "_" + timestamp + "_" + dumpKey + ".txt");
			if (null != f)
			{
				FileWriter mFileWriter = new FileWriter(f);
				if (null != mFileWriter)
				{
				    errorMsg = this.buildDeviceInfo();
				    errorMsg += "\n\n----exception localized message----\n";
				    String localizedMsg = e.getLocalizedMessage();
				    if (localizedMsg != null) {
				        errorMsg += localizedMsg;
				    }
					errorMsg += "\n\n----exception stack trace----\n";
				    // When dex details are requested they are appended; with under 30 MB (31457280
				    // bytes) free on the data partition the key becomes "65535", which only the
				    // dumpkey line and later reporting see, not the file name.
				    if (CrashFilter.needsDexInfo(e)) {
				        errorMsg += DexInfo.describe(dependence.getContext().getApplicationContext()) + "\n";
				        if (getFreeDataBytes() < 30 * 1024 * 1024) {
				            dumpKey = "65535";
				        }
				    }
					// The header reaches the file before the traces; the file also gets a dumpkey
					// section that the returned text lacks, while both get the traces and any
					// attachinfo.
					mFileWriter.write(errorMsg);
					//输出异常信息内容
					PrintWriter pw = new PrintWriter(mFileWriter);
					if (null != pw)
					{
						// Each printStackTrace already prints its "Caused by" sections, so walking
						// getCause repeats nested causes in both the file and errorMsg.
						Throwable t = e;
						while (t != null)
						{	
							// 写入 Exception 的堆栈信息
							t.printStackTrace(pw);
							final ByteArrayOutputStream result = new ByteArrayOutputStream();
							final PrintWriter printWriter = new PrintWriter(result);
							t.printStackTrace(printWriter);
							printWriter.flush();
							errorMsg += new String(result.toByteArray());
							
							errorMsg += "\n";
							t = t.getCause();
						}
						mFileWriter.write("-----dumpkey----");
						mFileWriter.write("\n" + "dumpkey=" + dumpKey + "\n\n");
						
						if (!TextUtils.isEmpty(pc260Header)) {
							String attachInfo = "\n\n----attachinfo----\n" + pc260Header;
							errorMsg += attachInfo;
							mFileWriter.write(attachInfo);
						}
						
						// Closing the PrintWriter also closes the FileWriter beneath it, so the
						// later close has no further effect.
						pw.close();
					}
					mFileWriter.close();
				}
			}
		}
		catch (Exception e1)
		{
		    // Failures are only printed; the caller gets whatever errorMsg held so far, possibly
		    // empty.
		    e1.printStackTrace();
		}
		
		return errorMsg;
	}
	
	private void writeAnrLog(String infomation, long nValue)
	{
		try
		{
			// Same rotation as crash logs: at most three older anr_ files are kept before the new
			// one.
			File[] matchedAnrs = listFilesMatching(getAnrDir(), "anr_");
			trimFiles(false, matchedAnrs);

			String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

			File fAnrCache = new File(getAnrDir());
			if (null != fAnrCache && fAnrCache.exists() == false)
			{
				fAnrCache.mkdir();
			}

			// Name pattern is anr_<versionName>_<yyyyMMdd_HHmmss>_<nValue>.txt.
			File f = new File(getAnrDir() + "anr_" + versionName + "_" + timestamp + "_" + nValue + ".txt");
			if (null != f)
			{
				FileWriter mFileWriter = new FileWriter(f);
				if (null != mFileWriter)
				{
					String errorMsg = this.buildDeviceInfo();
					errorMsg += "\n\n";
					mFileWriter.write(errorMsg + infomation);
					mFileWriter.close();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// nextInt(100) < 5 holds for 5 of 100 values, so about one call in twenty also flushes
		// pending reports.
		if ((new Random()).nextInt(100) < 5)
				CrashReportService.sendPending();
	}
	
	private void logUncaught(Thread t, Throwable e)
	{
		// Mirrors the trace into DebugLog only for the UI process and only while reporting is
		// enabled.
		if (t==null || e==null) return;
		if (!dependence.IsUIProcess())
			return;
		
        if (!reportEnabled)
            return;

		// A local key separate from the static one, so this logging never changes what is
		// reported.
		String dumpKey = "1000";
		try
		{
			try
			{
				dumpKey = DumpKeyCalculator.keyOf(e);
			}
			catch (Exception ex)
			{
			}
			DebugLog.log("UNEXC", "===== uncaughtException.TraceBegin:" + t.toString() + " Msg:" 
					+ e.getMessage() + " DumpKey:" + dumpKey + "=====");
			for (Throwable ec = e; ec != null; ec = ec.getCause())
			{
				final ByteArrayOutputStream result = new ByteArrayOutputStream();
				final PrintWriter printWriter = new PrintWriter(result);
				ec.printStackTrace(printWriter);
				printWriter.flush();
				DebugLog.log("UNEXC", new String(result.toByteArray()));
			}
		}
		catch (Throwable th)
		{
			// Returning here still runs the finally block, so the end marker is always logged once
			// the begin step is reached.
			return;
		}
		finally
		{
			DebugLog.log("UNEXC", "===== uncaughtException.TraceEnd:" + t.toString() + " =====");
		}
	}
	
	private String readLogcat(String optionsAndFilterSpecs)
	{
		StringBuilder result = new StringBuilder();
		
		ArrayList<String> lines = new ArrayList<String>();
		try
		{
			Context appCtx = dependence.getContext().getApplicationContext();
			// logcat writes through -f to this temp file, which is deleted first so stale output
			// is never read back.
			final File tf = new File(appCtx.getCacheDir(), "logcat_txt.temp");
			if (tf.exists())
				tf.delete();

			try
			{
				String logcatCmd = "logcat " + optionsAndFilterSpecs + " -f " + tf.getAbsolutePath();
				Process logcatProc = Runtime.getRuntime().exec(logcatCmd);
				// waitFor blocks until logcat exits; callers pass -d so it dumps the buffer and
				// returns.
				logcatProc.waitFor();
				logcatProc.destroy();
			}
			catch (IOException ignored)
			{
			}

			BufferedReader hLog = new BufferedReader(new FileReader(tf));
			String s;
			while (true) 
			{
				s = hLog.readLine();
				if (s == null)
					break;
					
				// Sliding window: once 301 lines are held, each new line evicts the oldest,
				// leaving the last 301 lines.
				if (lines.size() > 300)
					lines.remove(0);
				lines.add(s);
			}
			hLog.close();
			tf.delete();

			for (String ln : lines)
			{
				result.append("\t").append(ln).append("\n");
			}
		}
		catch (Throwable ex)
		{
		}
			
		// Any failure, including a missing temp file, yields empty or partial text rather than an
		// exception.
		return result.toString();
	}
	
	String getDumpDir()
	{
		if (false == dumpDirReady)
		{
		    String path = dependence.getFileSavePath();
			dumpDir = path + "dump/";
			dumpDirReady = true;
		}
		return dumpDir;
	}
	
	private static int countOpenFds()
	{
		// -1 on an exception, including a null listing; -2 if the path is not a directory; 0 if it
		// does not exist.
		int fdNum = -1;
		try {
			File f = new File("/proc/self/fd");
			if (f.exists()) {
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					fdNum = files.length;
				} else {
					fdNum = -2;
				}
			} else {
				fdNum = 0;
			}
		} catch (Exception e) {
			fdNum = -1;
		}
		return fdNum;
	}
	
	private static String getMemInfoString()
	{
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		StringBuffer sb = new StringBuffer(128);
		try {
			Class <Debug.MemoryInfo>cls = Debug.MemoryInfo.class;
			// otherStats is read by reflection; if the field is missing or inaccessible the
			// trailing list is simply empty.
			Field f = cls.getDeclaredField("otherStats");
			f.setAccessible(true);
			int[] stats = (int[]) f.get(mi);
			if (stats != null) {
				if (stats.length > 0) {
					for (int i=0; i<stats.length; ++i) {
						sb.append(stats[i]);
						if (i<stats.length-1)
							sb.append(',');
					}
				}
			}
		} catch (Exception e) {
		}
		// Format is totalPss/dalvikPss/nativePss/otherPss/maxMemory/otherStats, with PSS in
		// kilobytes and maxMemory in bytes.
		return mi.getTotalPss() + "/" + mi.dalvikPss + "/" + 
				mi.nativePss + "/" + 
				mi.otherPss + "/" + 
				Runtime.getRuntime().maxMemory() + "/" + 
				sb.toString();
	}
	
	public static BaseDependence getBaseDependence() 
	{
		if (null == dependence)
			throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
		else
			return dependence;
	}
	
	public static void initCrashHandler(BaseDependence dependence)
	{
		// Must run before getInstance; it replaces the dependence for all later calls.
		MyCrashHandler.dependence = dependence;
	}
	
	public static synchronized MyCrashHandler getInstance()
	{
		if (instance == null)
			instance = new MyCrashHandler();
		
		return instance;
	}
	
	private MyCrashHandler()
	{
		if (null == dependence)
			throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
	}
	
	final void loadAndroidId() {

		if (androidId == null) {// 这个是静态的,所以只要取一次就好啦
			try {
				androidId = dependence.getAndroidID(dependence.getContext());
			} catch (Exception ignored) {
				// Failure stores an empty string, which also stops retries because only null
				// triggers a load.
				androidId = "";
			}
		}
	}
  
  private void loadSqliteVersion() {
    if (sqliteVersion == null) {
      try {
        sqliteVersion = dependence.getSQLiteDatabaseVersion();
      } catch (Throwable ignored) {
        // "-1" marks a failed lookup and, being non-null, is never retried.
        sqliteVersion = "-1";
      }
    }
  }
	
	
/**
 * 生成设备及应用信息
 * @return
 */
	private String buildDeviceInfo()
	{
	    final String DEV_INFO_KEY_ME         = "me";
	    final String DEV_INFO_KEY_CODEME     = "codeme";
	    final String DEV_INFO_KEY_APPFLAGS   = "appflags";
	    final String DEV_INFO_KEY_DEBUG      = "debug";
	    final String DEV_INFO_KEY_IMEI       = "imei";
	    final String DEV_INFO_KEY_AID        = "aid";
	    
	    final String DEV_INFO_KEY_MEMINFO    = "meminfo";
	    final String DEV_INFO_KEY_NATIVEFD   = "nativefd";
	    final String DEV_INFO_KEY_RUNTIME    = "runtime";
	    final String DEV_INFO_KEY_ROOT       = "Root";
	    final String DEV_INFO_KEY_STORAGE    = "storage";
	    final String DEV_INFO_KEY_PROCNAME   = "procname";
	    final String DEV_INFO_KEY_MSVER      = "msver";
	    final String DEV_INFO_KEY_SQLITE_VER = "sqlite_ver";
	    
	    
		// Two independent root checks, so the Root entry is 0, 1 or 2.
		int nRoot = 0;
		
		if (dependence.isMobileRoot ()) {
			nRoot += 1;
		}
		
		boolean bRoot = dependence.checkRoot();
		if (bRoot)
		{
			nRoot += 1;
		}
		
		Context appCtx = dependence.getContext().getApplicationContext();
		StorageInfo stgInfo = StorageLocator.locate();
		// Empty when no storage is located.
		String stgPath = stgInfo != null ? stgInfo.path + "/" + stgInfo.name : "";
		
		loadAndroidId();
		loadSqliteVersion();
      // Uses the flags captured by register, so it reads false before register has run.
      final boolean bIsDebug = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		
		StringBuilder msg = new StringBuilder();
		msg.append("-----infromation----\n");
		
		msg.append(DEV_INFO_KEY_ME 				+ "=" + versionName 												+ '\n');
		msg.append(DEV_INFO_KEY_CODEME 			+ "=" + codeVersion 												+ '\n');
		msg.append(DEV_INFO_KEY_APPFLAGS 		+ "="  + appFlags															+ '\n');
		msg.append(DEV_INFO_KEY_DEBUG 			+ "=" + bIsDebug													+ '\n');
		// Both imei and aid carry the Android ID.
		msg.append(DEV_INFO_KEY_IMEI 				+ "=" + androidId 												+ '\n');
		msg.append(DEV_INFO_KEY_AID 				+ "=" + androidId													+ '\n');
		
		// Each system property falls back to "unknown" when absent.
		msg.append("board" 				+ "=" + SystemProperties.get("ro.product.board", "unknown") 		+ '\n');
		msg.append("bootloader" 		+ "=" + SystemProperties.get("ro.bootloader", "unknown")					+ '\n');
		msg.append("brand" 				+ "=" + SystemProperties.get("ro.product.brand", "unknown") 			+ '\n');
		msg.append("cpu_abi" 			+ "=" + SystemProperties.get("ro.product.cpu.abi", "unknown")			+ '\n');
		msg.append("cpu_abi2"			+ "=" + SystemProperties.get("ro.product.cpu.abi2", "unknown")			+ '\n');
		msg.append("device" 			+ "=" + SystemProperties.get("ro.product.device", "unknown")			+ '\n');
		msg.append("display" 			+ "=" + SystemProperties.get("ro.build.display.id", "unknown")		+ '\n');
		msg.append("fingerprint" 	+ "=" + SystemProperties.get("ro.build.fingerprint", "unknown")		+ '\n');
		msg.append("hardware" 		+ "=" + SystemProperties.get("ro.hardware", "unknown")						+ '\n');
		msg.append("host" 				+ "=" + SystemProperties.get("ro.build.host", "unknown")					+ '\n');
		msg.append("id" 					+ "=" + SystemProperties.get("ro.build.id", "unknown")						+ '\n');
		msg.append("manufacturer"	+ "=" + SystemProperties.get("ro.product.manufacturer", "unknown")+ '\n');
		msg.append("model" 				+ "=" + SystemProperties.get("ro.product.model", "unknown")				+ '\n');
		msg.append("product" 			+ "=" + SystemProperties.get("ro.product.name", "unknown")				+ '\n');
		msg.append("radio"				+ "=" + SystemProperties.get("gsm.version.baseband", "unknown")		+ '\n');
		msg.append("tags" 				+ "=" + SystemProperties.get("ro.build.tags", "unknown")					+ '\n');
		msg.append("type" 				+ "=" + SystemProperties.get("ro.build.type", "unknown")					+ '\n');
		msg.append("user" 				+ "=" + SystemProperties.get("ro.build.user", "unknown")					+ '\n');
		
		msg.append("codename"				+ "=" + SystemProperties.get("ro.build.version.codename", "unknown")		+ '\n');
		msg.append("incremental"		+ "=" + SystemProperties.get("ro.build.version.incremental", "unknown")	+ '\n');
		msg.append("release" 				+ "=" + SystemProperties.get("ro.build.version.release", "unknown")			+ '\n');
		msg.append("sdk" 						+ "=" + SystemProperties.get("ro.build.version.sdk", "unknown")					+ '\n');
		msg.append("language"				+ "=" + Locale.getDefault().getLanguage()												+ '\n');
		
		msg.append("channel"				+ "=" + channel										+ '\n');
		
		// for statistic
    msg.append("actnumber" +"=") 
       .append(dependence.GetActivityNumber()).append('\n')
       .append("foregact" +"=") 
       .append(dependence.GetForegroundActName()).append('\n')
       .append(DEV_INFO_KEY_MEMINFO 				+ "=") 
       .append(getMemInfoString()).append('\n')
       .append(DEV_INFO_KEY_NATIVEFD			 	+ "=")
       .append(countOpenFds()).append('\n')
       .append(DEV_INFO_KEY_RUNTIME + "=") 
       .append((System.currentTimeMillis() - dependence.GetAppStartTime()))
       .append('\n');
    // Runtime above is milliseconds since the dependence's app start time; Launcher may print
    // "null" or be empty, per getCurrentLaucherName.
    msg.append("Launcher" + "=") 
       .append(dependence.getCurrentLaucherName(appCtx)).append('\n');
    
		msg.append(DEV_INFO_KEY_ROOT 				+ "=" + Integer.toString(nRoot)																			+ '\n');
		msg.append(DEV_INFO_KEY_STORAGE 		+ "=" + stgPath																															+ '\n');
		
		msg.append(DEV_INFO_KEY_PROCNAME + "=" + dependence.GetProcName() + '\n');
        msg.append(DEV_INFO_KEY_MSVER + "=" + Integer.toString(dependence.getDataVersionInt()) + '\n');
        msg.append(DEV_INFO_KEY_SQLITE_VER + "=" + sqliteVersion + '\n');
		
        //产品 ID
        msg.append("prodid" + "=").append(ConflictCommons.PRODUCT_ID).append('\n');
        //dex 数量
        msg.append("dexnum" + "=")
           .append(DexInfo.primary + "/" + DexInfo.secondary + "/" + DexInfo.tertiary);
        
        PackageHasher hasher = new PackageHasher();
        String[] pkgInfoHash = hasher.hash(appCtx.getPackageName());
        // Only the second element of a two-element hash result is appended, on its own line; any
        // other shape adds nothing, and dexnum then ends the text without a newline.
        if (pkgInfoHash != null && pkgInfoHash.length == 2) {
            msg.append('\n').append(pkgInfoHash[1]);
        }
		
		return msg.toString();
	}
	
	private String readSystemLogs()
	{
		Context appContext = dependence.getContext().getApplicationContext();
		// Without READ_LOGS only a placeholder is returned and logcat is never run.
		if (appContext.checkCallingOrSelfPermission(android.Manifest.permission.READ_LOGS) != PackageManager.PERMISSION_GRANTED)
		{
			return " UNABLE READ LOGCAT MESSAGE ";
		}
		
		String logs = "****** MAIN LOG ******\n";
		// -t 600 asks for the last 600 entries, which readLogcat then cuts to its last 301 lines.
		logs += readLogcat("-d -v threadtime -b main -t 600");
		logs += "\n\n****** SYSTEM LOG ******";
		logs += readLogcat("-d -v threadtime -b system -t 600");
		
		return logs;
	}
	
	private void clearDatabases()
	{
		dependence.clearDbFiles();
	}
	
	void reportCrash(String url, String dumpKey, String prod_id,
			String mdl_file_name, String mdl_ver, String proc_name,
			String proc_ver, String uuid, String product_ver) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("?ver=1.6");
		sb.append("&upflag=0");
		sb.append("&dumpkey="); sb.append(dumpKey);

		sb.append("&prod_id="); sb.append(prod_id);
		sb.append("&mdl_file_name="); sb.append(mdl_file_name);
		sb.append("&mdl_ver="); sb.append(mdl_ver);
		sb.append("&proc_name="); sb.append(proc_name);
		sb.append("&proc_ver="); sb.append(proc_ver);
		sb.append("&uuid="); sb.append(uuid);
		sb.append("&product_ver="); sb.append(product_ver);

		// The CRC32 covers the whole URL with a fixed calc value appended, using platform-default
		// bytes; that suffix is then cut off by its length and replaced by the checksum in
		// decimal.
		sb.append("&calc=examplevendor");
		CRC32 crc = new CRC32();
		crc.update(sb.toString().getBytes());
		sb.setLength(sb.length() - (new StringBuilder("&calc=examplevendor")).length());
		sb.append("&calc=");
		sb.append(Long.toString(crc.getValue()));
		CrashReportService.sendReport(sb.toString());
	}
	
	void trimFiles(boolean all, File[] files) {
		if (files != null) {
			if (all) {
				for (int i=0; i<files.length; ++i)
					files[i].delete();
			} else {
				// Files are sorted by FileAgeComparator and deleted from the front, keeping the
				// last three: with 5 files, 2 are deleted.
				final int MAX_KEEP = 3;
				if (files.length > MAX_KEEP) {
					Arrays.sort(files, new FileAgeComparator(this));
					final int nToDelete = files.length - MAX_KEEP;
					for (int i=0; i < nToDelete; ++i) {
						files[i].delete();
					}
				}
			}
		}
	}
	
	private String withTrailingSeparator(String s) {
		// A null or empty path becomes the separator alone; "a/b" becomes "a/b/".
		if (s != null && s.length() > 0) {
			char c = s.charAt(s.length() - 1);
			if (c != File.separatorChar)
				s += File.separatorChar;
		} else {
			s = File.separator;
		}
		return s;
	}
	
	private long getFreeDataBytes() {
		File path = Environment.getDataDirectory();
		long freeBytes = 0;
		if (path != null && path.exists()) {
			try {
				StatFs stat = new StatFs(path.getPath());
				// The block count is widened to long before multiplying, so large partitions do
				// not overflow int.
				long availableBlocks = (long) stat.getAvailableBlocks();
				freeBytes = availableBlocks * stat.getBlockSize();
			} catch (Exception e) {
			}
		}
		return freeBytes;
	}
	
	File[] listFilesMatching(String dir, String prefix) {
		File root = new File(dir);
		if (root != null && root.exists()) {
			String[] fileNames = root.list(new NameMatchFilter(this, prefix));
			// Returns null rather than an empty array when the directory is missing or nothing
			// matches; trimFiles accepts null.
			if (fileNames != null && fileNames.length != 0) {
				Arrays.sort(fileNames, new NameComparator(this));
				File[] matchedFiles = new File[fileNames.length];
				for (int i=0; i<fileNames.length; ++i) {
					matchedFiles[i] = new File(withTrailingSeparator(dir) + fileNames[i]);
				}
				return matchedFiles;
			}
		}
 		return null;
	}
	
	boolean isDebuggable() {
		return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	void sendDumpKeyQuery() {
		loadAndroidId();

		try {
			// The same query goes to two endpoints, with mdl_ver carrying the SDK level and
			// product_ver the channel; an exception from the first skips the second.
			reportCrash(
					STR_REPORT_URL, 
					dumpKey,
					dependence.getCrashKey(), 
					dependence.getPkgName(dependence.getContext().getApplicationContext()),
					String.valueOf(Build.VERSION.SDK_INT),
					dependence.GetProcName(), 
					versionName, 
					androidId, 
					channel);
			reportCrash("https://crash-api.example/api/index", 
					dumpKey, 
					dependence.getCrashKey(), 
					dependence.getPkgName(dependence.getContext().getApplicationContext()),
                    String.valueOf(Build.VERSION.SDK_INT),
                    dependence.GetProcName(), 
                    versionName, 
                    androidId, 
                    channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void register(Context context)
	{
		// Runs on every call, before the registered check.
		CrashFilter.init(context);
	    if (registered)
	      return;
	    
		registered = true;
		// Defaults are set before the try so a failure leaves empty strings rather than earlier
		// values.
		codeVersion = "";
		versionName = "";
		appFlags = 0;
		try {
			channel = "101";
			
			ReportTask task = new ReportTask(this);
			task.execute(new Void[0]);
		
			// Saving the old default before replacing it lets uncaughtException chain to it.
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			versionName = dependence.getVersionName(context);
			codeVersion = dependence.getVersionName(context);
			ApplicationInfo appInfo = context.getApplicationInfo();
			if (appInfo != null) 
			{
			    // Later read by isDebuggable and the debug device-info entry.
			    appFlags = appInfo.flags;
			}
		} catch (Exception e)
		{
			// On failure the channel is cleared too, although it was set first.
			codeVersion = "";
			versionName = "";
			channel = "";
		}
		
		ForegroundMonitor.instance().register(new ForegroundCallback(this));
	}
	
	public	void throwOne(Throwable t) 
	{
		// Wraps the throwable in a RuntimeException and runs the full handler on the current
		// thread, which with reporting on may kill the process or chain to the previous handler.
		RuntimeException rte = new RuntimeException(t);
		MyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), rte);
	}
	
	public	void throwOne(Throwable t, boolean alsoThrow) 
	{
		// With alsoThrow false, reporting is off for this call, so only the log file is written;
		// the flag is restored before the wrapper is rethrown when alsoThrow is true.
		reportEnabled = alsoThrow;
		RuntimeException rte = new RuntimeException(t);
		MyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), rte);
		reportEnabled = true;
		if (alsoThrow) {
			throw rte;
		}
	}
	
	@Override
	public void uncaughtException(Thread t, final Throwable e)
	{
		// Set when the key matches the fixed value below or feedback returns true; decides between
		// killMyself and chaining.
		boolean isOemDevice = false;
		logUncaught(t, e);
		
		// Recorded before any log is built, so it happens even if later steps fail.
		dependence.saveRecentCrashTime(System.currentTimeMillis());
		
		String pc260Header = null;
		try {
			// Thread dumps attach every live thread's stack, log dumps attach main and system
			// logcat; a failure leaves the header null, so no attachinfo section is written.
			if (CrashFilter.isThreadDump(e)) {
				pc260Header = "\n";
				Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
				for (Map.Entry<Thread, StackTraceElement[]> e_ : map.entrySet()) {
					pc260Header += e_.getKey().toString() + "\n";
					StackTraceElement[] elems = e_.getValue();
					for(StackTraceElement elem : elems) {
						pc260Header += "\t" + elem.toString() + "\n";
					}
				}

			} else if (CrashFilter.isLogDump(e)) {
				pc260Header = readSystemLogs();
			}
			
		} catch (Throwable ecaster) {
		}
		
		// Also refreshes the static dumpKey used by the query and the checks below.
		String logInfo = buildCrashLog(e, pc260Header);
		  
		if (reportEnabled) {
			clearDatabases();
		}
		
		// A crash whose key equals this fixed value skips feedback and goes straight to
		// killMyself.
		String USER_SERVER_DUMPKEY = "3992010516";
		// Debuggable builds never query the servers or flush pending reports.
		if (!isDebuggable())
		{
			if (reportEnabled) 
			{
				sendDumpKeyQuery();
			}
			CrashReportService.sendPending();
		}
		
		try {
			if (!reportEnabled) {
				
			} else if (!TextUtils.isEmpty(dumpKey) && USER_SERVER_DUMPKEY.equals(dumpKey)) {
				isOemDevice = true;
			} else {
				long curTime = System.currentTimeMillis();
				long lastFeedback = dependence.getLastCrashFeedbackTime();
				boolean feedbackResult = false;
				// E.g. feedback 5 minutes ago gives 300000 <= 600000, so none is sent and
				// isOemDevice stays false.
				if (curTime - lastFeedback > feedbackIntervalMs) {
					feedbackResult = dependence.onCrashFeedback(dependence.getContext().getApplicationContext(), logInfo, dumpKey);
					// The time is stored only when feedback was actually attempted.
					dependence.setLastCrashFeedbackTime(curTime);
				}
				isOemDevice = feedbackResult;
			}
				
		} catch (Exception ecaster) {
		}
		
		if (reportEnabled) {
			dependence.onFinishReport();
			// Chaining needs both a saved handler and a non-null thread; otherwise the method just
			// returns.
			if (isOemDevice) {
				dependence.killMyself();
			} else {
				if (previousHandler != null && t != null)
					previousHandler.uncaughtException(t, e);
			}
		}
	}
}
