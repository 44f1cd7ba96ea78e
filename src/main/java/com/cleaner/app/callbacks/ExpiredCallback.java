package com.cleaner.app.callbacks;

import com.elderex.cleaner.setting.settingActivity;

import app.launch.ConfirmDialog;

/**
 * The notice shown after a membership code was read: its button, back or a touch outside closes it.
 */
public final class ExpiredCallback implements ConfirmDialog.ConfirmCallback {
    public final settingActivity activity;
    public final ConfirmDialog confirmDialog;

    public ExpiredCallback(settingActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.confirmDialog = confirmDialog;
    }

    /**
     * Confirm and cancel do the same thing: they close the dialog and nothing else.
     */
    @Override
    public void onConfirm() {
        confirmDialog.dialog.dismiss();
    }

    @Override
    public void cancel() {
        confirmDialog.dialog.dismiss();
    }
}
