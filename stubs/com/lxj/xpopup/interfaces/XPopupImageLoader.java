/*
 * Stand-in for XPopup's XPopupImageLoader (com.lxj:xpopup is not served by any registry here):
 * how an image viewer popup loads its picture, and gets it as a file to save.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}
