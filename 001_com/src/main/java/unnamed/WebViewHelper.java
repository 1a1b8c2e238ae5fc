/*
 * Drives the article template page inside a DetailWebview by loading javascript: URLs, and
 * supplies its images. Text sent to the page passes through escapeJs so it stays inside
 * single-quoted string literals. Images are fetched with a Volley ImageLoader on delayed handler
 * posts and tracked in pendingImageTasks so they can be cancelled, or they are injected as base64
 * data URIs through ConvertImgTask. setImageMode must run before setHeadImage or setRelatedNews2,
 * since both read the flag it sets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.android.volley.toolbox.ImageLoader;
import com.cmcm.onews.bitmapcache.ImageLoaderHolder;
import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsDisplay;
import com.cmcm.onews.ui.DetailWebview;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class WebViewHelper {
    /**
     * Id of the page element the head image is loaded into.
     */
    private String imgTitleId = "imgTitle";
    private final int defaultLimit = 3;
    private final int maxRetry = 4;
    private final int retryDelay = 5;
    private boolean imageModeEnabled = false;
    private static String TAG = "WebviewHelper";
    /**
     * Volley containers keyed by image URL; a later request for the same URL replaces the entry.
     */
    HashMap<String, ImageLoader.ImageContainer> pendingImageTasks = new HashMap<>();
    private Context context;
    private Handler handler ;
    ImageLoader imageLoader;
    DetailWebview webView;

    public WebViewHelper(Context context, DetailWebview webView, Handler handler) {
        this.webView = webView;
        this.handler = handler;
        this.context = context;
        this.imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
    }

    /**
     * Writes the header only while the web view's reset flag is set. The flag is cleared first and
     * set again if the title, source or time is empty, so a later call writes the header again
     * once onDetailLoaded has filled in the news.
     */
    public void setTemplateTitle() {
        try {
            if(true == this.webView.isNeedReSetTitle()) {
                this.webView.setNeedReSetTitle(false);
                ONews news = this.webView.getONews();
                DebugLog.log("[setTemplateTitle]");
                String title = news.title();
                String titleE;
                if (TextUtils.isEmpty(title)) {
                    titleE = "";
                    this.webView.setNeedReSetTitle(true);
                } else {
                    // Values are HTML-encoded for the page, then JS-escaped for the URL.
                    titleE = TextUtils.htmlEncode(title);
                }
                String source = news.source();
                String sourceE;

                if (TextUtils.isEmpty(source)) {
                    sourceE = "";
                    this.webView.setNeedReSetTitle(true);
                } else {
                    sourceE = TextUtils.htmlEncode(source);
                }

                String pubTime = news.pubtime();
                String pubTimeE;

                if(TextUtils.isEmpty(pubTime)) {
                    pubTimeE = "";
                    this.webView.setNeedReSetTitle(true);
                } else {
                    pubTimeE = this.formatPubTime(pubTime);
                }

                this.webView.loadUrl("javascript:setTitleDiv(\'" + escapeJs(titleE) + "\', \'" + escapeJs(sourceE) + "\', \'" + escapeJs(pubTimeE) + "\')");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the current time as the fallback for a pubTime that does not parse.
     */
    protected String formatPubTime(String pubTime) {
        return TextUtils.isEmpty(pubTime)?"":DateFormatter.formatDateTime(ResourceUtils.parseSecondsOrDefault(pubTime, System.currentTimeMillis()));
    }

    /**
     * A null id is not an error here: escapeJs turns it into the text "null".
     */
    public void setArticleContent(String contentId) {
        try {
            this.webView.loadUrl("javascript:setArticle(\'" + escapeJs(contentId) + "\')");
        } catch(Exception e){
            DebugLog.log("[WebviewHelper] setTemplateArticle contentId should not be null - t");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in no-image mode or without a head image; otherwise it reserves the image space
     * first and then loads the image.
     */
    public void setHeadImage() {
        String headImage = this.webView.getONews().headimage();
        if (headImage != null && !"".equals(headImage) && true == this.imageModeEnabled) {
            this.setImgTitleOccupy2(headImage);
            this.loadImage(headImage, this.imgTitleId);
        }
    }

    /**
     * Reads the width and height from the underscore-separated file name. Example:
     * "a_b_c_640_480.jpg" splits into five parts, giving width "640" and height "480". With fewer
     * than five parts, nothing is sent.
     */
    public void setImgTitleOccupy2(String imageUrl) {
        String[] parts = imageUrl.split("_");
        if (parts.length >= 5) {
            String width = parts[3];
            String height = parts[4].replace(".jpg", "").replace(".png", "");
            DebugLog.logDebug("[setImgTitleOccupy] width : " + width);
            DebugLog.logDebug("[setImgTitleOccupy] height : " + height);
            this.webView.loadUrl("javascript:setImgTitleOccupy(\'" + escapeJs(width) + "\', \'" + escapeJs(height) + "\')");
        }
    }

    /**
     * Fetches the loader again if it is missing, then posts the request to run 100 ms later on the
     * handler.
     */
    public void loadImage(String contentId, String imgTitle) {
        if(this.imageLoader == null) {
            this.imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
        }
        if (contentId != null && "" != contentId) {
            this.handler.postDelayed(new ImageLoadRunnable(this, contentId, imgTitle), 100L);
        }
    }

    /**
     * Shows the read-source link only when the web view has a non-empty original URL.
     */
    public void updateReadSource() {
        if (this.webView != null) {
            if (this.webView.getOrignalNewsUrl() != null && !"".equals(this.webView.getOrignalNewsUrl())) {
                this.showReadSource2();
            } else{
                this.hideReadSource2();
            }
        }
    }

    private void hideReadSource2() {
        try {
            DebugLog.logDebug("[hideReadSource]");
            this.webView.loadUrl("javascript:hideReadSource()");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showReadSource2() {
        DebugLog.logDebug("[showReadSource]");
        try {
            this.webView.loadUrl("javascript:showReadSource()");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Values 1 to 4 select small, normal, large and xlarge; any other value leaves the page style
     * unchanged.
     */
    public void setFontStyle2(int fontSize) {
        DebugLog.logDebug("[setFontStyle]" + fontSize);
        switch(fontSize) {
            case 1:
                this.webView.loadUrl("javascript:setFontStyle(\'small\')");
                break;
            case 2:
                this.webView.loadUrl("javascript:setFontStyle(\'normal\')");
                break;
            case 3:
                this.webView.loadUrl("javascript:setFontStyle(\'large\')");
                break;
            case 4:
                this.webView.loadUrl("javascript:setFontStyle(\'xlarge\')");
        }
    }

    /**
     * Adds one related entry to the page. Display types 2, 4 and 8 carry the first image from the
     * images JSON, while type 1 and unknown types carry none. No-image mode clears the image in
     * every case, and items without a content id are not sent.
     */
    public void setRelatedNews2(ONews news) {
        String type = "no_image";
        String image = "";

        try {
            if (ONewsDisplay.getSupportedDisplay(1).equals(news.display())) {
                type = "no_image";
            } else if (ONewsDisplay.getSupportedDisplay(2).equals(news.display())) {
                type = "has_image";
                image = this.parseFirstImage(news.images());
            } else if (ONewsDisplay.getSupportedDisplay(4).equals(news.display())) {
                image = this.parseFirstImage(news.images());
                type = "has_image";
            } else if (ONewsDisplay.getSupportedDisplay(8).equals(news.display())) {
                type = "has_image";
                image = this.parseFirstImage(news.images());
            }

            if(!imageModeEnabled) {
                type = "no_image";
                image = "";
            }

            String title = encodeHtml(news.title());
            String source = encodeHtml(news.source());
            DebugLog.logDebug("[setRelateNews] javascript:setRelatedNews(\'" + type + "\',\'" + title + "\',\'" + source + "\',\'" +
                    image + "\', \'" + news.contentid() + "\')");
            if (news.contentid() != null && !news.contentid().equals("")) {
                this.webView.loadUrl("javascript:setRelatedNews(\'" + type + "\',\'" + escapeJs(title) + "\',\'" + escapeJs(source) + "\',\'" +
                        escapeJs(image) + "\', \'" + escapeJs(news.contentid()) + "\')");
            }
        } catch(Exception e) {
            e.printStackTrace();
            DebugLog.logDebug("[setRelatedNews] error");
        }
    }

    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
                    || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Null or empty input becomes "", so the result is never null.
     */
    private String encodeHtml(String source){
        if(TextUtils.isEmpty(source)){
            source = "";
        }
        return TextUtils.htmlEncode(source);
    }

    /**
     * Returns the first entry of a JSON array string, or "" when parsing fails or the array is
     * empty.
     */
    private String parseFirstImage(String images){
        String image = "";
        try {
            image = (String)(new JSONArray(images)).get(0);
        } catch(Exception e){
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Works like loadImage, but posts an ImageFetchTask after the same 100 ms delay.
     */
    public void loadImageAsync(String contentId, String imgTitle) {
        if(this.imageLoader == null) {
            this.imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
        }
        if (contentId != null && "" != contentId) {
            this.handler.postDelayed(new ImageFetchTask(this, contentId, imgTitle), 100L);
        }
    }

    /**
     * AsyncTask encodes off the UI thread and injects the result on it.
     */
    void setDomImage(String contentId, Bitmap bitmap) {
        (new ConvertImgTask(this.webView, contentId)).execute(new Bitmap[]{bitmap});
    }
    public void setImageMode(boolean imageMode) {
        this.imageModeEnabled = imageMode;
        try {

            if (true == this.imageModeEnabled && this.webView != null) {
                this.webView.loadUrl("javascript:setShowImgMode()");
            } else {
                this.webView.loadUrl("javascript:setNoImgMode()");
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the pool state and the title flag so the next setTemplateTitle writes the new header,
     * then empties the page.
     */
    public void cleanContent2() {
        try {
            WebViewPool.getInstance().resetState();
            this.webView.setNeedReSetTitle(true);
            this.webView.loadUrl("javascript:cleanContent()");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean reaches the page as the string 'true' or 'false'.
     */
    public void displayOnewDiv(boolean display) {
        this.webView.loadUrl("javascript:displayONewDiv(\'" + display + "\')");
    }

    public void loadIframe(String originalUrl) {
        this.webView.loadUrl("javascript:iframeView(\'" + escapeJs(originalUrl) + "\')");
    }

    /**
     * Cancels every tracked request; the entries stay in the map.
     */
    public void cancelRequests() {
        for (Map.Entry<String, ImageLoader.ImageContainer> entry : pendingImageTasks.entrySet()) {
            entry.getValue().cancelRequest();
        }
    }

    /**
     * Turns a downloaded bitmap into a base64 data URI and passes it with contentId to the page's
     * setDomImg.
     */
    private static class ConvertImgTask extends AsyncTask {

        WebView webView;
        String contentId;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.encodeBitmaps((Bitmap[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.injectImage((String)result);
        }

        public ConvertImgTask(WebView webView, String contentId) {
            this.webView = webView;
            this.contentId = contentId;
        }

        protected String encodeBitmaps(Bitmap... bitmap) {
            return this.compressToBase64(bitmap[0]);
        }

        protected void injectImage(String base64) {
            super.onPostExecute(base64);

            try {
                this.webView.loadUrl("javascript:setDomImg(\'" + escapeJs(this.contentId) + "\', \'data:image/jpeg;base64," + escapeJs(base64.trim()) + "\')");
            } catch(Exception e){
                DebugLog.logDebug("ConvertImgTask - not finish");
                e.printStackTrace();
            }
        }

        private String compressToBase64(Bitmap bitmap) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Lossless PNG; flag 2 is Base64.NO_WRAP, so the output has no line breaks inside the
            // JavaScript literal.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return Base64.encodeToString(stream.toByteArray(), 2);
        }
    }
}
