package app.cleaner.core.listeners;

import android.view.View;

import com.elderex.cleaner.browse.folderBrowseActivity;

/** The back arrow of folderBrowseActivity's toolbar: the screen closes with its slide. */
public final class ToolbarNavigationListener implements View.OnClickListener {
    private final folderBrowseActivity activity;

    public ToolbarNavigationListener(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through finishWithAnimation rather than finish, so the back arrow closes with the
        // slide.
        activity.finishWithAnimation();
    }
}
