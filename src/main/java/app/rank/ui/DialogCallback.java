/*
 * Confirm-dialog callback that closes the given dialog's alert on either confirm or cancel, so
 * both buttons share one dismiss path.
 */
package app.rank.ui;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.rules.rank.rankActivity;

public class DialogCallback implements ConfirmDialog.ConfirmCallback {
    public final ConfirmDialog dialog;

    public DialogCallback(rankActivity activity, ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.alertDialog.dismiss();
    }

    @Override
    public void cancel() {
        this.dialog.alertDialog.dismiss();
    }
}
