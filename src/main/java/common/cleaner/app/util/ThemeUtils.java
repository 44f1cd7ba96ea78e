package common.cleaner.app.util;

import android.content.Context;

import common.data.storage.DocumentUtils;

/** The theme the user chose, kept as the "theme" setting. */
public class ThemeUtils {

    public static int getThemeType(Context context) {
        try {
            return Integer.parseInt(DocumentUtils.getString(context, "theme", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
