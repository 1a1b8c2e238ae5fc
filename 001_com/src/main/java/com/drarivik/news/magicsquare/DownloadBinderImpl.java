package com.drarivik.news.magicsquare;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FileMd5Utils;
import unnamed.FileSizeUtils;

public class DownloadBinderImpl extends IDownloadBinder.Stub {

	private ProgressNotifier progressNotifier = null;

	public DownloadBinderImpl() {

	}

	@Override
	public void startDownload(String tag, String remoteURL, String md5,
			boolean showNotify, boolean onlyWifi) throws RemoteException {
		Thread t = new Thread(new DownloadRunnable(this, tag, remoteURL, md5,
				showNotify, onlyWifi));
		t.start();
	}

	private void sendDownloadBroadcast(String fileName, String md5, String tag,
			boolean showNotify, boolean onlyWifi) {
		if (DownloadService.getAppContext() == null)
			return;

		Intent intent = new Intent(DownloadBroadcastReceiver.downloadAction);
		String msgid = "DOWN";
		intent.putExtra("MSG", msgid);
		intent.putExtra("FileName", fileName);
		intent.putExtra("MD5", md5);
		intent.putExtra("TAG", tag);
		intent.putExtra("SHOWNOTIFY", showNotify);
		intent.putExtra("ONLYWIFI", onlyWifi);
		DownloadService.getAppContext().sendBroadcast(intent);
	}

	public synchronized String downloadFile(String tag, String remoteURL,
			String md5, boolean showNotify, boolean onlyWifi) {

		if (TextUtils.isEmpty(remoteURL) || TextUtils.isEmpty(md5))
			return null;

		for (int j = 0; j < 5; j++) {
			String downURI = FileUtils.getDownloadDir()
					+ FileUtils.getFileName(remoteURL);
			String tmpURI = downURI + ".tmp";

			File file = new File(tmpURI);
			if (downloadToFile(remoteURL, file, showNotify) != null) {
				for (int i = 0; i < 5; i++) {
					File okFile = new File(downURI);
					if (file.renameTo(okFile)) {
						// check the md5 code
						if (FileMd5Utils.md5OfPath(downURI)
								.equalsIgnoreCase(md5)) {
							sendDownloadBroadcast(downURI, md5, tag, showNotify,
									onlyWifi);
						} else {
							// md5 mismatch: delete the file
							try {
								FileSizeUtils.deleteFile(downURI);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						return downURI;
					} else {
						try {
							Thread.sleep(5 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return null;
	}

	private Uri downloadToFile(String remoteURL, File file,
			boolean showNotification) {
		HttpURLConnection conn = null;
		InputStream is = null;
		RandomAccessFile fos = null;
		long offset = 0;

		try {
			offset = file.length();
			// 使用URL连接下载
			URL url = new URL(remoteURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(50000); // 请求超时50s
			conn.setReadTimeout(50000);
			conn.setRequestMethod("GET");

			// 使用可能的续传
			String noStoreOverride = "bytes=" + offset + "-";
			conn.setRequestProperty("RANGE", noStoreOverride);
			conn.setDoInput(true);

			if ((conn.getResponseCode() >= 400)
					&& (conn.getResponseCode() <= 599)) {
				throw new HttpStatusException("");
			}

			if (conn.getResponseCode() != 200
					&& conn.getResponseCode() != 206) {
				if (conn.getResponseCode() >= 400) {
					conn.getResponseCode();
				}

				return null;
			}

			is = conn.getInputStream();
			int len = conn.getContentLength();

			if (progressNotifier == null) {
				if (showNotification) {
					progressNotifier = new ProgressNotifier(DownloadService
							.getAppContext());
					progressNotifier.showNotification(len);
				}
			}

			fos = new RandomAccessFile(file, "rw");
			if (conn.getResponseCode() != 206) {
				offset = 0;
				fos.setLength(0);
			}
			fos.seek(offset);

			int count = 0;
			byte buf[] = new byte[4 * 1024];
			while ((count = is.read(buf)) != -1) {
				fos.write(buf, 0, count);
				offset += count;

				// update download percentage
				if (showNotification) {
					if (progressNotifier != null) {
						progressNotifier.updateProgress(offset);
					}
				}
			}
			if (progressNotifier != null) {
				progressNotifier.cancelNotification();
				progressNotifier = null;
			}

			if (count == -1) {
				return Uri.fromFile(file);
			}

			return null;
		} catch (IOException e) {

			try {
				InputStream errorStream = conn.getErrorStream(); // 异常
				byte[] b = new byte[1024];
				errorStream.read(b); // 读取异常信息
				errorStream.close();
			} catch (Exception igrone) {
				e.printStackTrace();
			}

			return null;
		} catch (HttpStatusException e) {

			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// 无论如何都关闭流
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (progressNotifier != null) {
				progressNotifier.cancelNotification();
				progressNotifier = null;
			}
		}
	}

}
