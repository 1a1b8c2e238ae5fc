/*
 * Push task that turns incoming push messages into visible actions. onMessage accepts only
 * messages whose notify id is 1, that fall inside their time range and that match installed apps.
 * A message the system has already shown is opened directly: a browser for priority 1, the news
 * detail screen for priority 2. Any other message is displayed, either as a lock-screen activity
 * or as a notification whose tap broadcasts the action and extras that PushManager.handleIntent
 * reads. Displaying and opening both run under a lock on this handler instance.
 */
package com.drarivik.news.push;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.push.PushConstants.Keys;
import com.drarivik.news.ui.activity.ActivityLockScreen;
import com.drarivik.news.ui.activity.ActivityNewsDetail;
import com.drarivik.news.util.ActivityStarter;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.util.BitmapUtils;
import com.drarivik.news.util.StringUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import unnamed.AppPrefs;
import unnamed.BackgroundThread;
import unnamed.PushController;
import unnamed.PushMessage;
import unnamed.PushTask;
import unnamed.ScenarioUtils;

public class PushNotificationHandler implements PushTask {

  /**
   * Shared source of notification ids for messages that have no notify id extra; it yields 0 to
   * 9999.
   */
  private static Random random = new Random();

  @Override
  public String getTaskId() {
    return "1";
  }

  @Override
  public void onMessage(PushMessage message) {
    // The push id is parsed as a number, with -1 as the fallback, and passed to getConfigInt after
    // the message is handled.
    int version = (int) StringUtil.parseLongOrDefault(message.getPushId(), -1L);

    if (message != null && message.getNotifyId() > 0) {
      // Only notify id 1 is handled; every other id is ignored.
      if (message.getNotifyId() == 1) {
        Context context = NewsApplication.getInstance()
            .getApplicationContext();

        // A message outside its time range or not matching installed apps is neither shown nor
        // opened, but getConfigInt still runs for it.
        if (message.isWithinTimeRange()
            && message.matchesInstalledApps(context)) {
          // Locking on the handler stops this instance from showing or opening two messages at
          // once.
          synchronized (this) {
            if (message.notified) {
              openNotifiedMessage(message);
            } else {
              showMessage(message);
            }
          }
        }

        PushController.getInstance().getPushHelper().getConfigInt(context, version);
      }
    }
  }

  /**
   * 屏幕是否锁屏。
   */
  private boolean isScreenLocked(Context context) {
    // The screen counts as locked when the keyguard is in restricted input mode. A missing
    // keyguard service counts as unlocked.
    KeyguardManager manager = (KeyguardManager) context
        .getSystemService(Context.KEYGUARD_SERVICE);

    // 判断当前是否是锁屏界面
    return manager != null && manager.inKeyguardRestrictedInputMode();
  }

  private void openNotifiedMessage(PushMessage message) {
    Context context = NewsApplication.getInstance().getApplicationContext();
    if (message == null || context == null) {
      return;
    }

    // Only notify-type messages are opened. The open is reported on the background thread before
    // the target activity starts.
    if (message.getType() != PushMessage.MessageType.TYPE_Notify) {
      return;
    }

    // 上报打开
    BackgroundThread.post(new NotifyReportTask(this, message));

    // Priority picks the target: 1 opens the url extra, 2 opens the news detail screen. Any other
    // priority is reported but opens nothing.
    if (message.getPriority() == 1) {
      String url = message.getExtra(Keys.url);
      if (TextUtils.isEmpty(url)) {
        return;
      }

      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      PackageManager pm = context.getPackageManager();
      List<ResolveInfo> infoList = pm.queryIntentActivities(browserIntent,
          PackageManager.MATCH_DEFAULT_ONLY);

      if (infoList == null || infoList.isEmpty()) {
        return;
      }

      // The view intent is pinned to each resolved activity in turn, and the loop stops at the
      // first one that starts.
      for (ResolveInfo info : infoList) {
        if (info.activityInfo != null
            && !TextUtils.isEmpty(info.activityInfo.name)) {
          browserIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
          if (ActivityStarter.startActivitySafely(context, browserIntent)) {
            break;
          }
        }
      }
    } else if (message.getPriority() == 2) {
      String contentId = message.getExtra(Keys.contentId);
      String newsType = message.getExtra(Keys.newsType);
      // As in PushManager, the type extra falls back to 0 and is cast to byte for the channel.
      long channelId = StringUtil.parseLongOrDefault(newsType, 0L);
      ONews news = new ONews();
      news.contentid(contentId);

      ActivityNewsDetail.start(context, (byte) channelId,
          ScenarioUtils.defaultScenario((int) channelId),
          news, 2, 0);
    }
  }

  private void showMessage(PushMessage message) {
    Context context = NewsApplication.getInstance().getApplicationContext();
    if (message == null || context == null) {
      return;
    }

    // The lock-screen activity is used only when all four conditions hold: the screen is locked,
    // lockScreenShow is "1", there is no notif image url, and the priority is 2. Otherwise a
    // notification is posted.
    if (isScreenLocked(context) && "1".equals(
        message.getExtra(Keys.lockScreenShow))
        && TextUtils.isEmpty(message.getExtra(Keys.notifImageUrl))
        && message.getPriority() == 2) {
      // 锁屏
      Intent showLockScreenIntent = new Intent();
      showLockScreenIntent.setClass(context, ActivityLockScreen.class);
      showLockScreenIntent.putExtra("extra_id", message
          .getExtra(Keys.contentId));
      showLockScreenIntent.putExtra("extra_title", message
          .getExtra(Keys.pushTitle));
      showLockScreenIntent.putExtra("extra_content", message
          .getExtra(Keys.content));
      showLockScreenIntent.putExtra("extra_type", message
          .getExtra(Keys.newsType));
      showLockScreenIntent.putExtra("extra_url_string", message
          .getExtra(Keys.url));
      showLockScreenIntent.putExtra("extra_small_image_url",
          message.getExtra(Keys.smallImageUrl));
      showLockScreenIntent.putExtra("extra_big_image_url", message
          .getExtra(Keys.bigImageUrl));

      showLockScreenIntent.putExtra("extra_push_id", message.getPushId());

      // The start comes from the application context, not from an activity, so Android requires
      // the new-task flag.
      showLockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(showLockScreenIntent);
    } else {
      // 非锁屏
      Intent intent = null;
      // Priorities 1 and 2 map to the two actions that PushManager.handleIntent opens. Priority 2
      // carries the full set of extras. Any other priority leaves the intent null, and nothing is
      // posted.
      switch (message.getPriority()) {
        case 1:
          intent = new Intent("com.drarivik.news.push.ACTION_PUSH_URL_JUMP");
          intent.putExtra(
              "extra_pushversion_string",
              message.getExtra(Keys.pushversion));
          intent.putExtra("extra_push_id", message.getPushId());
          intent.putExtra(
              "extra_title",
              message.getExtra(Keys.pushTitle));
          intent.putExtra(
              "extra_content",
              message.getExtra(Keys.content));
          intent.putExtra(
              "extra_url_string",
              message.getExtra(Keys.url));

          break;
        case 2:
          intent = new Intent("com.drarivik.news.push.ACTION_PUSH_NEWS_DETAIL_JUMP");
          intent.putExtra(
              "extra_pushversion_string",
              message.getExtra(Keys.pushversion));
          intent.putExtra("extra_push_id", message.getPushId());
          intent.putExtra(
              "extra_title",
              message.getExtra(Keys.pushTitle));
          intent.putExtra(
              "extra_content",
              message.getExtra(Keys.content));
          intent.putExtra(
              "extra_url_string",
              message.getExtra(Keys.url));
          intent.putExtra("extra_type", message
              .getExtra(Keys.newsType));
          intent.putExtra(Keys.newsTitle, message
              .getExtra(Keys.newsTitle));
          intent.putExtra("extra_lock_screen_show", message
              .getExtra(Keys.lockScreenShow));
          intent.putExtra("extra_small_image_url", message
              .getExtra(Keys.smallImageUrl));
          intent.putExtra("extra_big_image_url", message
              .getExtra(Keys.bigImageUrl));
          intent.putExtra("extra_notif_image_url", message
              .getExtra(Keys.notifImageUrl));
          intent.putExtra("extra_notif_id", message
              .getExtra(Keys.notifyId));
          intent.putExtra("extra_id", message
              .getExtra(Keys.contentId));

          break;
        default:
          intent = null;
          break;
      }

      if (intent != null) {
        String notifyId = message.getExtra(Keys.notifyId);
        int id;
        // The notification id is the notifyId extra when present, falling back to 0, or a random
        // 0–9999 when absent; for example "42" gives 42. Any later message with the same id
        // replaces the notification. One with the same id and action also has its extras
        // overwritten in the pending intent, because of FLAG_UPDATE_CURRENT.
        if (TextUtils.isEmpty(notifyId)) {
          id = random.nextInt(10000);
        } else {
          id = StringUtil.parseIntOrDefault(notifyId, 0);
        }

        AppLogger.info("PushNotificationHandler", "handleNotifyMessage: PushNotificationID = " + id);

        // Tapping the notification sends a broadcast; it does not start an activity directly.
        PendingIntent infoPI = PendingIntent
            .getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = buildNotification(context, message);
        if (notification != null) {
          notification.contentIntent = infoPI;

          // 通知栏显示
          NotificationManager notificationManager = (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.notify(id, notification);
        }
      }
    }
  }

  /**
   * Picks the layout from whichever image URL is present, in this order: small image (custom 1:1
   * layout), big picture on API 16 and later, notif image (custom layout), and otherwise plain
   * title and text. For example, if both small and big URLs are set, only the small layout is
   * used. Images are fetched with BitmapUtils.downloadBitmap while the notification is being
   * built.
   */
  private Notification buildNotification(Context context,
                                         PushMessage message) {
    int version = Build.VERSION.SDK_INT;
    Notification notification = null;
    String title = message.getExtra(Keys.pushTitle);
    String text = message.getExtra(Keys.content);
    String smallImageUrl = message.getExtra(Keys.smallImageUrl);
    String bigImageUrl = message.getExtra(Keys.bigImageUrl);
    String notifImageUrl = message.getExtra(Keys.notifImageUrl);

    if (!TextUtils.isEmpty(smallImageUrl)) {
      // 1:1图Notification
      notification = new NotificationCompat.Builder(context)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setTicker(title).setWhen(System.currentTimeMillis())
          .build();
      RemoteViews layout = new RemoteViews(context.getPackageName(),
          R.layout.notification_small_image_message);
      layout.setTextViewText(R.id.tv_time,
          StringUtil.formatDate("HH:mm"));

      layout.setTextViewText(R.id.tv_title, title);

      layout.setTextViewText(R.id.tv_content, text);

      Bitmap srcBitmap = BitmapUtils.downloadBitmap(smallImageUrl);
      // If cropAndRound returns null, the icon keeps the layout's default image and the downloaded
      // bitmap is not recycled.
      Bitmap temp = BitmapUtils.cropAndRound(context, srcBitmap, 64.0f,
          0.0f);
      if (temp != null) {
        srcBitmap.recycle();
        layout.setImageViewBitmap(R.id.iv_icon, temp);
      }

      notification.contentView = layout;

    } else if (version >= Build.VERSION_CODES.JELLY_BEAN
        && !TextUtils.isEmpty(bigImageUrl)) {
      // 大图Notification
      Bitmap bigImage = BitmapUtils.downloadBitmap(bigImageUrl);
      // The downloaded picture becomes the expanded image, with the content text as its summary.
      NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
      style.bigPicture(bigImage);
      style.setSummaryText(text);

      notification = new NotificationCompat.Builder(context)
          .setContentTitle(title)
          .setContentText(text)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setWhen(System.currentTimeMillis())
          .setTicker(title)
          .setStyle(style)
          .setLargeIcon(
              BitmapFactory.decodeResource(context.getResources(),
                  R.mipmap.ic_launcher)).build();

    } else if (!TextUtils.isEmpty(notifImageUrl)) {
      // 单图Notification
      notification = new NotificationCompat.Builder(context)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setTicker(title).setWhen(System.currentTimeMillis())
          .build();
      RemoteViews layout = new RemoteViews(context.getPackageName(),
          R.layout.notification_single_image_message);
      // The image is scaled to cover the full screen width by 200 before it goes into the custom
      // layout.
      int width = context.getResources().getDisplayMetrics().widthPixels;
      Bitmap srcBitmap = BitmapUtils.downloadBitmap(notifImageUrl);
      Bitmap temp = BitmapUtils.scaleToCover(srcBitmap, width, 200);
      if (temp != null) {
        srcBitmap.recycle();
        layout.setImageViewBitmap(R.id.iv_icon, temp);
      }

      notification.contentView = layout;
    } else {
      // 普通Notification
      notification = new NotificationCompat.Builder(context)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setTicker(title)
          .setContentTitle(title)
          .setContentText(text).build();
    }

    if (notification != null) {
      // This assignment replaces every flag the builder set with auto-cancel alone, so tapping the
      // notification dismisses it.
      notification.flags = Notification.FLAG_AUTO_CANCEL;

      // Sound is the only default applied, and only when the user's sound setting is on.
      if (AppPrefs.isNotificationSoundOn(context)) {
        notification.defaults = Notification.DEFAULT_SOUND;
      }

      // Priority is raised by reflection. On API 16 and later, the public priority field is set to
      // 2, which is PRIORITY_MAX. On older versions, the value of FLAG_HIGH_PRIORITY, if it
      // exists, is ORed into the flags. Reflection failures are ignored, leaving the default
      // priority.
      if (version >= Build.VERSION_CODES.JELLY_BEAN) {
        try {
          Field field = Notification.class
              .getField("priority");
          field.setInt(notification, 2);
        } catch (Exception e) {
        }
      } else {
        try {
          Field field = Notification.class
              .getDeclaredField("FLAG_HIGH_PRIORITY");
          int flags = field.getInt(null);
          notification.flags |= flags;
        } catch (Exception e) {
        }
      }
    }

    return notification;
  }
}
