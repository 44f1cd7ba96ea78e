/*
 * Snackbar action attached to the obsessive-clean first-use tip. It opens app feature 7 through
 * AppLauncher, using the adapter's activity as context.
 */
package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity.CleanItemAdapter;

import app.launch.AppLauncher;

public final class OpenCleanSettingsListener implements View.OnClickListener {
    public final CleanItemAdapter holder;

    public OpenCleanSettingsListener(CleanItemAdapter cleanItemAdapter) {
        this.holder = cleanItemAdapter;
    }

    @Override
    public final void onClick(View view) {
        AppLauncher.openFeature(this.holder.activity, 7);
    }
}
