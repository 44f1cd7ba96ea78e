package app.clean.fastclean.ui;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

/**
 * Posted by the progress ticker while cleaning: shows which category is being cleaned.
 */
public final class ProgressTickRunnable implements Runnable {
    public final fastCleanActivity activity;

    public ProgressTickRunnable(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // currentCategory is the category CleanThread is working on; before it starts, the last
        // scanned one.
        if (activity.currentCategory != null) {
            // Null until a category is set; the status line then keeps its earlier text.
            activity.statusText.setText("正在清理：" + activity.currentCategory.title);
        }
    }
}
