/*
 * Picks a directory for downloads: primary external storage, the app's private files dir, or a
 * secondary card that passes a write test. On API 14 and above the secondary card comes from
 * reflective volume queries on the storage service; on older releases it comes from parsing fstab
 * files. Both candidates must pass isWritableDir, which also creates the apk subdirectory as a
 * side effect. getExtSdCard stores the service and method handles in static fields that
 * getVolumePaths then reads, so getVolumePaths returns null until that setup has run.
 */
package com.download.logic.basic;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.download.application.DownloadManager;
import com.download.util.CConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageLocator {

	private static int megabyte = 1024 * 1024;
	private static double scaleFactor = 1.5;
	private static int maxRetries = 5;

	private static final String[] fstabPaths = { "/etc/vold.fstab",
			"/etc/internal_sd.fstab", "/etc/external_sd.fstab" };

	/**
	 * Set by getExtSdCard and read by getVolumePaths; stays null until getExtSdCard runs on API 14
	 * or higher.
	 */
	private static Object storageService = null;
	private static Method getVolumePathsMethod = null;
	private static Method getVolumeStateMethod = null;

	private static String extSdPath = "";

	/**
	 * 101 selects a secondary card, 102 the app's internal files dir, and 100 or any other value
	 * primary external storage. If no secondary card is found, 101 ends at primary external
	 * storage.
	 */
	public static File getStorageDir(int loc) {
		File target = Environment.getExternalStorageDirectory();
		switch (loc) {
		case 101:
			if (Build.VERSION.SDK_INT >= 14) {
				target = getExtSdCard();
			} else {
				target = getExtSdCardFromFstab();
			}
			if (target != null) {
				break;
			}
			// no secondary card found: fall back to primary external storage
		case 100:
		default:
			target = Environment.getExternalStorageDirectory();
			break;
		case 102:
			target = DownloadManager.appContext.getFilesDir();
			break;
		}
		return target;
	}

	public static File getExtSdCard() {
		if (Build.VERSION.SDK_INT >= 14) {
			storageService = DownloadManager.appContext.getSystemService(Context.STORAGE_SERVICE);
			File file = null;
			String state = null;
			try {
				// Looked up by reflection; any failure here or in the loop is caught below and the
				// method returns null.
				getVolumePathsMethod = storageService.getClass().getMethod("getVolumePaths");
				getVolumeStateMethod = storageService.getClass().getMethod("getVolumeState", new Class[] { String.class });
				String[] paths = getVolumePaths();
				if (paths != null) {
					for (int i = 0; i < paths.length; i++) {
						// The primary external storage path is skipped so only another volume can
						// be returned; the first mounted, writable one wins.
						if (paths[i] != null && !paths[i].equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
							state = (String) getVolumeStateMethod.invoke(storageService, new Object[] { paths[i] });
							if (state.equals("mounted")) {
								file = new File(paths[i]);
								if (isWritableDir(file.getAbsolutePath())) {
									return file;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static File getExtSdCardFromFstab() {
		BufferedReader fstabReader = null;
		try {
			File destFile = null;
			for (String fstabPath : fstabPaths) {
				// Opening a file that does not exist throws out of the whole loop to the catch
				// below, so later entries in fstabPaths are not read and null is returned.
				fstabReader = new BufferedReader(new FileReader(fstabPath));
				// The first line of each file is discarded.
				fstabReader.readLine();
				String readLine;
				while ((readLine = fstabReader.readLine()) != null) {
					if (!readLine.startsWith("#")) {
						if (readLine.contains("dev_mount") && readLine.contains("sdcard")) {
							// Splits on each single tab or space, so the mount point is at index 2
							// only when fields are separated by exactly one character; for
							// "dev_mount sdcard /mnt/sdcard auto" index 2 is "/mnt/sdcard".
							String[] splitted = readLine.trim().split("[\t ]");
							String mountPoint = splitted[2];
							if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(mountPoint)) {
								destFile = new File(mountPoint);
								if (isWritableDir(destFile.getAbsolutePath())) {
									fstabReader.close();
									return destFile;
								}
							}
						}
					}
				}
				fstabReader.close();
			}
			if (fstabReader != null) {
				fstabReader.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fstabReader != null) {
				try {
					fstabReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private static String[] getVolumePaths() {
		String[] volumePaths = null;
		if (getVolumePathsMethod != null && storageService != null) {
			try {
				volumePaths = (String[]) getVolumePathsMethod
						.invoke(storageService);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
		}
		return volumePaths;
	}

	/**
	 * Returns true only when the directory exists, is readable, accepts a new file, and ends up
	 * holding the directory path + CConstant.apkDirSuffix. It creates that directory, and its
	 * parent, when missing, so even a check leaves folders behind.
	 */
	public static boolean isWritableDir(String path) {
		try {
			File pathFile = new File(path);
			if (pathFile.exists() && pathFile.isDirectory() && pathFile.canRead()) {
				// The probe name carries the current time; an existing file with that name is
				// renamed by appending "0" so the new probe does not collide with it.
				File tmpFile = new File(pathFile, ".nomedia_" + System.currentTimeMillis());
				while (tmpFile.exists()) {
					tmpFile.renameTo(new File(pathFile, tmpFile.getName() + "0"));
				}
				// If creation throws an IOException, the catch below returns false.
				tmpFile.createNewFile();
				if (tmpFile.exists()) {
					tmpFile.delete();
					String apkDirPath = path + CConstant.apkDirSuffix;
					File apkDir = new File(apkDirPath);
					if (!apkDir.exists()) {
						File parentApkDir = apkDir.getParentFile();
						if (!parentApkDir.exists() && !parentApkDir.mkdir()) {
							parentApkDir.mkdir();
						}
						if (!apkDir.mkdir()) {
							apkDir.mkdir();
						}
					}
					// A plain file sitting at the apk directory path is deleted and replaced by a
					// directory.
					if (apkDir.exists() && !apkDir.isDirectory() && apkDir.delete() && !apkDir.mkdir()) {
						apkDir.mkdir();
					}
					if (apkDir.exists()) {
						return true;
					}
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
