package app.cleaner.core.listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileDetailsResultCallback;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.filedetailsInfoActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * A tap on a row of folderBrowseActivity. While selecting it selects or lets go of the row. A
 * folder opens in place (the list position in the current folder is kept for the way back, and
 * a folder under Android/data is opened through its document); a file opens the details screen,
 * which tells back when the file was deleted there.
 */
public final class FileClickListener implements View.OnClickListener {
    private final folderBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final folderBrowseActivity.FileAdapter.FileHolder holder;

    public FileClickListener(folderBrowseActivity.FileAdapter adapter, FileItem item, int position, folderBrowseActivity.FileAdapter.FileHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        folderBrowseActivity activity = adapter.activity;
        // While selecting, the tap only changes the selection.
        if (activity.selectMode) {
            new SelectionCheckListener(adapter, item, position, holder).onClick(v);
            return;
        }
        // Type 10 rows are folders and open in place; every other type opens the details screen.
        if (item.type == 10) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.fileList.getLayoutManager();
            if (layoutManager != null) {
                // Stored under the folder being left, before loadPath changes currentPath.
                // FileLoadCallback scrolls back to it when this folder is read again.
                activity.pathPositions.put(activity.currentPath, layoutManager.findFirstVisibleItemPosition());
            }
            // Kept by path so the path bar and the "新建" sheet can find this folder's document.
            if (item.documentFile != null) {
                activity.documentMap.put(item.path, item.documentFile);
            }
            activity.loadPath(item.path, item.documentFile);
            return;
        }
        // The file goes over through this static field, not the intent, so it must be set before
        // the launch.
        AppSettings.selectedFile = item;
        Intent intent = new Intent(activity, filedetailsInfoActivity.class);
        // The callback gets the row's position and item so it can act on that row when the details
        // screen reports back.
        activity.activityHelper.launch(intent, new FileDetailsResultCallback(adapter, position, item));
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.pic_open, 0);
        }
    }
}
