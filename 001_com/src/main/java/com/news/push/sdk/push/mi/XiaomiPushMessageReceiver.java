package com.news.push.sdk.push.mi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.news.newssdk.crash.CrashLog;
import com.news.push.sdk.push.PushChannel;
import com.news.push.sdk.push.PushClient;
import com.news.push.sdk.push.PushLogger;
import com.news.push.sdk.push.PushManager;
import com.news.push.sdk.push.message.PushMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void a(Context context, MiPushCommandMessage message) {
		if (null != message) {
			PushLogger.getInstance().log("XiaomiPushMessageReceiver onCommandResult start: arg1=" + message.a());
			String command = message.a();
			// 注册
			if ("register".equals(command)) {
				List<String> registerArgs = message.b();
				if (registerArgs != null && registerArgs.size() == 1) {
					regId = registerArgs.get(0);
					Log.e("PushDebug", regId);
					CrashLog.log("XiaomiPushMessageReceiver regid=" + regId);
					PushLogger.getInstance().log("XiaomiPushMessageReceiver regid=" + regId);
					if (TextUtils.isEmpty(regId)) {
						return;
					}
					PushLogger.getInstance().log("XiaomiPushMessageReceiver before new thread.");
					new RegisterThread(this, "", context).start();
					PushLogger.getInstance().log("XiaomiPushMessageReceiver after thread start.");
				}
			} else if (("set-alias".equals(command) || "unset-alias".equals(command))) {
				List<String> commandArgs = message.b();
				if (commandArgs != null && commandArgs.size() == 1) {
					// 别名设置结果不做处理
				}
			} else if ("unsubscibe-topic".equals(command)) {
				List<String> commandArgs = message.b();
				if (commandArgs != null && commandArgs.size() == 1) {
					PushLogger.getInstance()
							.log("XiaomiPushMessageReceiver  COMMAND_UNSUBSCRIBE_TOPIC 1 topic=" + commandArgs.get(0));
					String strTopic = commandArgs.get(0);
					NewsHandler newsHandler = TopicRegistry.getInstance().getUnsubscribeHandler(strTopic);

					if (null != PushManager.getInstance().getContext()) {

						if (null != newsHandler && null != newsHandler.listener && null != strTopic) {

							PushChannel channel = PushManager.getInstance().getPushChannel();
							if (null != channel && (channel instanceof WebviewGestureListener)) {
								((WebviewGestureListener) channel).onTopicUnsubscribed(newsHandler.tag);
							}
							PushLogger.getInstance().log(
									"XiaomiPushMessageReceiver  COMMAND_UNSUBSCRIBE_TOPIC 2 topic="
											+ commandArgs.get(0));
						}

					}
				}
			} else if ("subscribe-topic".equals(command)) {
				List<String> commandArgs = message.b();
				if (commandArgs != null && commandArgs.size() == 1) {
					PushLogger.getInstance()
							.log("XiaomiPushMessageReceiver COMMAND_SUBSCRIBE_TOPIC 1 topic=" + commandArgs.get(0));
					long error = message.c();
					if (error == 0) {
						String strTopic = commandArgs.get(0);
						NewsHandler newsHandler = TopicRegistry.getInstance().getSubscribeHandler(strTopic);
						if (null != PushManager.getInstance().getContext()) {
							if (null != newsHandler && null != newsHandler.listener && null != strTopic) {

								PushClient client = PushClient.getInstance(context);
								if (null != client) {
									client.onTopicSubscribed(newsHandler.listener, strTopic);
								}

								PushLogger.getInstance().log(
										"XiaomiPushMessageReceiver COMMAND_SUBSCRIBE_TOPIC 2 topic="
												+ commandArgs.get(0));
							}
						}
					}
				}
			} else if ("accept-time".equals(command)) {
				List<String> commandArgs = message.b();
				if (commandArgs != null && commandArgs.size() == 2) {
					PushLogger.getInstance().log("XiaomiPushMessageReceiver COMMAND_SET_ACCEPT_TIME =");
				}
			}

			mResultCode = message.c();
			mDescription = message.d();
			PushLogger.getInstance().log("XiaomiPushMessageReceiver onCommandResult end.");
		}
	}

	@Override
	public void a(Context context, MiPushMessage message) {
		if (null != message) {
			PushLogger.getInstance().log("XiaomiPushMessageReceiver--------onReceiveMessage arg1 = " + message.d());
			boolean isNotified = message.j();
			String jsonStr = message.d();
			CrashLog.log("sContent====" + jsonStr);
			Log.d("push", "sContent====" + jsonStr);
			boolean showNotification = (message.n() != 1);
			try {
				if (!TextUtils.isEmpty(jsonStr)) {
					if (showNotification) {
						if (isNotified) {
							PushLogger.getInstance().log("XiaomiPushMessageReceiver--------onReceiveMessage isNotified");
							PushMessage push = new MessageParser().parse(jsonStr);
							push.notified = true;
							new MessageDispatcher().dispatch(push);
						} else {

							new MessageDispatcher().dispatch(jsonStr);
						}

					} else {
						PushLogger.getInstance().log("XiaomiPushMessageReceiver--------onReceiveMessage is not Notified");
						new MessageDispatcher().dispatch(jsonStr);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	String regId = null;
	private String mDescription = null;
	private long mResultCode = 0;

}
