package com.drarivik.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AppPrefs;
import unnamed.CollectionStore;
import unnamed.NewsDbHelper2;
import unnamed.SocialLoginManager;

/** The user centre's jobs, from ActivityUser's rows through the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The login manager keeps the first activity's preferences and the favourites database
        // helper the first one's rows; an earlier test's app is gone.
        for (Class<?> c : new Class<?>[] {SocialLoginManager.class, NewsDbHelper2.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signInThenSignOutChangesTheHeader() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ActivityController<ActivityUser> controller = Robolectric.buildActivity(ActivityUser.class).setup();
        ActivityUser user = controller.get();
        TextView title = user.findViewById(R.id.user_title);
        String prompt = user.getString(R.string.user_click_login);
        assertEquals(prompt, title.getText().toString());

        user.findViewById(R.id.user_layout_login).performClick();
        ActivityLogin login = start(ActivityLogin.class, shadowOf(user).getNextStartedActivity());
        login.findViewById(R.id.wx_layout).performClick();
        // WeChat answers through the app's wxapi entry.
        Intent weChatAnswer = shadowOf(login).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", weChatAnswer.getComponent().getClassName());
        start(com.drarivik.news.wxapi.WXEntryActivity.class, weChatAnswer);
        assertTrue(login.isFinishing());

        controller.pause().resume();
        assertTrue(title.getText().toString().startsWith("weixin_"));

        user.findViewById(R.id.user_layout_login).performClick();
        assertEquals(prompt, title.getText().toString());
        assertFalse(SocialLoginManager.getInstance(user).isLoggedIn());
    }

    /** The titles of the rows the favourites list shows. */
    private static List<String> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.TextView_Title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void favouritesAreListedOpenAndLeaveTheListWhenRemovedInTheDetail() throws Exception {
        StubServer.start();
        ActivityUser user = start(ActivityUser.class, null);
        user.findViewById(R.id.layout_collection).performClick();
        ActivityController<ActivityCollection> controller = Robolectric.buildActivity(ActivityCollection.class, shadowOf(user).getNextStartedActivity()).setup();
        ActivityCollection collection = controller.get();
        ListView list = collection.findViewById(R.id.ListView);
        View loading = collection.findViewById(R.id.LinearLayout_Progress);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(Arrays.asList(), rows(list));
        assertEquals(View.VISIBLE, collection.findViewById(R.id.TextView_EmptyView).getVisibility());

        CollectionStore store = new CollectionStore(app);
        for (String id : new String[]{"c41", "c42"}) {
            ONews news = new ONews();
            news.contentid(id);
            news.title("Saved " + id);
            news.display("0x01");
            store.collectNews(1, news);
        }
        controller.pause().resume();
        waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("Saved c41", "Saved c42"), rows(list));
        assertEquals(View.GONE, collection.findViewById(R.id.TextView_EmptyView).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(collection).getNextStartedActivity();
        assertEquals("c41", ((ONews) intent.getSerializableExtra("onews")).contentid());
        ActivityNewsDetail detail = start(ActivityNewsDetail.class, intent);
        View favor = detail.findViewById(R.id.detail_toolbar_favor);
        assertTrue(favor.isSelected());
        favor.performClick();
        detail.finish();

        controller.pause().resume();
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Saved c42"), rows(list));
    }

    @Test
    public void favouriteWithAnUnlistedDisplayCodeIsShownAsText() throws Exception {
        StubServer.start();
        ONews news = new ONews();
        news.contentid("c43");
        news.title("Saved c43");
        news.display("0x10");
        new CollectionStore(app).collectNews(1, news);
        ActivityUser user = start(ActivityUser.class, null);
        user.findViewById(R.id.layout_collection).performClick();
        ListView list = start(ActivityCollection.class, shadowOf(user).getNextStartedActivity()).findViewById(R.id.ListView);
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Saved c43"), rows(list));
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        File cached = new File(app.getCacheDir(), "page.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        cached.setLastModified(System.currentTimeMillis() - 60000);

        ActivityUser user = start(ActivityUser.class, null);
        TextView size = user.findViewById(R.id.user_cache_total);
        assertNotEquals("0KB", size.getText().toString());
        user.findViewById(R.id.layout_my_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        waitFor(() -> "0K".equals(size.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void nightModeOnAndOffRethemesAndReturnsResult2() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppPrefs.setNightMode(app, false);
        AppPrefs.setAutoNightMode(app, false);
        AppPrefs.setStartHour(app, (hour + 1) % 24);
        AppPrefs.setStopHour(app, (hour + 2) % 24);

        ActivityUser user = start(ActivityUser.class, null);
        user.findViewById(R.id.RelativeLayout_AutoNightMode).performClick();
        Intent settingIntent = shadowOf(user).getNextStartedActivityForResult().intent;
        ActivityNightSetting setting = start(ActivityNightSetting.class, settingIntent);
        setting.findViewById(R.id.night_auto_button).performClick();
        // A window around now turns night mode on.
        setStart(setting, (hour + 23) % 24);
        setting.onBackPressed();
        assertEquals(2, shadowOf(setting).getResultCode());
        shadowOf(user).receiveResult(settingIntent, 2, null);
        assertTrue(user.isFinishing());
        assertEquals(R.mipmap.user_head_night, headIcon(start(ActivityUser.class, null)));

        setting = start(ActivityNightSetting.class, settingIntent);
        setStart(setting, (hour + 1) % 24);
        setting.onBackPressed();
        assertEquals(2, shadowOf(setting).getResultCode());
        assertEquals(R.mipmap.user_head_day, headIcon(start(ActivityUser.class, null)));
    }

    @Test
    public void autoNightPromptConfirmedInsideTheWindowTurnsNightOnWithResult11() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppPrefs.setNightMode(app, false);
        AppPrefs.setStartHour(app, (hour + 23) % 24);
        AppPrefs.setStopHour(app, (hour + 2) % 24);
        ActivityAutoNightMode prompt = start(ActivityAutoNightMode.class, null);
        ((CheckBox) prompt.findViewById(R.id.CheckBox_AutoNightMode)).setChecked(true);
        prompt.findViewById(R.id.TextView_Logout).performClick();
        assertEquals(11, shadowOf(prompt).getResultCode());
        assertTrue(AppPrefs.isAutoNightMode(app) && AppPrefs.isNightMode(app));
    }

    private void setStart(ActivityNightSetting setting, int hour) {
        setting.findViewById(R.id.night_start_time).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        LinearLayout content = (LinearLayout) popup.getContentView();
        ((TimePicker) content.getChildAt(0)).setHour(hour);
        content.getChildAt(1).performClick();
    }

    private static int headIcon(ActivityUser user) {
        TypedValue value = new TypedValue();
        user.getTheme().resolveAttribute(R.attr.icoHead, value, true);
        return value.resourceId;
    }

    /** The media store as a picker's result reaches it: one picture on disk. */
    public static class PictureProvider extends ContentProvider {
        static File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void feedbackIsRefusedEmptyAndReachesTheServerWithItsPicture() throws Exception {
        StubServer server = StubServer.start();
        server.clearReceived();
        ActivityFeedback feedback = start(ActivityFeedback.class, null);
        feedback.findViewById(R.id.id_feedback_button_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_mess_validate), ShadowToast.getTextOfLatestToast());

        PictureProvider.picture = new File(app.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(PictureProvider.picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Robolectric.setupContentProvider(PictureProvider.class, "media");
        feedback.findViewById(R.id.id_ImageButton_Image1).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        View delete = feedback.findViewById(R.id.id_ImageButton_Image1Del);
        waitFor(() -> delete.getVisibility() == View.VISIBLE);

        ((EditText) feedback.findViewById(R.id.id_feedback_content)).setText("Pages load slowly");
        ((EditText) feedback.findViewById(R.id.id_feedback_contact)).setText("me@mail");
        feedback.findViewById(R.id.id_feedback_button_submit).performClick();
        waitFor(feedback::isFinishing);

        // Only the filled feedback was sent.
        assertEquals(1, server.received("feedback.news.example").size());
        String sent = server.received("feedback.news.example").get(0).bodyText();
        assertTrue(sent.contains("Pages load slowly"));
        assertTrue(sent.contains("name=\"img1\"; filename=\"shot.png\""));
    }
}
