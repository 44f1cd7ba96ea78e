/*
 * Stand-in for XPopup's ImageViewerPopupView (com.lxj:xpopup is not served by any registry here):
 * a full-screen popup on black showing one picture, loaded by imageLoader; a tap on the picture
 * closes it. Optional parts: a grey placeholder behind the picture while it loads, a "1/1"
 * indicator, and a save button that copies the picture into the Pictures folder.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageViewerPopupView extends BasePopupView {

    public ImageView srcView;
    public Object url;
    public XPopupImageLoader imageLoader;
    public boolean isShowSaveBtn = true;
    public boolean isShowIndicator = true;
    public boolean isShowPlaceholder = true;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);

        ImageView photo = new ImageView(getContext());
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (isShowPlaceholder) {
            photo.setBackgroundColor(Color.DKGRAY);
        }
        photo.setOnClickListener(v -> dismiss());
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (imageLoader != null) {
            imageLoader.loadImage(0, url, photo);
        } else if (srcView != null) {
            photo.setImageDrawable(srcView.getDrawable());
        }

        if (isShowIndicator) {
            TextView indicator = new TextView(getContext());
            indicator.setTextColor(Color.WHITE);
            indicator.setText("1/1");
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = margin;
            addView(indicator, params);
        }

        if (isShowSaveBtn) {
            TextView save = new TextView(getContext());
            save.setTextColor(Color.WHITE);
            save.setText("保存");
            save.setPadding(margin, margin / 2, margin, margin / 2);
            save.setOnClickListener(v -> saveImage());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            params.bottomMargin = margin;
            params.rightMargin = margin;
            addView(save, params);
        }
    }

    /** Copies the picture into the Pictures folder, off the main thread, and says how it went. */
    private void saveImage() {
        if (imageLoader == null) {
            return;
        }
        Context context = getContext();
        new Thread(() -> {
            boolean saved = false;
            File source = imageLoader.getImageFile(context, url);
            if (source != null) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                File target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    saved = true;
                } catch (Exception ignored) {
                }
            }
            boolean result = saved;
            handler.post(() -> Toast.makeText(context, result ? "已保存" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
