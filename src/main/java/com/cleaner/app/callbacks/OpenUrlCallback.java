package com.cleaner.app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elderex.cleaner.setting.settingActivity;
import com.google.android.material.snackbar.Snackbar;

import app.launch.ConfirmDialog;
import app.launch.HttpClient;

/**
 * The scanned-code dialog for a web address: "打开该网页" opens it in the browser, "复制" copies it.
 */
public final class OpenUrlCallback implements ConfirmDialog.ConfirmCallback {
    public final settingActivity activity;
    public final ConfirmDialog confirmDialog;
    public final String url;

    public OpenUrlCallback(settingActivity activity, ConfirmDialog confirmDialog, String url) {
        this.activity = activity;
        this.confirmDialog = confirmDialog;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        // The dialog is closed before the address goes to HttpClient.openUrl.
        confirmDialog.dialog.dismiss();
        HttpClient.openUrl(url, activity);
    }

    /**
     * Here cancel is the "复制" button. It copies the address under the label "网址", then closes the
     * dialog.
     */
    @Override
    public void cancel() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("网址", url));
        confirmDialog.dialog.dismiss();
        Snackbar.make(activity.views.rootLayout, "已复制到剪贴板", Snackbar.LENGTH_SHORT).show();
    }
}
