package scanner;

/**
 * A junk entry found by the background scan: a preset app folder (title, path, owning package)
 * or a result (id, title, saved icon file, path), with whether it is chosen for cleaning.
 */
public class CacheScanItem extends ScanItem {
    public long id;
    public String title;
    /** Path of the saved app-icon PNG; "" when the app has no icon, null when there is no app. */
    public String iconName;
    public String packageName;
    public boolean selected;

    /** A preset folder of a known app. */
    public CacheScanItem(String title, String path, String packageName) {
        // Presets are marked as folders with no size.
        super(path, false, true, 0);
        this.title = title;
        this.packageName = packageName;
    }

    /** A found entry. */
    public CacheScanItem(long id, String title, String iconName, String path) {
        // Found entries are stored as non-folders with size 0, whatever they point at.
        super(path, false, false, 0);
        this.id = id;
        this.title = title;
        this.iconName = iconName;
    }
}
