package common.cleaner.app.model;

/**
 * One row of the chat-app clean lists (QQ and WeChat): two kinds of files side by side, each with
 * its icon, its name and the size found. A row whose second icon is 0 shows only the first kind.
 */
public class CleanItem {
    public int icon;
    public String title;
    public long size;
    /**
     * 0 means the row has no second kind. CleanAdapter then hides that half.
     */
    public int childIcon;
    public String childTitle;
    /**
     * In bytes, as StatusBarUtils.formatSize reads it.
     */
    public long childSize;
}
