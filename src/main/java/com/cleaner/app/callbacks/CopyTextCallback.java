package com.cleaner.app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elderex.cleaner.setting.settingActivity;
import com.google.android.material.snackbar.Snackbar;

import app.launch.ConfirmDialog;

/**
 * The scanned-code dialog for plain text: "复制" copies the text, "关闭" closes the dialog.
 */
public final class CopyTextCallback implements ConfirmDialog.ConfirmCallback {
    public final settingActivity activity;
    public final ConfirmDialog confirmDialog;
    public final String text;

    public CopyTextCallback(settingActivity activity, ConfirmDialog confirmDialog, String text) {
        this.activity = activity;
        this.confirmDialog = confirmDialog;
        this.text = text;
    }

    @Override
    public void onConfirm() {
        // The text goes on the clipboard under the label "二维码内容"; the text itself is copied as
        // given.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("二维码内容", text));
        confirmDialog.dialog.dismiss();
        // The snackbar goes on the settings screen's root layout, so it is seen once the dialog is
        // gone.
        Snackbar.make(activity.views.rootLayout, "已复制到剪贴板", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * "关闭" only closes the dialog; nothing is copied.
     */
    @Override
    public void cancel() {
        confirmDialog.dialog.dismiss();
    }
}
