package app.cleaner.core.data;

import android.os.Build;
import android.os.Environment;

import app.cleaner.core.model.FileItem;
import app.cleaner.core.model.group.FileGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State the screens share while the app runs: the last seen dark mode, the storage paths, and the
 * lists one screen hands to the next instead of putting them in the intent. Never instantiated.
 */
public class AppSettings {
    /** The system dark mode the screens were last built with; they recreate when it changes. */
    public static boolean darkMode;

    /** External storage root with a trailing separator: the file scans' and browsers' start. */
    public static String storageRoot = Environment.getExternalStorageDirectory().getPath() + "/";
    /** The Android/data folder, without a trailing separator (the DocumentFile tree's root). */
    public static String androidDataPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data";
    /** The Android/data folder with a trailing separator: the fast scan lists app folders under it. */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/";
    /** From Android 11 (API 30) on, Android/data is reached through DocumentFile (SAF), not File. */
    public static boolean isAndroid11 = Build.VERSION.SDK_INT >= 30;

    /** Fast scan: list the installed packages instead of the folders under rootPath. */
    public static boolean appMode;
    /** Fast scan: open Android/data paths through their converted form (TextConverter). */
    public static boolean convertPaths;
    /** Installed package names, listed once by the fast scan and reused. */
    public static ArrayList<String> packageNames = new ArrayList<>();
    /** Label of each package in packageNames. */
    public static HashMap<String, String> packageLabels = new HashMap<>();

    /** The files the next fileBrowseActivity shows; it uses this list itself, not a copy. */
    public static List<FileItem> browseFiles = new ArrayList<>();
    /** The file whose details filedetailsInfoActivity shows. */
    public static FileItem selectedFile;
    /** The blocked paths stopFileCleanActivity found. */
    public static ArrayList<FileItem> stopItems = new ArrayList<>();
    /** Groups of similar pictures from the last scan; null until a scan has run. */
    public static List<FileGroup> scannedGroups;
    /** A scan has finished and its result can be opened without scanning again. */
    public static boolean scanFinished;
}
