package app.clean.fastclean.ui;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.fastClean.fastCleanActivity;
import com.elderex.cleaner.database.clean_history;
import com.tencent.mmkv.MMKV;

/**
 * Posted 1.5 s after the result appears, when CacheScanThread has settled diffSize: records the
 * clean in the history and in the running total, and turns the action button into "完成", which
 * leaves the screen.
 */
public final class DelayedResultTask implements Runnable {
    public final fastCleanActivity activity;

    public DelayedResultTask(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run saves a new history row, so posting this task twice records the clean twice.
        clean_history history = new clean_history();
        // 0 marks a clean started by hand; 2 is the scheduled clean.
        history.setIsAuto(0);
        history.setSize(activity.diffSize);
        history.setTime(System.currentTimeMillis());
        history.save();
        MMKV mmkv = MMKV.defaultMMKV();
        // Adds to the stored total instead of replacing it; an absent key starts from 0.
        mmkv.encode("clean_size_all", mmkv.decodeLong("clean_size_all", 0L) + activity.diffSize);

        activity.toolbar.setSubtitle("清理完成");
        activity.fab.setIconResource(R.drawable.ic_fab_done);
        activity.fab.setText("完成");
        // From here the button leaves the screen instead of starting a clean.
        activity.fab.setOnClickListener(new NavigationClickListener(activity));
        activity.fab.extend();
    }
}
