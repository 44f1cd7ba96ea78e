package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;

import app.launch.AppLauncher;

/**
 * Snackbar action on the root-directory category's first-use tip: opens root clean (feature 6,
 * behind the safety step), where the files are marked first.
 */
public final class RootCleanTipsListener implements View.OnClickListener {
    public final CleanItemAdapter holder;

    public RootCleanTipsListener(CleanItemAdapter cleanItemAdapter) {
        this.holder = cleanItemAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's activity serves as the context for opening the feature.
        AppLauncher.openFeature(this.holder.activity, 6);
    }
}
