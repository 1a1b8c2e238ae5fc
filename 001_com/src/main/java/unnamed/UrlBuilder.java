/*
 * Builds request URLs from a base, a path and query parameters, each parameter stored as an
 * already encoded "key=value" string. Device and SDK fields are gathered into a static map by the
 * first constructor and copied into every builder. Setters then add or replace per-request
 * entries. Parameters come out in HashMap iteration order, not insertion order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

	/**
	 * Shared by all builders and filled only while empty, so later changes to device or SDK values
	 * are not picked up.
	 */
	private static Map<String,String> commonParams = new HashMap<String,String>();
	
	public UrlBuilder(){
		if(commonParams.isEmpty())
		{
			Context context = NewsSdk.INSTAMCE.getContext();
			putParam(commonParams, "pf", "android");
			putParam(commonParams, "aid", NewsSdk.INSTAMCE.getDeviceInfo().getAndroidId(context));
			putParam(commonParams, "brand", NewsSdk.INSTAMCE.getDeviceInfo().getBrand());
			putParam(commonParams, "model", NewsSdk.INSTAMCE.getDeviceInfo().getModel());
			putParam(commonParams, "osv", NewsSdk.INSTAMCE.getDeviceInfo().getOsVersion());
			putParam(commonParams, "appv", NewsSdk.INSTAMCE.getDeviceInfo().getAppVersion(context));
			
			putParam(commonParams,"v",String.valueOf(3));
			putParam(commonParams,"pid",NewsSdk.INSTAMCE.getPid());
			putParam(commonParams,"display", NewsSdk.INSTAMCE.getDisplay());
			putParam(commonParams,"action",NewsSdk.INSTAMCE.getAction());
		}
		
		// Field initialisers run before the constructor body, so params exists here even though it
		// is declared at the bottom. Each instance gets its own copy to overwrite.
		params.putAll(commonParams);
	}
	
	protected void setChannel(String ch)
	{
		put("ch",ch);
	}

	/**
	 *  设置用户语言
	 * @param lan
	 */
	public void setLanguage(String lan)
	{
		put("lan", lan);
	}
	
	protected void setMcc(String mcc)
	{
		put("mcc", mcc);
	}
	
	protected void setMnc(String mnc)
	{
		put("mnc", mnc);
	}
	
	protected void setNetworkMcc(String nmcc)
	{
		put("nmcc", nmcc);
	}
	
	protected void setNetworkMnc(String nmnc)
	{
		put("nmnc", nmnc);
	}
	
	protected void setNetwork(String net)
	{
		put("net", net);
	}
	
	/**
	 * 放置参数项
	 * @param key
	 * @param value
	 * @return
	 */
	protected UrlBuilder put(String key,String value)
	{
		// A null value is turned into an empty string, so the entry is stored as key= instead of
		// passing null to URLEncoder.
		value = value == null ? "" : value;
		putParam(params, key, value);
		return this;
	}
	
	/**
	 *  设置应用语言
	 * @param app_lan
	 */
	public void setAppLanguage(String app_lan)
	{
		put("app_lan",app_lan);
	}
	
	public static Map<String,String> putParam(Map<String,String> params,String key,String value)
	{
		// Stores the whole pair under its key; for example, lan with value zh CN becomes
		// lan=zh+CN. Putting the same key again replaces the earlier pair.
		StringBuilder sb = new StringBuilder();
		sb.append(key).append("=");
		
		try {
			sb.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put(key, sb.toString());
		return params;
		
	}
	
	/**
	 * 生成URL
	 * @return String
	 */
	public String buildUrl(){
		StringBuilder url = new StringBuilder();

		String tbaseUrl = baseUrl.trim();
        url.append(tbaseUrl);
        if(!tbaseUrl.endsWith("/")){
            url.append("/");
        }

        url.append(path);

        if(!params.isEmpty()) 
        {
        	// No "?" is added here, so any separator has to come from path. For example, base x,
        	// path list? and the single parameter ch=1 produce x/list?ch=1.
        	url.append(TextUtils.join("&", params.values()));
        }
        
        return url.toString();
	}
	
	/**
	 * 生成URL，将path中所有的'?'替换为斜杠'/'
	 * @return String
	 */
	public String buildUrlWithSlashes(){
		StringBuilder url = new StringBuilder();
        String tbaseUrl = baseUrl.trim();
        url.append(tbaseUrl);
        if(!tbaseUrl.endsWith("/")){
            url.append("/");
        }
        url.append(path.replaceAll("\\?", "/"));
        return url.toString();
	}
	
	protected String baseUrl = "";
    protected int port = 80;
    protected String path = "";
    
    protected Map<String,String> params = new HashMap<String,String>();
}
