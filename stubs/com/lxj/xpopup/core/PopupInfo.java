/*
 * Stand-in for XPopup's PopupInfo (com.lxj:xpopup is not served by any registry here): the
 * options a popup is shown with. By default a popup closes on the back key and on a touch
 * outside it, and what lies behind it is dimmed (unless hasShadowBg is false), not blurred.
 */
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Dims what lies behind the popup (on by default). */
    public Boolean hasShadowBg = true;
    /** Blurs what lies behind the popup (off by default). */
    public Boolean hasBlurBg = false;
}
