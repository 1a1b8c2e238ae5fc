package unnamed;

import android.webkit.JavascriptInterface;

/**
 * What the detail template's script calls through the name "news": the shown article's body and
 * original URL, and taps on related items, which go on as events (calls come on the bridge thread).
 */
public class NewsJsInterface {

	@JavascriptInterface
	public String getArticle(String contentId) {
		return WebViewPool.webView.getArticle();
	}

	@JavascriptInterface
	public String getOriginalUrl() {
		return WebViewPool.webView.getOrignalNewsUrl();
	}

	@JavascriptInterface
	public void onRelatedNewsClick(String contentId) {
		EventBus.getInstance().post(new RelatedNewsClickEvent(contentId));
	}
}
