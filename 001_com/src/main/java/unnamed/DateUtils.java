/*
 * Reads date fields and elapsed time from a Calendar for the default locale.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Packs the date as year*10000 + month*100 + day, so month 3, day 7 ends in 0307 and the
     * numbers sort by date.
     */
    public static long getCurrentDateNumber() {
        return getYear() * 10000 + getMonth() * 100 + getDay();
    }

    public static int getYear() {
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1.
     */
    public static int getMonth() {
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_MONTH);
    }

    public static long millisSince(long millis) {
        return Calendar.getInstance(Locale.getDefault()).getTimeInMillis() - millis;
    }
}
