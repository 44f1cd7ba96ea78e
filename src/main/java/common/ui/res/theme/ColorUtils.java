package common.ui.res.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/**
 * Static helpers only; the colour is resolved against the theme of the context passed in.
 */
public class ColorUtils {

    /** The colour the context's theme gives the attribute, or defaultColor when it gives none. */
    public static int getColor(Context context, int attr, int defaultColor) {
        return MaterialColors.getColor(context, attr, defaultColor);
    }
}
