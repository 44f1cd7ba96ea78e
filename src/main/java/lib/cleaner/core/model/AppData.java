package lib.cleaner.core.model;

/**
 * One large file found by the big-file scan.
 */
public class AppData {
    /** File name. */
    public String data;
    public String path;
    /** File-type code; 9 is an APK. */
    public int type;
    /** Note about an APK file. */
    public String tip;
    /** The user's mark for the file. */
    public String file_tag;
    /** The mark stored under the file's path + "标记2". */
    public String hidden_file_tag;
    /** Size in bytes, or the number of entries for a folder. */
    public long fileSize;
    /** Modification time in milliseconds. */
    public long lastUsedTime;

    /**
     * Plain setters with no checks; null, empty and negative values are stored as given.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setFile_tag(String file_tag) {
        this.file_tag = file_tag;
    }

    public void setHidden_file_tag(String hidden_file_tag) {
        this.hidden_file_tag = hidden_file_tag;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
}
