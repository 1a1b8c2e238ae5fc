/*
 * Sends a report of a push message's arrival or click to a fixed HTTP endpoint. The report is a
 * GET URL built from the device id, the formatted app version code, the push registration id, the
 * push id and an action code. Callers share the single instance from getInstance. Each
 * sendPushAction call starts a new thread that runs ActionRequestTask, which calls fetchUrl. The
 * boolean from fetchUrl is dropped, and any exception only ends in a printed stack trace.
 */
package com.drarivik.news.push;

import android.content.Context;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.DeviceInfo;
import com.drarivik.news.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传推送到达点击率
 *
 */
public class PushFeedbackSender {

	private static PushFeedbackSender instance;
	
	/**
	 * Synchronized so that two threads calling this first at the same time still end up with one
	 * instance.
	 */
	public static synchronized PushFeedbackSender getInstance() {
		if (instance == null) {
			instance = new PushFeedbackSender();
		}
		return instance;
	}
	
	/**
	 * 构造url并在后台线程上报
	 */
	public void sendPushAction(String regId, String pushid, int action) {
		Context context = NewsApplication.getInstance().getApplicationContext();
		// regId and pushid are joined into the query exactly as given, and action is appended as a
		// decimal number.
		String url = "http://push.news.example/rpc/taskback/mi?aid=" + DeviceInfo.getAid(context)
				+ "&apkversion=" + StringUtil.formatVersionCode(AppInfoUtil.getVersionCode(context)) + "&regid=" + regId
				+ "&pushid=" + pushid + "&action=" + action;
		// Every call gets its own thread, so the caller never waits on the network and learns
		// nothing of the outcome.
		new Thread(new ActionRequestTask(url)).start();
		
	}
	
	private class ActionRequestTask implements Runnable {
		
		private String url;
		
		public ActionRequestTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				fetchUrl(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Requests the given URL and prints the response body.
	 * @return true if url fetched OK, false if not
	 */
	private boolean fetchUrl(String urlString) throws IOException {
		boolean ok = true;
		URL url = new URL(urlString);
	    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    urlConnection.setRequestMethod("GET");
	    urlConnection.setConnectTimeout(30 * 1000);
	    InputStream in = null;
	    try {
	        int response = urlConnection.getResponseCode();
	        // Integer division sorts status codes into classes: 200 or 204 divided by 100 gives 2
	        // and is read, while 304 gives 3 and 404 gives 4, which both set ok to false.
	        if(response/100 == 2) {//2xx
	        	in = urlConnection.getInputStream();
	        	StringBuilder content = new StringBuilder();
	        	InputStreamReader isr  = new InputStreamReader(in, "UTF-8");
	        	BufferedReader bufferedReader = new BufferedReader(isr);
	        	// readLine strips line terminators, so a body with several lines is printed as one
	        	// joined string.
	        	while (true) {
	        	   String line = bufferedReader.readLine();
	        	   if (line == null) {
	        	       break;
	        	   } else {
	        	       content.append(line);
	        	   }
	        	}	        	
	        	System.out.println(content);
	        }
	        else
	        	ok = false;
	        // This return value is fixed before the finally block closes the stream, so setting ok
	        // there does not change what this path returns.
	        return ok;
	    } catch (Exception ex) {
	    	ok = false;
	    	ex.printStackTrace();
	    }
	    finally {
	          if (in != null) {
	              try {
					in.close();
				} catch (Exception e) {
					ok = false;
					e.printStackTrace();
				}
	          }
	        
	    }
	    // Reached only after an exception in the try block was caught, and then ok is false.
	    return ok;
	}
}
