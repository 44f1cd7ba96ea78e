package app.clean.core.scan.sms;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.messageClean.messageCleanActivity;

/** The SMS clean's toolbar: select or clear all, and load the messages again. */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final messageCleanActivity activity;

    public ToolbarMenuListener(messageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.select_all) {
            // Passes null as the View argument, so Select and refresh must not read it.
            activity.Select(null);
        } else if (id == R.id.refresh) {
            activity.refresh(null);
        }
        // Every item counts as handled, including ids not listed here.
        return true;
    }
}
