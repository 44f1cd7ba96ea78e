package app.cleaner.core.listeners;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FolderItemMenuListener;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * A long press on a row of folderBrowseActivity opens the row's menu (details, junk/important
 * mark, remark, rename, copy path, copy, move, delete, share). The mark and remark entries read
 * as "cancel"/"clear" when the row already has that mark or a remark, and FolderItemMenuListener
 * is told so.
 */
public final class FileLongClickListener implements View.OnLongClickListener {
    private final folderBrowseActivity.FileAdapter adapter;
    private final FileItem item;
    private final int position;
    private final folderBrowseActivity.FileAdapter.FileHolder holder;

    public FileLongClickListener(folderBrowseActivity.FileAdapter adapter, FileItem item, int position, folderBrowseActivity.FileAdapter.FileHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The mark is kept in description as one of two exact strings; any other text counts as
        // neither mark.
        boolean junk = "垃圾文件".equals(item.description);
        boolean important = "重要文件".equals(item.description);
        // A null or empty mark counts as no remark.
        boolean hasRemark = item.mark != null && !item.mark.isEmpty();
        // Anchored to the row's root layout, so the menu opens at the pressed row.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.rootLayout);
        popupMenu.getMenuInflater().inflate(R.menu.folder_item_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.markJunk).setTitle(junk ? "取消垃圾标记" : "标记为垃圾文件");
        menu.findItem(R.id.markImportant).setTitle(important ? "取消重要标记" : "标记为重要文件");
        menu.findItem(R.id.remark).setTitle(hasRemark ? "清除备注" : "添加备注");
        // The flags go as they were when the menu opened, matching the titles just set.
        popupMenu.setOnMenuItemClickListener(new FolderItemMenuListener(adapter, item, hasRemark, position, junk, important));
        popupMenu.show();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
