package scanner;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.cleaner.core.data.AppSettings;
import app.launch.DocumentFileUtils;

/**
 * Checks of the background scan.
 */
public class ScanHelper {
    public static final String ICON_FOLDER = "/storage/emulated/0/Android/data/com.elderex.cleaner/files/icon/";

    /**
     * Whether the path exists and can be scanned: under Android/data on Android 11 and later (and
     * without path conversion) it is checked through the granted document tree, elsewhere on disk.
     */
    public static boolean isScannable(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        // On Android 11 and later, File cannot list Android/data, so the granted tree is used
        // instead. With conversion on, the converted path is read as a file.
        if (AppSettings.isAndroid11 && !AppSettings.convertPaths && path.contains("Android/data")) {
            try {
                DocumentFile file = DocumentFileUtils.getDocumentFile(context, path);
                return file != null && file.exists();
            } catch (Exception e) {
                return false;
            }
        }
        return new File(path).exists();
    }

    /** The file the app's icon is saved to (icon folder + package name + ".png"). */
    public static String resolveName(String packageName) {
        // For example, package com.example.app gives ICON_FOLDER + "com.example.app.png".
        return ICON_FOLDER + packageName + ".png";
    }
}
