package common.cleaner.app.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The waiting dialog the older screens show while they scan or clean: a text and a progress bar.
 * show(activity, max, text) with max 0 shows a turning bar (the amount of work is not known); with
 * max above 0 a bar from 0 to max that setProgress moves. It can't be closed by the user: the
 * screen dismisses it when the work is done. Kind 0 also shows the count ("n/max") under the bar,
 * kind 1 only the bar.
 */
public class CleanDialog {

    /** 0: bar and count; 1: bar only. */
    public int kind;
    public AlertDialog dialog;
    public ProgressBar progressBar;
    public TextView countView;
    private int max;

    public CleanDialog(int kind) {
        this.kind = kind;
    }

    public void show(Activity activity, int max, String text) {
        this.max = max;
        // 20 dp converted to pixels, e.g. 60 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView messageView = new TextView(activity);
        messageView.setText(text);
        layout.addView(messageView);
        if (max > 0) {
            // Only the horizontal style gives a bar that fills. The default ProgressBar is a
            // spinner.
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(max);
        } else {
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
        }
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // countView is always created, so setProgress can write to it. It is added to the layout
        // only for kind 0 with a known max.
        countView = new TextView(activity);
        countView.setGravity(Gravity.END);
        if (kind == 0 && max > 0) {
            countView.setText("0/" + max);
            layout.addView(countView);
        }
        // Neither Back nor a tap outside closes it. Only dismiss() does.
        dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        // A dialog can't be shown on a finishing activity. In that case it is built but not shown,
        // and dismiss() finds it not showing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** Moves the bar to progress (of the max given to show); a turning bar ignores it. */
    public void setProgress(int progress) {
        if (progressBar == null || max <= 0) {
            return;
        }
        // Clamped so the bar and the count never pass max, e.g. progress 12 with max 10 shows
        // 10/10.
        progressBar.setProgress(Math.min(progress, max));
        countView.setText(Math.min(progress, max) + "/" + max);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
