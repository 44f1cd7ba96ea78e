package app.cleaner.core.data;

import android.graphics.drawable.Drawable;

import app.cleaner.core.model.RunningApp;
import com.elderex.cleaner.model.AppData;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/** State kept while the app runs (memory clean, the older screens' scans and picks). Never instantiated. */
public class ScanState {
    /** The running apps the memory-clean screen lists and cleans. */
    public static ArrayList<RunningApp> runningApps = new ArrayList<>();
    /** Memory has been cleaned since the app started. */
    public static boolean ramCleaned;
    /** Draw the memory chart from the main screen's history instead of the screen's own points. */
    public static boolean useMainChart;
    /** Memory-use points (percent) for the chart when useMainChart is set. */
    public static ArrayList<Entry> history = new ArrayList<>();
    /** Memory in use, in bytes, at the last sample. */
    public static long usedRamBytes;

    /** Vibrate at all (older-generation screens; on by default, as that generation's setting). */
    public static boolean vibrateEnabled = true;
    /** Vibrate when a clean or a save finishes (on by default, as that generation's setting). */
    public static boolean cleanVibrate = true;

    /** QQ clean: sizes of its categories (0 pictures, 1 videos, 2 junk, 3 emojis, 4 files, 5 voices). */
    public static long[] qqSizes = new long[6];
    /** QQ clean: the last scan has finished. */
    public static boolean qqScanDone;
    /** QQ clean: the paths each category found. */
    public static ArrayList<String> qqPictures = new ArrayList<>();
    /**
     * The other QQ categories, one list of paths each. Being static, their contents outlast the
     * screen that filled them.
     */
    public static ArrayList<String> qqVideos = new ArrayList<>();
    public static ArrayList<String> qqFiles = new ArrayList<>();
    public static ArrayList<String> qqEmojis = new ArrayList<>();
    public static ArrayList<String> qqVoices = new ArrayList<>();
    public static ArrayList<String> qqOthers = new ArrayList<>();

    /** WeChat clean: sizes of its categories (indices 0 to 6, as WeChat_Clean fills them). */
    public static long[] wechatSizes = new long[7];
    /** WeChat clean: the last scan has finished. */
    public static boolean wechatScanDone;
    /** WeChat clean: the paths each category found. */
    public static ArrayList<String> wechatCache = new ArrayList<>();
    /**
     * Six path lists against seven sizes, so not every index of wechatSizes has a list here.
     */
    public static ArrayList<String> wechatData = new ArrayList<>();
    public static ArrayList<String> wechatThumbnails = new ArrayList<>();
    public static ArrayList<String> wechatDocuments = new ArrayList<>();
    public static ArrayList<String> wechatImages = new ArrayList<>();
    public static ArrayList<String> wechatVideos = new ArrayList<>();

    /** Clean_Browse: the title of the list on show, and its five lists by title (my pictures, my
     *  videos, my favourites, cached pictures, cached emojis). */
    public static String browseTitle;
    /**
     * Kept in the title order given above; browseTitle decides which list is shown.
     */
    public static ArrayList<String> myPictures = new ArrayList<>();
    public static ArrayList<String> myVideos = new ArrayList<>();
    public static ArrayList<String> myFavorites = new ArrayList<>();
    public static ArrayList<String> cachePictures = new ArrayList<>();
    /**
     * These lists stay filled between visits until something clears them.
     */
    public static ArrayList<String> cacheEmojis = new ArrayList<>();
    /** Clean_Browse_My_File: the paths it lists. */
    public static ArrayList<String> myFilePaths = new ArrayList<>();
    /** The paths ticked in the browse screens (kept while the app runs). */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /** Installed apps (App_New_file_Browse_Acitvity fills it once, App_new_File matches files to them). */
    public static ArrayList<AppData> installedApps = new ArrayList<>();
    /** The app picked in App_New_file_Browse_Acitvity ("" when none is waiting to be read). */
    public static String selectedPackage = "";
    /**
     * The icon and name that go with selectedPackage.
     */
    public static Drawable selectedAppIcon;
    public static String selectedAppName;
    /** A folder is being picked for App_new_File: the picked folder and the picker's title. */
    public static boolean pickingFolder;
    /**
     * These start as "" rather than null, so an unset pick can be tested with isEmpty().
     */
    public static String pickFolderPath = "";
    public static String pickFolderTitle = "";
}
