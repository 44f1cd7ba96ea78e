/*
 * Handles the row popup's menu choice by opening a web search about the item's name, using any app
 * that handles a VIEW intent. The chosen menu item is never checked, so every entry does the same
 * thing.
 */
package app.clean.marking;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.cleaner.core.model.FileItem;

import java.util.Objects;

public final class SearchMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MarkFileDialog.FileListAdapter holder;
    public final FileItem item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Objects.requireNonNull(holder);
        String str = item.name;
        // Uri.encode keeps spaces and symbols in the name inside the query. The fixed suffix,
        // which asks what folder this is, is appended after it.
        Uri parse = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(str) + "是什么文件夹");
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        holder.dialog.context.startActivity(intent);
        return true;
    }

    public SearchMenuItemListener(MarkFileDialog.FileListAdapter fileListAdapter, FileItem fileItem) {
        this.holder = fileListAdapter;
        this.item = fileItem;
    }
}
