/*
 * Stand-in for XPopup's AttachPopupView (com.lxj:xpopup is not served by any registry here): the
 * kind of popup that opens next to a view. Callers here only test for it with instanceof.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }
}
