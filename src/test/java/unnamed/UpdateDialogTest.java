package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.magicsquare.CloudMessageHandler;
import com.drarivik.news.magicsquare.db.DownloadDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void showsTheNewVersionAndItsText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new DownloadDatabase(activity).saveDownload("apk", "http://www.news-cloud.example/files/a.apk", 10100001,
                "00", "新版特性一|新版特性二", 0, 0, 0, 0);
        UpdateDialog dialog = new UpdateDialog.UpdateDialogBuilder(activity)
                .setSizeText(CloudMessageHandler.getApkSizeText(activity))
                .setContent(CloudMessageHandler.getApkContent(activity))
                .create();
        dialog.show();
        assertEquals("1.1.0.1 新版特性", ((TextView) dialog.findViewById(R.id.window_title)).getText().toString());
        assertEquals("新版特性一\n新版特性二", ((TextView) dialog.findViewById(R.id.update_msg)).getText().toString());
    }
}
