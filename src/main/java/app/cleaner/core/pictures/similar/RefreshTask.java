package app.cleaner.core.pictures.similar;

import com.google.android.material.snackbar.Snackbar;

import app.launch.SizeFormatter;

import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * Main-thread step after the checked groups' extra pictures were deleted: redraws the groups and
 * says how much the remaining groups still hold.
 */
public class RefreshTask implements Runnable {
    public final similarPictureBrowseActivity activity;

    public RefreshTask(similarPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
        // This reports totalSize as what is left, so totalSize must be updated before this task is
        // posted.
        Snackbar.make(activity.fab, "删除完成，剩余相似图片共" + SizeFormatter.format(activity.totalSize), Snackbar.LENGTH_SHORT).show();
    }
}
