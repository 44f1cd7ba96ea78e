package app.cleaner.core.util;

/** Limits of the features that unlock with use. */
public class AppUtils {

    /**
     * Days of use (DocumentUtils.getUsageDays) before the memory clean of RamActivity unlocks.
     * The first commit's value sits in a scrambled class it does not contain; 3 is this
     * project's choice, the length of the first-run trial the same generation grants.
     */
    public static final int REQUIRED_DAYS = 3;

    public static int getRequiredDays() {
        return REQUIRED_DAYS;
    }

    /** Now, in ms: what the older screens compare the membership's end with, and the time they
     *  write into the trash records. */
    public static long currentTime() {
        // This is wall-clock time, so it moves when the device clock is changed, and stored end
        // times are compared against that.
        return System.currentTimeMillis();
    }
}
