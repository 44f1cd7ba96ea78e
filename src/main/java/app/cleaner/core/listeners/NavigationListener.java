package app.cleaner.core.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * The back arrow of fileBrowseActivity's toolbar: the same as the back key, which puts the shared
 * list back in order and closes the screen.
 */
public final class NavigationListener implements View.OnClickListener {
    private final fileBrowseActivity activity;

    public NavigationListener(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only a key-up event is made and passed to onKeyUp, so the arrow goes through the same
        // handling as the back key.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
