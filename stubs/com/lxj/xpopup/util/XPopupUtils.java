/*
 * Stand-in for XPopup's XPopupUtils (com.lxj:xpopup is not served by any registry here): the
 * screen measure popups size themselves by.
 */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
