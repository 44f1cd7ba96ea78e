package app.cleaner.core.listeners;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.filedetailsInfoActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * A tap on a row of fileBrowseActivity. While selecting it selects or lets go of the row; a
 * folder opens in folderBrowseActivity; a file opens the details screen, and a file deleted there
 * leaves this list.
 */
public final class ItemClickListener implements View.OnClickListener {
    private final fileBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final fileBrowseActivity.FileAdapter.ViewHolder holder;

    public ItemClickListener(fileBrowseActivity.FileAdapter adapter, FileItem item, int position, fileBrowseActivity.FileAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        fileBrowseActivity activity = (fileBrowseActivity) v.getContext();
        // While selecting, the tap only changes the selection.
        if (activity.selectionMode) {
            new SelectionClickListener(adapter, item, position, holder).onClick(v);
            return;
        }
        // Type 10 rows are folders. They open as a new screen, handed over by path only.
        if (item.type == 10) {
            Intent intent = new Intent(activity, folderBrowseActivity.class);
            intent.putExtra("path", item.path);
            activity.startActivity(intent);
        } else {
            // The file goes over through this static field, not the intent, so it must be set
            // before the launch.
            AppSettings.selectedFile = item;
            Intent intent = new Intent(activity, filedetailsInfoActivity.class);
            // Launched through menuHelper so the result reaches BrowseDetailsResultCallback, which
            // drops a deleted file.
            activity.menuHelper.launch(intent, new BrowseDetailsResultCallback(activity, item));
        }
        // The transition applies to whichever screen was just started, folder or details.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.pic_open, 0);
        }
    }
}
