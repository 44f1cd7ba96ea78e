package app.cleaner.core.applications.appFile;

import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.data.AppSettings;
import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.FileOperator;
import common.result.ResultCallback;

import com.elderex.cleaner.applications.appFile.appFileBrowseActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * Result of the folder picker (an empty "path" means it was left without a choice): the chosen
 * folder joins the app's record and the list. A folder under Android/data on Android 11 and later
 * can only be read through a granted tree, so the grant is asked for once per folder; the screen's
 * onActivityResult keeps it.
 */
public class PathPickResultCallback implements ResultCallback {
    public final appFileBrowseActivity activity;

    public PathPickResultCallback(appFileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        if (data == null) {
            return;
        }
        // The picker's result holds the chosen folder in its "path" extra.
        String path = ((Intent) data).getStringExtra("path");
        if (path == null || path.isEmpty()) {
            return;
        }
        // A trailing slash is dropped so the same folder is always recorded the same way.
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // An exact string match against the listed paths stops the same folder from being recorded
        // twice.
        for (FileItem file : activity.files) {
            if (path.equals(file.path)) {
                Snackbar.make(activity.fab, "该目录已在记录中", Snackbar.LENGTH_SHORT).show();
                return;
            }
        }
        // A record that has never been written counts as empty.
        String folder = activity.currentFile.getFolder() == null ? "" : activity.currentFile.getFolder();
        activity.currentFile.setFolder(folder + FileScanThread.entry(new File(path).getName(), path));
        activity.currentFile.save();
        // Reloads from the saved record, so the list matches what was stored.
        new FileScanThread(activity).start();

        activity.currentPath = path;
        // The flag key is the path plus a fixed suffix; once it is set, no grant is asked for
        // again for this folder.
        if (AppSettings.isAndroid11 && FileOperator.isAndroidDataPath(path)
                && !MMKV.defaultMMKV().decodeBool(path + "授权权限", false)) {
            // "/storage/emulated/0/Android/data/x" becomes "Android/data/x", and the document id
            // "primary:Android/data/x" opens the picker there.
            String relative = path.replace("/storage/emulated/0/", "");
            Uri initial = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // Request code 1 marks this grant request when its result comes back.
            activity.startActivityForResult(intent, 1);
        }
    }
}
