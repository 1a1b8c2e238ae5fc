/*
 * Creates the SDK's native ad object by reflection from a context and a placement id. It binds
 * that object's methods plus the getAdId and getEngageUrl methods inherited from AdInfoProxy. The
 * constructor arguments are kept only until load builds the object, then cleared. getNativeAd
 * exposes the built object, which is null before a successful load.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torrobex.sdk.AdListener;
import com.torrobex.sdk.NativeAd;
import com.torrobex.sdk.network.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.List;

public final class NativeAdProxy extends AdInfoProxy {

	/**
	 * Static, so it is looked up on the first load and shared by all instances. Later failures do
	 * not clear it.
	 */
	private static Method downloadImageMethod = null;
	private Method setAdListenerMethod;
	private Method loadAdMethod;
	private Method registerViewMethod;
	private Method registerViewWithClickablesMethod;
	private Method setOnTouchListenerMethod;
	private Method unregisterViewMethod;
	private Method getAdTitleMethod;
	private Method getAdIconMethod;
	private Method getAdCallToActionMethod;
	private Method getAdBodyMethod;
	private Method hasVideoContentMethod;
	private String placementId;
	private Context context;

	public NativeAdProxy(SdkHolder owner, Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
		attach(owner);
	}

	/** bind NativeAdImpl methods */
	@Override
	protected final boolean initTarget(DexClassLoader cl) {
		try {
			Class<?> nativeAd = cl.loadClass("com.in2wow.sdk.NativeAdImpl");
			if (downloadImageMethod == null) {
				downloadImageMethod = nativeAd.getMethod("downloadAndDisplayImage", NativeAd.Image.class, ImageView.class);
			}
			// Requires a public constructor that takes a Context and a String. Any failing step is
			// logged and returns false.
			target = nativeAd.getConstructor(Context.class, String.class).newInstance(context, placementId);
			context = null;
			placementId = null;
			setAdListenerMethod = nativeAd.getMethod("setAdListener", AdListener.class);
			loadAdMethod = nativeAd.getMethod("loadAd", long.class);
			registerViewMethod = nativeAd.getMethod("registerViewForInteraction", View.class);
			// Overload of the previous method that also takes a list of clickable views.
			registerViewWithClickablesMethod = nativeAd.getMethod("registerViewForInteraction", View.class, List.class);
			setOnTouchListenerMethod = nativeAd.getMethod("setOnTouchListener", View.OnTouchListener.class);
			unregisterViewMethod = nativeAd.getMethod("unregisterView");
			getAdTitleMethod = nativeAd.getMethod("getAdTitle");
			getAdIconMethod = nativeAd.getMethod("getAdIcon");
			getAdCallToActionMethod = nativeAd.getMethod("getAdCallToAction");
			getAdBodyMethod = nativeAd.getMethod("getAdBody");
			hasVideoContentMethod = nativeAd.getMethod("hasVideoContent");
			bindMethods(nativeAd);
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
		return true;
	}

	/**
	 * Returns null until initTarget succeeds; this is the object that MediaViewProxy.setNativeAd
	 * passes on.
	 */
	public final Object getNativeAd() {
		return this.target;
	}
}
