package app.clean.marking;

import android.view.View;
import com.elderex.cleaner.R;
import com.tencent.mmkv.MMKV;

/**
 * Restores the idle screen after a clean and records when it finished.
 */
public final class ResetUiRunnable implements Runnable {
    public final OpenBrowserCallback holder;

    @Override
    public final void run() {
        OpenBrowserCallback h = this.holder;
        h.activity.binding.cleanButton.setVisibility(View.VISIBLE);
        h.activity.binding.scanButton.setVisibility(View.VISIBLE);
        h.activity.binding.back.setVisibility(View.VISIBLE);
        h.activity.binding.icon.setVisibility(View.VISIBLE);
        h.activity.binding.title.setVisibility(View.VISIBLE);
        // 4 hides the progress and elapsed views while 0 shows the buttons and result view.
        h.activity.binding.progressView.setVisibility(View.INVISIBLE);
        h.activity.binding.elapsedView.setVisibility(View.INVISIBLE);
        h.activity.binding.cleanButton.setText("继续清理");
        h.activity.binding.cleanButton.setIconResource(R.drawable.ic_trash_can);
        h.activity.binding.progressView.cancelAnimation();
        // The timestamp is stored before showLastCleanTime runs, so the display already reflects
        // this clean.
        MMKV.defaultMMKV().encode("time_super_clean", System.currentTimeMillis());
        h.activity.showLastCleanTime();
    }

    public ResetUiRunnable(OpenBrowserCallback openBrowserCallback) {
        this.holder = openBrowserCallback;
    }
}
