package app.cleaner.core.action;

/**
 * What a folder chooser is open for: the purpose shown while choosing, whether it picks a folder,
 * and the folder picked ("" until one is). The screen that opens the chooser sets the first two
 * and reads and clears selectedPath when it is back in front.
 */
public class Action {
    /**
     * Static, so only one chooser request exists at a time; opening another chooser overwrites all
     * three.
     */
    public static String chooseTitle = "";
    public static boolean chooseFolderMode = false;
    public static String selectedPath = "";
}
