package lib.core.app.ui.main;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.R;
import com.elderex.cleaner.file.typeFile.typeFileActivity;

/**
 * typeFileActivity's toolbar menu: "刷新" reads every type again. The Downloads list and its size
 * are emptied first, since the scan adds to them; the types can't be opened until it is done.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    private final typeFileActivity activity;

    public MenuItemClickListener(typeFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Other items return false. A refresh is ignored while a scan runs, so two scans never add
        // to Downloads at once.
        if (item.getItemId() != R.id.refresh || !activity.dataLoaded) {
            return false;
        }
        // Cleared before the thread starts; ScanCompleteTask sets it back when every type is
        // filled.
        activity.dataLoaded = false;
        activity.downloads.clear();
        activity.downloadSize = 0;
        activity.new MediaScanThread().start();
        return true;
    }
}
