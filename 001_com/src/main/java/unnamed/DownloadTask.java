/*
 * Base for downloading a URL into a file path. Subclasses implement download and share the url,
 * path, callback, error text and byte-count fields kept here.
 */
package unnamed;

public abstract class DownloadTask {
	static boolean verbose = false;
	protected String url = null;
	protected String filePath = null;
	protected   ProgressCallback progressCallback;
	/**
	 * This field is volatile so that a cancel set on another thread is seen by a running download
	 * loop.
	 */
	protected volatile boolean cancelled = false;

	protected String errorMessage;
	protected int downloadedBytes = 0;

	// progressStatus: 1 = begin, 2 = in progress, 3 = end
	public interface ProgressCallback {
		void onProgress(int progressStatus, int ret, int callbackType,
				Object data);
	}
	public boolean isCancelled() {
		return cancelled;
	}


	public abstract boolean download(String url, String filePath,
			ProgressCallback callback, Object data);

}
