package common.cleaner.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.tencent.mmkv.MMKV;

/** The theme the user chose (the "theme" setting), the night mode, and the system bars for them. */
public class ThemeUtils {

    /**
     * context is not used. The value comes from the default MMKV store, or 0 when the user never
     * chose.
     */
    public static int getThemeType(Context context) {
        return MMKV.defaultMMKV().decodeInt("theme", 0);
    }

    /** The night bits of the current configuration: UI_MODE_NIGHT_YES, _NO or _UNDEFINED. */
    public static int getNightMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /** Light status and navigation bars: their icons turn dark. */
    public static void setLightSystemBars(Activity activity) {
        setSystemBarIconsDark(activity, true);
    }

    /** Dark status and navigation bars: their icons turn light. */
    public static void setDarkSystemBars(Activity activity) {
        setSystemBarIconsDark(activity, false);
    }

    /**
     * When dark is true the light-bar flags are added, which makes the icons dark; otherwise they
     * are cleared. Every other visibility bit is kept. Below M neither flag exists, so nothing
     * changes, and the navigation flag needs O.
     */
    private static void setSystemBarIconsDark(Activity activity, boolean dark) {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(dark ? visibility | flags : visibility & ~flags);
    }

    /**
     * Whether the membership time can be asked for by the phone's IMEI: apps can read the IMEI
     * only below Android 10.
     */
    public static boolean shouldFetchTimes() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
