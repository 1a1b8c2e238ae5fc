/*
 * Starts a Volley image request for the URL held in contentId; setHeadImage passes the head image
 * URL here. The container is stored in pendingImageTasks so cancelRequests can cancel it, and
 * ImageDownloadListener receives the result.
 */
package unnamed;

import com.android.volley.toolbox.ImageLoader;

class ImageLoadRunnable implements Runnable {
    final String contentId;
    final String imgTitle;
    final WebViewHelper helper;

    @Override
    public void run() {
        ImageLoader.ImageContainer container = helper.imageLoader.get(contentId, new ImageDownloadListener(this));
        helper.pendingImageTasks.put(contentId, container);
    }


    ImageLoadRunnable(WebViewHelper helper, String contentId, String imgTitle){
        this.helper = helper;
        this.contentId = contentId;
        this.imgTitle = imgTitle;
    }
}
