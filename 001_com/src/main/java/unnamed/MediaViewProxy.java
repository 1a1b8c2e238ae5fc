/*
 * Wraps the SDK's media view class, which is loaded through the DexClassLoader and built around a
 * RelativeLayout supplied by the caller. Until load binds the reflected methods, each setter packs
 * its argument into a named task and hands it to the invocation queue, and the task calls the same
 * setter again when it runs. After binding, setters invoke the media view directly and log any
 * exception. Every setter and load share this object's lock.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.torrobex.sdk.NativeAd;
import com.torrobex.sdk.network.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

/** Proxies the SDK's media view */
public final class MediaViewProxy extends DexTargetProxy {

	/**
	 * Held only until the media view is constructed around it, then cleared.
	 */
	private RelativeLayout container = null;
	/**
	 * Loaded media view instance that receives every reflected call; it is null until initTarget
	 * succeeds.
	 */
	private Object target3 = null;
	private Method setNativeAdMethod = null;
	private Method playMethod = null;
	private Method stopMethod = null;
	private Method muteMethod = null;
	private Method unmuteMethod = null;
	private Method isMuteMethod = null;
	private Method setAutoplayMethod = null;
	private Method setFullScreenModeMethod = null;
	private Method isFullScreenMethod = null;
	private Method setTouchListenerMethod = null;
	private Method onWindowVisibilityChangedMethod = null;
	private Method destroyMethod = null;

	public MediaViewProxy(SdkHolder owner, RelativeLayout container) {
		this.container = container;
		attach(owner);
	}

	/** bind MediaView methods */
	@Override
	protected final boolean initTarget(DexClassLoader cl) {
		try {
			// The native ad class is loaded first because the parameter type of setNativeAd must
			// match it for getMethod to find that method.
			Class<?> i2wapi = cl.loadClass("com.in2wow.sdk.NativeAdImpl");
			Class<?> mediaView = cl.loadClass("com.in2wow.sdk.NativeAdImpl$MediaView");
			// This needs a public constructor that takes a RelativeLayout. A failure here or in
			// any later lookup is logged and returns false, which leaves this proxy unloaded.
			target3 = mediaView.getConstructor(RelativeLayout.class).newInstance(container);
			container = null;
			setNativeAdMethod = mediaView.getMethod("setNativeAd", i2wapi);
			playMethod = mediaView.getMethod("play");
			stopMethod = mediaView.getMethod("stop");
			muteMethod = mediaView.getMethod("mute");
			unmuteMethod = mediaView.getMethod("unmute");
			isMuteMethod = mediaView.getMethod("isMute");
			setAutoplayMethod = mediaView.getMethod("setAutoplay", boolean.class);
			setFullScreenModeMethod = mediaView.getMethod("setFullScreenMode", NativeAd.FullScreenMode.class);
			isFullScreenMethod = mediaView.getMethod("isFullScreen");
			setTouchListenerMethod = mediaView.getMethod("setTouchListener", View.OnTouchListener.class);
			onWindowVisibilityChangedMethod = mediaView.getMethod("onWindowVisibilityChanged", int.class);
			destroyMethod = mediaView.getMethod("destroy");
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
		return true;
	}

	/**
	 * The argument must be an instance of the loaded native ad class, such as the object
	 * NativeAdProxy.getNativeAd returns. Otherwise invoke throws IllegalArgumentException, and
	 * that error is only logged.
	 */
	public final synchronized void setNativeAd(Object nativeAd) {
		if(setNativeAdMethod == null){
			this.enqueue(new SetNativeAdTask(this, "SET_NATIVE_AD", nativeAd));
		}else{
			try{
				setNativeAdMethod.invoke(target3, nativeAd);
			}catch(Exception err){
				Logger.error(err);
			}
		}
	}

	public final synchronized void setTouchListener(View.OnTouchListener listener){
		if(setTouchListenerMethod == null){
			this.enqueue(new SetTouchListenerTask(this, "SET_TOUCH_LISTENER", listener));
		}else{
			try{
				setTouchListenerMethod.invoke(target3, listener);
			}catch(Exception err){
				Logger.error(err);
			}
		}
	}

	public final synchronized void setAutoplay(boolean autoplay){
		if(setAutoplayMethod == null){
			// The primitive is boxed into the task and unboxed again when the task calls this
			// setter.
			this.enqueue(new SetAutoplayTask(this, "SET_AUTOPLAY", autoplay));
		}else{
			try{
				setAutoplayMethod.invoke(target3, autoplay);
			}catch(Exception err){
				Logger.error(err);
			}
		}
	}

	public final synchronized void setFullScreenMode(NativeAd.FullScreenMode __mode){
		if(setFullScreenModeMethod == null){
			// The mode is stored as is and later passed to the media view through reflection.
			this.enqueue(new SetFullScreenModeTask(this, "SET_FULLSCREEN_MODE", __mode));
		}else{
			try{
				setFullScreenModeMethod.invoke(target3, __mode);
			}catch(Exception err){
				Logger.error(err);
			}
		}
	}

	/**
	 * The visibility int goes unchanged to the media view.
	 */
	public final synchronized void onWindowVisibilityChanged(int visibility){
		if(onWindowVisibilityChangedMethod == null){
			this.enqueue(new WindowVisibilityTask(this, "ON_WINDOW_VISIBILITY_CHANGED", visibility));
		}else{
			try{
				onWindowVisibilityChangedMethod.invoke(target3, visibility);
			}catch(Exception err){
				Logger.error(err);
			}
		}
	}

}
