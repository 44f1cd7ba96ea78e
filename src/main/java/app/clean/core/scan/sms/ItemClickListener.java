package app.clean.core.scan.sms;

import android.view.View;

import app.launch.ConfirmDialog;

import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/** A tap on a message shows it whole, under its sender. */
public class ItemClickListener implements View.OnClickListener {
    public final messageCleanActivity.SmsAdapter adapter;
    public final SmsMessage message;

    public ItemClickListener(messageCleanActivity.SmsAdapter adapter, SmsMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Both buttons only close the dialog and nothing is changed; dialog.dialog is read when a
        // button is pressed, after showMessage has run.
        dialog.showMessage(v.getContext(), message.address, message.body, "确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dialog.dismiss();
            }
        });
    }
}
