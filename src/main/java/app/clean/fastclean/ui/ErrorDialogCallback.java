/*
 * Button callback for the clean-error dialog. Confirming dismisses the dialog and finishes both
 * the cleaning activity and the application's main activity. Cancelling only dismisses the dialog
 * and leaves both activities open.
 */
package app.clean.fastclean.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.application;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

import app.launch.ConfirmDialog;

public class ErrorDialogCallback implements ConfirmDialog.ConfirmCallback {
    public final fastCleanActivity.CleanThread cleanThread;
    public final ConfirmDialog dialog;

    public ErrorDialogCallback(fastCleanActivity.CleanThread cleanThread, ConfirmDialog dialog) {
        this.cleanThread = cleanThread;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dialog.dismiss();
        cleanThread.activity.finish();
        ((AppCompatActivity) application.mainActivity).finish();
    }

    @Override
    public void cancel() {
        dialog.dialog.dismiss();
    }
}
