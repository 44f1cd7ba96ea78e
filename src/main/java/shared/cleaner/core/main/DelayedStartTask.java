package shared.cleaner.core.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elderex.cleaner.fragment_main.MainActivity_Lite;

/**
 * The lite home's deferred start work: it asks for the storage access the cleaning needs, as
 * MainActivity does at its first start: the storage permission, and from Android 11 on the
 * all-files access (its settings screen, request 1).
 */
public class DelayedStartTask implements Runnable {

    public final MainActivity_Lite activity;

    public DelayedStartTask(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs after a delay; a screen that is already closing asks for nothing.
        if (activity.isFinishing()) {
            return;
        }
        // Only the write permission is checked, but read and write are asked for together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // This check runs whether or not the request above fired, so both prompts can appear in
        // one run. The settings screen answers through onActivityResult.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
            activity.startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 1);
        }
    }
}
