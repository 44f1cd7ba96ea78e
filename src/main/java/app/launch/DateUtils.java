package app.launch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as text, day counts and durations. */
public class DateUtils {

    /** Day-only form, for example 2024-03-01 (the expiry date of the membership). */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatDate(long millis) {
        return formatDate(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /** Whole days between the two times, whichever comes first. */
    public static long daysBetween(long a, long b) {
        // Truncates to whole 24-hour spans: 47 hours apart gives 1, and 23:00 to 01:00 the next
        // day gives 0.
        return Math.abs(a - b) / 86400000L;
    }

    public static long daysBetween(Date a, Date b) {
        return daysBetween(a.getTime(), b.getTime());
    }

    /** The minutes part of a duration (whole hours left out): 3723000 ms (1 h 2 min 3 s) gives 2. */
    public static long getMinutes(long millis) {
        // Minutes within the hour. The day modulo changes nothing, since a day is whole hours.
        return millis % 86400000L % 3600000L / 60000L;
    }

    /** A duration as minutes and seconds, for example 125000 ms gives 2分5秒 and 5000 ms 5秒. */
    public static String formatElapsed(long millis) {
        long seconds = millis % 60000L / 1000L;
        // Minutes are not wrapped at the hour: 3723000 ms gives 62分3秒.
        long minutes = millis / 60000L;
        return (minutes == 0 ? "" : minutes + "分") + seconds + "秒";
    }

    /**
     * Whether the current time of day lies from start (inclusive) to end (exclusive); a range
     * whose end is earlier than its start runs over midnight, so (20, 0, 7, 0) is 20:00–07:00.
     */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        // Equal start and end make an empty range that is never true, not a whole day.
        if (start <= end) {
            return current >= start && current < end;
        }
        // Over midnight with (20, 0, 7, 0): 23:30 is 1410 ≥ 1200, so it is inside, and 06:59 is
        // 419 < 420, so it is inside too.
        return current >= start || current < end;
    }
}
