package app.dialog.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.launch.SizeFormatter;
import common.cleaner.app.util.FileUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.browse.folderBrowseActivity;

import java.io.File;

/**
 * Tells where the app keeps its backups (the "backups" folder that AppInfoActivity writes APK
 * copies to and the cleaners leave alone), how many files it holds and their size, and opens the
 * folder in the folder browser.
 */
public class BackupInfoDialog {
    public AlertDialog dialog;

    /** The backups folder, with a trailing "/". */
    public static String backupDir() {
        // The trailing slash is kept in the path shown in the messages and passed to the browser.
        return Environment.getExternalStorageDirectory() + "/backups/";
    }

    /** The number of files under folder, counting sub-folders' files. */
    public static int countFiles(File folder) {
        // listFiles() is null for a missing or unreadable folder, which counts as no files.
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            // A folder adds its files' count, not one for itself; e.g. a.apk plus sub/b.apk counts
            // 2.
            count += file.isDirectory() ? countFiles(file) : 1;
        }
        return count;
    }

    public void show(Context context) {
        String path = backupDir();
        File folder = new File(path);
        int count = countFiles(folder);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.a8_backup_title)
                .setNegativeButton(R.string.a8_close, (d, which) -> d.dismiss());
        // An empty or missing folder only shows its path, with no button to open it.
        if (count == 0) {
            builder.setMessage(context.getString(R.string.a8_backup_empty, path));
        } else {
            builder.setMessage(context.getString(R.string.a8_backup_info, path, count,
                    SizeFormatter.format(FileUtils.getFolderSize(folder))));
            builder.setPositiveButton(R.string.a8_backup_open, (d, which) -> {
                d.dismiss();
                Intent intent = new Intent(context, folderBrowseActivity.class);
                intent.putExtra("path", path);
                context.startActivity(intent);
            });
        }
        dialog = builder.create();
        dialog.show();
    }
}
