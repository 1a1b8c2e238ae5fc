/*
 * Formats an epoch-millisecond time as day, English short month and 24-hour time.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * @return String: day, abbreviated month and time, e.g. "05 Jan. 13:45"
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd- HH:mm", Locale.US);
        String formatStr = sdf.format(time);

        Date cd = new Date(time);
        String month = String.format(Locale.US, "%tb", cd);

        // The '-' in the pattern is a placeholder for the month: 9 March 09:07 first formats as
        // "09- 09:07" and then becomes "09 Mar. 09:07".
        return formatStr.replace("-", " " + month + ".");
    }

}
