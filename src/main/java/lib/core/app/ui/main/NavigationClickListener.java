package lib.core.app.ui.main;

import android.view.View;

import com.elderex.cleaner.file.typeFile.typeFileActivity;

/** The toolbar's back arrow on typeFileActivity: closes the screen. */
public final class NavigationClickListener implements View.OnClickListener {
    private final typeFileActivity activity;

    public NavigationClickListener(typeFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No result is set here, so the closing screen only goes away.
        activity.finish();
    }
}
