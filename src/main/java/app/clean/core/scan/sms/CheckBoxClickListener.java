package app.clean.core.scan.sms;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/**
 * A message's check box: it chooses the message for deletion or not, and the count, the clean
 * button and the select-all title follow.
 */
public class CheckBoxClickListener implements View.OnClickListener {
    public final messageCleanActivity.SmsAdapter adapter;
    public final SmsMessage message;
    public final messageCleanActivity.SmsAdapter.SmsViewHolder holder;
    public final int position;

    public CheckBoxClickListener(messageCleanActivity.SmsAdapter adapter, SmsMessage message,
                                 messageCleanActivity.SmsAdapter.SmsViewHolder holder, int position) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The rows are made from the screen's own inflater, so their context is the screen.
        messageCleanActivity activity = (messageCleanActivity) v.getContext();
        boolean checked = holder.getCheckBox().isChecked();
        // Only a real change of state moves the count, so a repeated click report with the same
        // state never counts a message twice.
        if (checked != message.checked) {
            message.checked = checked;
            // selectedCount is static on the screen class and outlives one clean;
            // DeleteFinishedRunnable sets it back to zero.
            messageCleanActivity.selectedCount += checked ? 1 : -1;
        }
        // With nothing chosen the button shows the clean icon and the empty text; otherwise the
        // text reads the find string, the count, then the found-item string.
        if (messageCleanActivity.selectedCount == 0) {
            activity.getActionButton().setImageResource(R.drawable.ic_action_clean);
            activity.getCountText().setText(R.string.message_null);
        } else {
            activity.getActionButton().setImageResource(R.drawable.ic_monitor_black_24dp);
            activity.getCountText().setText(activity.getString(R.string.find) + messageCleanActivity.selectedCount
                    + activity.getString(R.string.found_item));
        }
        messageCleanActivity.updateSelectAllTitle(activity);
    }
}
