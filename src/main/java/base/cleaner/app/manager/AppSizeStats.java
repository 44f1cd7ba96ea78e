package base.cleaner.app.manager;

/** An installed app's sizes in bytes: its code (APK), its data without cache, and its cache. */
public class AppSizeStats {
    /**
     * Each field is 0 until it is filled in.
     */
    public long codeSize;
    public long dataSize;
    public long cacheSize;
}
