/*
 * Volley image callback for an ImageLoadRunnable: a delivered bitmap is handed to the host's
 * helper under imgTitle, then the host's content id is removed from the helper's pending image
 * tasks; errors are only logged.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageDownloadListener implements ImageLoader.ImageListener{
	final ImageLoadRunnable host;
	ImageDownloadListener(ImageLoadRunnable host){
		this.host = host;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (DebugLog.enabled) {
			DebugLog.logImage("Image Load Error: " + error.getMessage());
		}
		
	}
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// A response without a bitmap, such as Volley's immediate call on a cache miss, leaves the
		// task pending.
		if (response.getBitmap() != null) {

			host.helper.setDomImage(host.imgTitle,  response.getBitmap());
			host.helper.pendingImageTasks.remove(host.contentId);
		}
	}
}
