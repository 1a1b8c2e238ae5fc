/*
 * Volley image callback for an ImageFetchTask: a loaded bitmap is set into the owner's page under
 * the task's event id, then the page's removeDownloadEvent script runs with that id.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageFetchListener implements ImageLoader.ImageListener{
	final ImageFetchTask task;
	ImageFetchListener(ImageFetchTask task){
		this.task = task;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (DebugLog.enabled) {
			DebugLog.logImage("Image Load Error: " + error.getMessage());
		}
	}
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (response.getBitmap() != null) {
			// Any exception from setting the image or running the script is printed and swallowed,
			// so the callback never throws.
			try {
				task.owner.setDomImage(task.eventId,response.getBitmap());
				task.owner.webView.loadUrl("javascript:removeDownloadEvent('"+ task.eventId+"')");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
