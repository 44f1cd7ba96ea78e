package app.cleaner.core.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.fragment_main.MainFragment_fast;
import com.elderex.cleaner.timer_task.MyCleanService;
import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.TaskItem;

/**
 * The fast home page's one-tap clean: the tasks switched on run in the clean service (the one the
 * timed clean uses, which reads the same task keys), and the user is told it has started.
 */
public class FabClickListener implements View.OnClickListener {

    public final MainFragment_fast fragment;

    public FabClickListener(MainFragment_fast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no context, and the tap is then ignored.
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // One enabled task is enough. With all switched off, the user gets a hint and no service
        // is started.
        boolean anyEnabled = false;
        for (TaskItem task : fragment.taskList) {
            anyEnabled |= task.enabled;
        }
        if (!anyEnabled) {
            Snackbar.make(view, R.string.fast_no_task, Snackbar.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, MyCleanService.class);
        // From API 26, a service started while the app may be in the background must use
        // startForegroundService and call startForeground soon after.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // The message says cleaning started, not finished. The service does the work afterwards.
        Snackbar.make(view, R.string.fast_clean_started, Snackbar.LENGTH_SHORT).show();
    }
}
