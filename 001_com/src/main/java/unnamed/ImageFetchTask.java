/*
 * Runnable that fetches one image only when the shared holder's loader reports it cached at width
 * and height 0, then loads it through the owner's imageLoader with an ImageFetchListener.
 */
package unnamed;

import com.cmcm.onews.bitmapcache.ImageLoaderHolder;

class ImageFetchTask implements Runnable{
	final WebViewHelper owner;
	final String imageUrl;
	final String eventId;
	ImageFetchTask(WebViewHelper webViewHelper, String imageUrl, String eventId){
		owner= webViewHelper;
		this.imageUrl= imageUrl;
		this.eventId = eventId;
	}

	@Override
	public void run() {
		if (ImageLoaderHolder.getInstance().getImageLoader().isCached(imageUrl, 0, 0)) {
			owner.imageLoader.get(imageUrl, new ImageFetchListener(this));
		}
	
	}

}
