/*
 * A full-size container that shows one JavaScript-enabled AdWebView on a see-through gray backdrop
 * and loads a detail page into it. The constructor sets up the web view, registers its script
 * handlers and adds it as the only child. loadAppDetail then builds the page address, with the ad
 * info, click address and position id carried URL-encoded in the fragment. The banner ad type,
 * position id and thread id are returned through the AdView methods, and getWebView lets code in
 * this package listen to the web view.
 */
package com.qq.e.comm.plugin.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.web.AdView;
import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.handler.ClickHandler;
import com.qq.e.comm.plugin.web.handler.ExposureHandler;
import com.qq.e.comm.plugin.web.handler.JsHandler;
import com.qq.e.comm.plugin.web.handler.LinkHandler;
import com.qq.e.comm.plugin.web.handler.LoadingHandler;
import com.qq.e.comm.plugin.web.handler.ScrollHandler;
import com.qq.e.comm.plugin.web.handler.WebviewGestureListener;
import com.qq.e.comm.plugin.web.handler.WebviewTouchListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告视图，会显示由服务端返回的广告内容
 */
@SuppressLint("SetJavaScriptEnabled")
public final class AppDetailView extends FrameLayout implements AdView {
	/**
	 * Created once in the constructor and never reassigned, so getWebView always returns the same
	 * instance.
	 */
	private AdWebView webView;
	private final String threadId;
	private final String posId;

	/**
	 * 
	 * @param context
	 * @param posId
	 *            广告位id
	 * @param threadId
	 *            广告线程id
	 */
	public AppDetailView(Context context, String posId, String threadId) {
		super(context);
		this.webView = new AdWebView(context, this);
		// An alpha of 155 out of 255 makes the dark gray backdrop about 61% opaque, so what lies
		// behind shows through faintly.
		webView.setBackgroundColor(Color.argb(155, 55, 55, 55));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.initSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// The web view receives these shared singleton handlers in the order they are added here.
		List<JsHandler> handlers = new ArrayList<JsHandler>();
		handlers.add(ClickHandler.getInstance());
		handlers.add(ExposureHandler.getInstance());
		handlers.add(LinkHandler.getInstance());
		handlers.add(ScrollHandler.getInstance());
		handlers.add(WebviewTouchListener.getInstance());
		handlers.add(WebviewGestureListener.getInstance());
		handlers.add(LoadingHandler.getInstance());
		webView.setHandlers(handlers);
		this.posId = posId;
		this.threadId = threadId;
		addView(webView, params);
	}

	@Override
	public ADType getAdType() {
		return ADType.BANNER;
	}

	public void loadAppDetail(String adInfo, String clickUrl, String posId) {
		try {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append("https://static.example/sdk/v2/android01/appdetail.html#");
			// Each value is URL-encoded so that an '&' or '=' inside the data cannot split the
			// fragment; for example "a&b" is sent as "a%26b".
			urlBuilder.append("adinfo=").append(URLEncoder.encode(adInfo, "UTF8")).append("&");
			// 广告点击的地址
			urlBuilder.append("clickurl=").append(URLEncoder.encode(clickUrl, "UTF8")).append("&");
			// This uses the posId argument, not the field set in the constructor.
			urlBuilder.append("posid=").append(URLEncoder.encode(posId, "UTF8"));
			String url = urlBuilder.toString();
			webView.loadUrl(url);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAdThreadId() {
		return this.threadId;
	}

	@Override
	public String getPosId() {
		return this.posId;
	}

	final AdWebView getWebView() {
		return webView;
	}

}
