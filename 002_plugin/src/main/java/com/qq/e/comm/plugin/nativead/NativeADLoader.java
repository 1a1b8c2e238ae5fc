/*
 * Requests native ads for one position and turns the response into NativeADData objects for the
 * caller's ADListener. loadAd sends an ADRequest built from ADUtil parameters. On success, it
 * walks data.<posId>.list, drops app ads whose reltarget conflicts with the install state, and
 * posts the result as a ListCallback. On failure, it posts a type 4 event carrying the error code.
 * Both outcomes reach the listener on the main thread. NativeADData.onClicked later reads the
 * browser type and download confirm policy stored here.
 */
package com.qq.e.comm.plugin.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.NADI;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.error.ClientErrorException;
import com.qq.e.comm.plugin.request.ADLoadCallback;
import com.qq.e.comm.plugin.request.ADRequest;
import com.qq.e.comm.plugin.util.ThreadIdUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeADLoader implements NADI
{
	/**
	 * Package-visible so that ListCallback can reach it directly.
	 */
	final ADListener adListener;
	private final String posId;
	private final String requestUrl;
	private int browserType = 0;
	
	public NativeADLoader(Context context, String requestUrl, String posId, ADListener adListener)
	{
		this.posId = posId;
		this.adListener = adListener;
		
		// Holds what ThreadIdUtil.createThreadId builds from the given URL, position id and device
		// id; this value is sent as the request URL both here and by each NativeADData.
		this.requestUrl = ThreadIdUtil.createThreadId(requestUrl, posId, GDTADManager.getInstance().getDeviceStatus().getDid());
	}

	public final String getPosId()
	{
		return this.posId;
	}

	public final String getRequestUrl()
	{
		return this.requestUrl;
	}

	final ADListener getAdListener()
	{
		return this.adListener;
	}

	public final int getBrowserType()
	{
		return this.browserType;
	}
	
	@Override
	public void loadAd(int adCount)
	{
		// Counts outside 1 to 30 only log an error: no request is sent and the listener is not
		// called.
		if (adCount > 0 && adCount <= 30)
		{
			final NativeADLoader loader = this;
			ADRequest request = new ADRequest(loader.requestUrl, ADType.GDTNATIVEAD, loader.posId);
			ADUtil params = new ADUtil();
			params.setPosId(loader.posId);
			params.setRequestType(1);
			params.setAdCount(adCount <= 0 ? 1 : adCount);
			params.setResultType(2);
			params.setPosType(ADType.GDTNATIVEAD.getPosType());
			ADRequest.load(params, request, new ADLoadCallback()
		    {
	
				@Override
				public void onFail(final ClientErrorException exception)
				{
					GDTLogger.w("LoadGDTNativeADFail", exception);
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						
						@Override
						public void run() 
						{
							loader.adListener.onADEvent(new ADEvent(4, new Object[]{exception.getErrorCode()}));
						}
						
					});
				}
	
				@Override
				public void onSuccess(JSONObject jsonObject)
				{
					GDTLogger.d("LoadGDTNativeADResponse:" + jsonObject.toString());
					List adList = new ArrayList();
					
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null)
					{
						// Ads sit under the position id key; a missing data, position or list
						// section yields an empty list, which is still delivered.
						JSONObject posdata = data.optJSONObject(loader.posId);
						
						if (posdata != null)
						{
							JSONArray positions = posdata.optJSONArray("list");
							if (positions != null)
							{
								for (int i = 0; i < positions.length(); i++)
								{
									JSONObject adData = positions.optJSONObject(i);
									if (ADUtil.isAppAd(adData))
									{
										JSONObject mod2022 = null;
										if (ADUtil.isAppAd(adData) && adData != null)
										{
											JSONObject ext = adData.optJSONObject("ext");
											
											if (ext != null)
											{
												JSONObject alist = ext.optJSONObject("alist");
												
												if (alist != null)
													mod2022 = alist.optJSONObject("2022");
											}
										}
										// Status comes from ext.alist.2022.status, or 0 when any
										// level is missing.
										int appStatus = mod2022 != null ? mod2022.optInt("status") : 0;
										
										boolean installed = ADUtil.isAppInstalled(appStatus);
										// For example, an installed app with reltarget 1, or an
										// uninstalled one with reltarget 2, is dropped, while
										// reltarget 0 always keeps the ad.
										int relTarget = adData.optInt("reltarget");
										
										// app ads whose target does not fit the install state are skipped
										if (!((installed && relTarget == 1) || (!installed && relTarget == 2)))
											adList.add(new NativeADData(loader, adData));
									}
									else
										adList.add(new NativeADData(loader, adData));
								}
							}
						}
					}
					
					// This runs on every successful response, even with an empty list, so each
					// successful load produces a type 2 event.
					new Handler(Looper.getMainLooper()).post(new ListCallback(loader, adList));
				}
				
		    });
		}
		else
		{
			GDTLogger.e("Invalid count while loading GDTNativeAd.Please Between 1 to 30");
		}
	}

	@Override
	public void setBrowserType(int browserType)
	{
		// NativeADData.onClicked reads this value, where 2 selects the system browser.
		this.browserType = browserType;
	}

	@Override
	public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy)
	{
		GDTADManager.getInstance().getSM().setDEVCodeSetting("download_confirm", policy.value(), this.posId);
	}
}
