package app.cleaner.clean.stopbrowse;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.documentfile.provider.DocumentFile;

import app.cleaner.core.model.FileItem;
import app.launch.ConfirmDialog;
import app.launch.SizeFormatter;
import app.ui.util.UiUtils;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The "more" button of a row outside selection mode: a menu to stop the entry (it is deleted and
 * a placeholder file of STOP_FILE_SIZE bytes takes its name, so an app can't make that folder
 * again), to undo that for a placeholder, or to delete the entry. Stopped paths are kept in MMKV
 * "stop_file", each after "%%"; the stop-file screen lists and restores them.
 */
public class ItemMenuListener implements View.OnClickListener {
    /** The size of a placeholder; the stop-file screen knows its placeholders by it. */
    public static final int STOP_FILE_SIZE = 69;

    public final stopBrowseActivity.FileListAdapter adapter;
    public final FileItem item;
    public final int position;

    public ItemMenuListener(stopBrowseActivity.FileListAdapter adapter, FileItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        stopBrowseActivity activity = adapter.activity;
        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.stop_browse_item, popup.getMenu());
        Menu menu = popup.getMenu();
        // Stopped is judged by size alone; the menu shows either stop or undo, never both.
        boolean stopped = item.size == STOP_FILE_SIZE;
        menu.findItem(R.id.stop).setVisible(!stopped);
        menu.findItem(R.id.resort).setVisible(stopped);
        popup.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.stop) {
                if (stopItem(activity, item)) {
                    // The row stays and is redrawn, since stopItem changed its size, type and
                    // description.
                    adapter.notifyItemChanged(position);
                    Snackbar.make(activity.fileRecycler, "已阻止" + item.name, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(activity.fileRecycler, "无法阻止" + item.name, Snackbar.LENGTH_SHORT).show();
                }
            } else if (id == R.id.resort) {
                resortItem(item);
                // After the undo the placeholder no longer exists, so its row leaves the list.
                removeRow(activity, position);
            } else if (id == R.id.delete) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.show(activity, "删除文件", "是否删除选择的文件", "删除", "取消", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dialog.dismiss();
                        // The row leaves the list before the file is deleted.
                        removeRow(activity, position);
                        SizeFormatter.deleteFile(item);
                    }

                    @Override
                    public void cancel() {
                        dialog.dialog.dismiss();
                    }
                });
            }
            // True marks the menu click as handled.
            return true;
        });
        popup.show();
    }

    /**
     * Removes one row and rebinds the rows after it, whose positions have each moved down by one.
     */
    public static void removeRow(stopBrowseActivity activity, int position) {
        activity.fileItems.remove(position);
        activity.fileAdapter.notifyItemRemoved(position);
        activity.fileAdapter.notifyItemRangeChanged(position, activity.fileItems.size());
    }

    /**
     * Stops one entry: deletes it, puts a placeholder of STOP_FILE_SIZE bytes under its name and
     * notes its path in "stop_file". Returns false when the placeholder could not be made.
     */
    public static boolean stopItem(Context context, FileItem item) {
        // Placeholder content: the 18-byte note at the start and 51 spaces after it, 69 bytes in
        // all. The note must stay shorter than STOP_FILE_SIZE, or arraycopy throws outside the
        // try.
        byte[] data = new byte[STOP_FILE_SIZE];
        Arrays.fill(data, (byte) ' ');
        byte[] note = "stopped by cleaner".getBytes();
        System.arraycopy(note, 0, data, 0, note.length);
        try {
            if (item.documentFile != null) {
                DocumentFile parent = item.documentFile.getParentFile();
                // Without a parent the placeholder can't be made, so it returns before anything is
                // deleted.
                if (parent == null) {
                    return false;
                }
                // The old entry goes first so the placeholder can take its name.
                item.documentFile.delete();
                DocumentFile placeholder = parent.createFile("application/octet-stream", item.name);
                // If createFile fails, the entry is already deleted and false is returned.
                if (placeholder == null) {
                    return false;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(placeholder.getUri())) {
                    out.write(data);
                }
                // The item now points at the placeholder, so an undo deletes that document.
                item.documentFile = placeholder;
            } else {
                // Plain path: the FileOutputStream creates the placeholder under the same name.
                FileUtils.delete(item.path);
                try (OutputStream out = new FileOutputStream(new File(item.path))) {
                    out.write(data);
                }
            }
        } catch (Exception e) {
            // Any failure returns before the path is noted, so "stop_file" lists only stops that
            // reached this point.
            return false;
        }
        // One stop turns "" into "%%" plus the path; a second appends "%%" and the next path.
        String paths = MMKV.defaultMMKV().decodeString("stop_file", "");
        MMKV.defaultMMKV().encode("stop_file", UiUtils.builderOfTwo(paths, "%%").append(item.path).toString());
        // The item is changed to match the placeholder, so its menu offers undo next time.
        item.size = STOP_FILE_SIZE;
        item.type = 7;
        item.description = "已阻止";
        item.selected = false;
        return true;
    }

    /** Undoes stopItem: the placeholder goes and its path leaves "stop_file". */
    public static void resortItem(FileItem item) {
        if (item.documentFile != null) {
            item.documentFile.delete();
        } else {
            new File(item.path).delete();
        }
        StringBuilder kept = new StringBuilder();
        // Splitting "%%a%%b" gives "", "a" and "b"; the empty first piece is dropped, and every
        // copy of this path goes, so a path noted twice is fully removed.
        for (String path : MMKV.defaultMMKV().decodeString("stop_file", "").split("%%")) {
            if (!path.isEmpty() && !path.equals(item.path)) {
                kept.append("%%").append(path);
            }
        }
        // Written back with "%%" before each path; "" once nothing is left stopped.
        MMKV.defaultMMKV().encode("stop_file", kept.toString());
    }
}
