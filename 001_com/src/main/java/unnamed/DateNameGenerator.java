/*
 * Names a file by the current local time as 14 digits (yyyyMMddHHmmss) and ignores the key, so
 * calls within the same second get the same name.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间戳的字符串 */
public class DateNameGenerator {
    public String generateName(String key) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
}
