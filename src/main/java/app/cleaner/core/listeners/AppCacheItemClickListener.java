package app.cleaner.core.listeners;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.fileBrowseActivity;
import com.elderex.cleaner.browse.folderBrowseActivity;
import com.tencent.mmkv.MMKV;

/**
 * A tap on an app-cache row of fileBrowseActivity: while selecting it selects or lets go of the
 * row, otherwise the cache folder opens in folderBrowseActivity (under Android/data through its
 * document).
 */
public final class AppCacheItemClickListener implements View.OnClickListener {
    private final fileBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final fileBrowseActivity.FileAdapter.ViewHolder holder;

    public AppCacheItemClickListener(fileBrowseActivity.FileAdapter adapter, FileItem item, int position, fileBrowseActivity.FileAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The cast holds only while the row's view has fileBrowseActivity as its context.
        fileBrowseActivity activity = (fileBrowseActivity) v.getContext();
        // While selecting, the tap only changes the selection and nothing opens.
        if (activity.selectionMode) {
            new SelectionClickListener(adapter, item, position, holder).onClick(v);
            return;
        }
        Intent intent = new Intent(activity, folderBrowseActivity.class);
        // The folder is handed over by its path alone.
        intent.putExtra("path", item.path);
        activity.startActivity(intent);
        // The animation setting counts as on when it was never stored. The transition is set right
        // after startActivity, so it applies to this launch.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            activity.overridePendingTransition(R.anim.in_from_right, 0);
        }
    }
}
