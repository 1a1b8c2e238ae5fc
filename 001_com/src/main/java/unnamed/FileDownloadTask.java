/*
 * Downloads a URL over HTTP into a local file and reports progress through the callback. download
 * opens the file, sends status 1, runs fetch, then sends status 3 with fetch's result code. fetch
 * streams the body in 8 KB chunks through OutputWriter, which writes each chunk to the file and
 * then checks for cancellation. Results are int codes, and 1000 means success.
 */
package unnamed;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class FileDownloadTask extends DownloadTask {
	protected StringBuilder responseBody = null;

	// create the response buffer once data arrives
	protected void ensureBuffer(byte[] buf) {
		// fetch calls this once per chunk, but the builder is created only the first time, and
		// only for a non-null buffer.
		if (buf != null && responseBody == null)
			responseBody = new StringBuilder();
	}


	@Override
	public boolean download(String url, String file, ProgressCallback callback,
			Object data) {
		this.url = url;
		this.filePath = file;

		// checking for valid params
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
			return false;
		}
		this.progressCallback = callback;

		FileOutputStream out = null;
		boolean bOK = false;
		try {
			out = new FileOutputStream(filePath);
			OutputWriter writer = new OutputWriter(out);
			progressCallback.onProgress(1, 1000, 0, null);


			// This fetch does not use data. VerifyingDownloadTask reads it as the expected MD5.
			int ret = fetch(url, writer, data);
			if (ret == 1000) {
				bOK = true;
				Object progressData = responseBody == null ? "" : responseBody
						.toString();
				// Status 3 carries the final code and total bytes. On success the payload is the
				// response text; otherwise it is errorMessage, which fetch sets only in its
				// exception handlers.
				progressCallback.onProgress(3, ret,
						downloadedBytes, progressData);
			} else {
				progressCallback.onProgress(3, ret,
						downloadedBytes, errorMessage);
			}
			return bOK;
		}
		/**
		 * The path is invalid or the file cannot be opened read/write.
		 */
		catch (FileNotFoundException e) {
			// 1018 marks a file that cannot be opened. 1017 covers any other exception thrown in
			// the try, including one from the callback.
			progressCallback.onProgress(3, 1018, downloadedBytes, null);

			e.printStackTrace();
		} catch (Exception ex) {
			progressCallback.onProgress(3, 1017, downloadedBytes, null);
		} finally {
			// The file is closed on every path, including the return inside the try.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bOK;
	}

	// Write to the stream
	protected class OutputWriter {
		FileOutputStream stream;

		public OutputWriter(FileOutputStream stream) {
			this.stream = stream;
		}

		/**
		 * Returns 1006 when the file write fails and 1002 when the task was cancelled after this
		 * chunk was written; otherwise it returns 1000. A null stream skips the write but still
		 * checks cancellation.
		 */
		public int write(byte[] buffer, int size) {
			if (stream != null) {
				try {
					stream.write(buffer, 0, size);
				} catch (IOException ex) {
					return 1006;
				}
			}

			// Checking cancellation state
			if (isCancelled()) {
				return 1002;
			}

			return 1000;
		}
	}

	/**
	 * Returns 1000 when the stream ends, or the write code that stopped the loop. A status of 400
	 * or more returns the status plus 2000 (404 gives 2404). Exceptions return 1011 for an unknown
	 * host, 1019 for a timeout, 1020 for other I/O and 1010 for anything else.
	 */
	protected int fetch(String url, OutputWriter writer, Object data) {
		HttpURLConnection conn = null;
		InputStream stream = null;
		try {
			URL targetURL = new URL(url);

			conn = (HttpURLConnection) targetURL.openConnection();
			// 55 * 1000 = 55000 ms, used for both connecting and each read.
			conn.setConnectTimeout(55 * 1000);
			conn.setReadTimeout(55 * 1000);

			conn.setUseCaches(false);
			conn.connect();
			// Check for valid response code.
			if ((conn instanceof HttpURLConnection)) {
				int responseCode = ((HttpURLConnection) conn)
						.getResponseCode();
				if (responseCode >= 400) {
					return responseCode + 2000; // the http error code is added
												// 2000
				}
			}

			stream = conn.getInputStream();

			int length = 0;
			byte[] buffer = new byte[8192];
			// A read of 0 or -1 ends the loop. Only the first length bytes of the buffer are
			// written.
			while ((length = stream.read(buffer)) > 0) {
				int ret = writer.write(buffer, length);
				if (ret != 1000) {
					return ret;
				}
				// The callback gets the count before this chunk is added, so the first status-2
				// event reports 0.
				progressCallback
						.onProgress(2,
								ret, downloadedBytes, null);
				downloadedBytes += length;
				this.ensureBuffer(buffer);
			}

			return 1000;
		} catch (UnknownHostException e) {
			// The host name of the server cannot be resolved.
			errorMessage = e.getMessage();
			return 1011;
		} catch (SocketTimeoutException e) {
			// Timeout occurred while blocked
			errorMessage = e.getMessage();
			return 1019;
		} catch (IOException e) {
			errorMessage = e.getMessage();
			return 1020;
		} catch (Exception e) {
			errorMessage = e.getMessage();
			return 1010;
		} finally {
			// Cleanup
			if (stream != null) {
				// The stream is closed and the connection dropped on every return, including the
				// early HTTP-error and write-failure returns.
				try {
					stream.close();
				} catch (IOException ex) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
