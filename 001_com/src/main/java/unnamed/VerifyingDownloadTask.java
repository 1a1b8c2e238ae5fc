/*
 * Performs the same HTTP-to-file download as its parent, but fetch can also check an MD5. When
 * data is a non-null String, the input stream is wrapped in a DigestInputStream so every byte read
 * is hashed. After the stream ends, the digest is compared with data, and a mismatch returns 1009.
 * All other codes match the parent's fetch.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class VerifyingDownloadTask extends FileDownloadTask {


	@Override
	protected int fetch(String url, OutputWriter writer, Object data) {
		HttpURLConnection conn = null;
		InputStream stream = null;
		// A non-String data throws ClassCastException here, before the try, so it reaches
		// download's catch, which reports 1017.
		String md5 = (String)data;
		try {
			URL targetURL = new URL(url);
			conn = (HttpURLConnection) targetURL.openConnection();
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
			DigestInputStream digestStream = null;

			if (md5 != null) {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digestStream = new DigestInputStream(stream, digest);

				// From here on, reading through stream feeds the digest. Closing it in finally
				// also closes the connection's stream beneath it.
				stream = digestStream;
			}


			int length = 0;
			byte[] buffer = new byte[8192];
			while ((length = stream.read(buffer)) > 0) {
				int ret = writer.write(buffer, length);
				if (ret != 1000) {

					// An early return skips the MD5 check, so a cancelled or failed write reports
					// its own code.
					return ret;
				}
				progressCallback
						.onProgress(2,
								ret, downloadedBytes, null);
				downloadedBytes += length;
				this.ensureBuffer(buffer);
			}

			// compare the MD5 of the downloaded data with the expected one
			if (digestStream != null) {
				// The digest is taken once, after the last read, so it covers every byte received.
				byte[] rawDigest = digestStream.getMessageDigest().digest();

				String digestString=HexUtils.toHex(rawDigest);
				// Letter case is ignored, so the expected value matches in either upper or lower
				// case.
				int compareResult = digestString.compareToIgnoreCase(md5);
				if (compareResult != 0) {

					return 1009;
				}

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
