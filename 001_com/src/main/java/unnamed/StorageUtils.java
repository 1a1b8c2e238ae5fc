/*
 * Returns the external storage root with a trailing separator when the SD card is mounted, and an
 * empty string otherwise.
 */
package unnamed;

import android.os.Environment;

import com.drarivik.news.util.DeviceInfo;

import java.io.File;

public class StorageUtils {
    public final static String getSdCardPath() {
        String filePath = "";
        if (DeviceInfo.isSdCardMounted()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return filePath;
    }
}
