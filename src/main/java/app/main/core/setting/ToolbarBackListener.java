package app.main.core.setting;

import android.view.View;

import com.elderex.cleaner.setting.uiSettingActivity;

/**
 * The back arrow of the appearance and sound settings screen.
 */
public final class ToolbarBackListener implements View.OnClickListener {
    public final uiSettingActivity activity;

    public ToolbarBackListener(uiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the screen with a plain finish(). The cleaning-record screen calls exitActivity
        // instead.
        activity.finish();
    }
}
