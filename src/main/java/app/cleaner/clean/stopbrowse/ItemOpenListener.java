package app.cleaner.clean.stopbrowse;

import android.net.Uri;
import android.view.View;

import app.cleaner.core.model.FileItem;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.CustomImageViewerPopup;
import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;

/**
 * A tap on a row: in selection mode it selects or clears the row; otherwise a folder opens in
 * this browser, a picture opens in the viewer (with share and delete), and any other file opens
 * in the app the system chooses.
 */
public class ItemOpenListener implements View.OnClickListener {
    public final stopBrowseActivity.FileListAdapter adapter;
    public final FileItem item;
    public final int position;
    public final stopBrowseActivity.FileListAdapter.FileViewHolder holder;

    public ItemOpenListener(stopBrowseActivity.FileListAdapter adapter, FileItem item, int position, stopBrowseActivity.FileListAdapter.FileViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        stopBrowseActivity activity = adapter.activity;
        // In selection mode a tap never opens anything.
        if (activity.selectionMode) {
            ItemCheckListener.toggle(activity, item, holder);
            return;
        }
        if (item.type == 10) {
            // The document goes along, so a folder reached through the document tree opens the
            // same way.
            activity.loadDirectory(item.path, item.documentFile);
        } else if (item.type == 4) {
            CustomImageViewerPopup popup = new CustomImageViewerPopup(activity);
            // A document entry is shown by its content URI, a plain path by a file URI; the
            // thumbnail is the view the viewer opens from.
            popup.setSingleSrcView(holder.thumbView, item.documentFile == null ? Uri.fromFile(new File(item.path)) : item.documentFile.getUri());
            popup.imageLoader = new SmartGlideImageLoader(true, R.mipmap.cleaner);
            popup.isShowSaveBtn = false;
            popup.isShowIndicator = false;
            // The viewer's buttons act on this row and item.
            popup.setClicker(new ItemActionListener(adapter, popup, position, item));
            new XPopup.Builder(activity).asCustom(popup).show();
        } else {
            // Other files open by path, even when the entry came through the document tree.
            NameFilter.openFile(item.path, activity);
        }
    }
}
