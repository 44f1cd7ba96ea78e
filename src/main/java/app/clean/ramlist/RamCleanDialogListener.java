/*
 * Confirm and cancel both only dismiss the wrapped dialog's inner dialog, so neither button takes
 * any other action.
 */
package app.clean.ramlist;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

public class RamCleanDialogListener implements ConfirmDialog.ConfirmCallback {
    public final ConfirmDialog dialog;

    public RamCleanDialogListener(ramCleanActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
