/*
 * Puts the clean screen back to its idle state after a run. The buttons, back arrow, icon and
 * title become visible again, and the progress and elapsed views are hidden. The clean button gets
 * a continue label and a trash icon, and the progress animation is stopped. The current time is
 * then saved as the last clean time and displayed.
 */
package app.clean.marking;

import android.view.View;
import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

public final class ResetUiRunnable implements Runnable {
    public final OpenBrowserCallback holder;

    @Override
    public final void run() {
        holder.activity.binding.cleanButton.setVisibility(View.VISIBLE);
        holder.activity.binding.scanButton.setVisibility(View.VISIBLE);
        holder.activity.binding.back.setVisibility(View.VISIBLE);
        holder.activity.binding.icon.setVisibility(View.VISIBLE);
        holder.activity.binding.title.setVisibility(View.VISIBLE);
        holder.activity.binding.progressView.setVisibility(View.INVISIBLE);
        holder.activity.binding.elapsedView.setVisibility(View.INVISIBLE);
        holder.activity.binding.cleanButton.setText("继续清理");
        holder.activity.binding.cleanButton.setIconResource(R.drawable.ic_trash_can);
        holder.activity.binding.progressView.cancelAnimation();
        // The time is saved before showLastCleanTime is called, so the display reads the new
        // value.
        MMKV.defaultMMKV().encode("time_super_clean", System.currentTimeMillis());
        holder.activity.showLastCleanTime();
    }

    public ResetUiRunnable(OpenBrowserCallback openBrowserCallback) {
        this.holder = openBrowserCallback;
    }
}
