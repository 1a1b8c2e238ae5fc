/*
 * Wraps one native ad entry from a load response. The constructor reads the display fields and,
 * for app ads, the package name, score, download count and current install status, then registers
 * for status updates. Status changes from NativeADManager update appStatus and progress and reach
 * the loader's listener on the main thread as type 3 events. onClicked and onExposured build their
 * request data from the owning NativeADLoader's request URL and position id, so both need a
 * non-null loader.
 */
package com.qq.e.comm.plugin.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.download.NativeADManager;
import com.qq.e.comm.plugin.download.status.ADStatusListener;
import com.qq.e.comm.plugin.request.ADRequest;
import com.qq.e.comm.plugin.request.ExposureReporter;
import com.qq.e.comm.plugin.request.click.ADClickHandler;
import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import org.json.JSONObject;

public final class NativeADData implements NativeADDataRef, ADStatusListener
{
	private String title;
	private String desc;
	private String imgUrl;
	private String iconUrl;
	private String apUrl;
	private String customizedPingUrl;
	
	private JSONObject json;
	private NativeADLoader adLoader;
	
	/**
	 * The -1 defaults remain whenever the response lacks the section each value is read from, or
	 * the ad is not an app ad.
	 */
	private String packageName = "-1";
	private int appStatus = -1;
	private int progress = -1;
	private int appScore = -1;
	private long downloadCount = -1;
	/**
	 * Guards onExposured so that each instance starts at most one exposure report.
	 */
	private boolean exposured = false;
	
	public NativeADData(NativeADLoader adLoader, JSONObject json)
	{
		this.adLoader = adLoader;
		this.json = json;
		
		this.title = json.optString("txt");
		this.desc = json.optString("desc");
		this.imgUrl = json.optString("img");
		this.iconUrl = json.optString("img2");
		this.apUrl = json.optString("apurl");
		this.customizedPingUrl =json.optString("customizedpingurl");
		
		if (this.isAPP())
		{
			JSONObject ext = json.optJSONObject("ext");
			if (ext != null)
			{
				this.appScore = ext.optInt("appscore");
				
				JSONObject alist = ext.optJSONObject("alist");
				if (alist != null)
				{
					// The aid of the 2022 block takes priority over alist.packagename when both
					// exist.
					JSONObject mod2022 = alist.optJSONObject("2022");
					if (mod2022 != null)
						this.packageName = mod2022.optString("aid");
					else
						this.packageName = alist.optString("packagename");
							
					this.appStatus = NativeADManager.getInstance().getAppStatus(packageName);
					
					// downloadCount stays -1 when there is no 2025 block, becomes 0 when that
					// block lacks aid, and otherwise takes aid.total.
					JSONObject mod2025 = alist.optJSONObject("2025");
					if (mod2025 != null)
					{
						JSONObject aid = mod2025.optJSONObject("aid");
						
						if (aid != null)
							this.downloadCount = aid.optLong("total");
						else
							this.downloadCount = 0;
					}
				}
			}
			
			// Registration happens for every app ad, even when ext or alist is missing, under
			// packageName as resolved above.
			NativeADManager.getInstance().registerListener(packageName, this);
		}
	}
	
	@Override
	public final void onADStatusChanged(final String packageName, int newStatus, int progress)
	{
		this.appStatus = newStatus;
		this.progress = progress;
		
		if (adLoader != null && adLoader.getAdListener() != null)
		{
			// The listener is called on the main thread, whatever thread this callback arrives on.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{

				@Override
				public void run() 
				{
					adLoader.getAdListener().onADEvent(new ADEvent(3, new Object[]{NativeADData.this}));
				}
				
			});
		}
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof NativeADData))
			return false;
		NativeADData other = (NativeADData) obj;
		// Equality and hashCode both depend on packageName alone, so they agree with each other;
		// no other field is compared.
		if (packageName == null) 
		{
			if (other.packageName != null)
				return false;
		} 
		else if (!packageName.equals(other.packageName))
			return false;
		
		return true;
	}
	
	public final int getAPPScore()
	{
		return this.appScore;
	}
	
	public final int getAPPStatus()
	{
		return this.appStatus;
	}
	
    public final String getDesc()
    {
    	return this.desc;
    }
    
    public final long getDownloadCount()
    {
    	return this.downloadCount;
    }
    
    public final String getIconUrl()
    {
    	return this.iconUrl;
    }
    
    public final String getImgUrl()
    {
    	return this.imgUrl;
    }
    
    public final int getProgress()
    {
    	return this.progress;
    }
    
    public final String getTitle()
    {
    	return this.title;
    }

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((packageName == null) ? 0 : packageName.hashCode());
		
		return result;
	}

    public final boolean isAPP()
    {
    	return ADUtil.isAppAd(json);
    }
    
    public final void onClicked(View view)
    {
    	// A null view is logged and ignored, so no click is handled or reported.
    	if (view == null)
    	{
    		GDTLogger.e("在调用onClicked方法时不可以传入空View");
    		return;
    	}
    	
    	boolean isAPP = ADUtil.isAppAd(this.json);
    	
    	ADClickHandler.ClickData args = new ADClickHandler.ClickData(this.json, null);
    	ADClickHandler.ReportData clickReportData = new ADClickHandler.ReportData(this.adLoader.getRequestUrl(), ADType.GDTNATIVEAD, this.adLoader.getPosId());
    	
    	boolean autoPop = false;
    	boolean enableStatusChangeTip = false;
    	boolean enableConfirmDialog = false;
    	
    	// This reads download_confirm for this position, with 0 when unset. A value of 1 turns on
    	// all three prompts, 2 turns all of them off, and any other value, 0 included, shows only
    	// the confirm dialog.
    	switch (GDTADManager.getInstance().getSM().getIntegerForPlacement("download_confirm", this.adLoader.getPosId(), 0)) {
		case 1:
			autoPop = true;
			enableStatusChangeTip = true;
			enableConfirmDialog = true;
			break;
			
		case 2:
			autoPop = false;
			enableStatusChangeTip = false;
			enableConfirmDialog = false;
			break;
			
		default:
			autoPop = false;
			enableStatusChangeTip = false;
			enableConfirmDialog = true;
			break;
		}
    	
    	// Browser type 2 selects the system browser and any other value the inner one; the first
    	// argument is 1 for app ads and 0 otherwise.
    	ADClickHandler.ClickOptions opt = new ADClickHandler.ClickOptions(isAPP ? 1 : 0, (this.adLoader.getBrowserType() == 2) ? ADClickHandler.BrowserType.SysBrowser : ADClickHandler.BrowserType.InnerBrowser, null, autoPop, enableStatusChangeTip, enableConfirmDialog);
    	ADClickHandler.handleClick(view, args, clickReportData, opt);
    }

	public void onExposured(View view)
	{
		if (!this.exposured)
		{
			// The customized ping is sent only after the exposure report succeeds, and only when
			// its URL is not empty.
			ExposureReporter.report(this.apUrl, new ADRequest(this.adLoader.getRequestUrl(), ADType.GDTNATIVEAD, this.adLoader.getPosId()), new ExposureReporter.Callback()
			{

				@Override
				public void onSuccess()
				{
					if (!StringUtil.isEmpty(NativeADData.this.customizedPingUrl))
						Reporter.report(NativeADData.this.customizedPingUrl, false);
				}

				@Override
				public void onFail()
				{
					GDTLogger.e("GDTNativeAD exposured err");
				}
			});
			
			// The flag is set as soon as the report is started, not when its result arrives, so
			// later calls return without reporting even if this report fails.
			this.exposured = true;
		}
	}
}
