package app.cleaner.core.model;

import android.graphics.drawable.Drawable;

import androidx.documentfile.provider.DocumentFile;

/**
 * One row of a file or app list: the scanners and loaders fill the public fields and the
 * adapters read them. type is the file-type code of FileUtils.getFileType (9 APK or app,
 * 10 folder, …).
 */
public class FileItem {
    /** Media-store id, set by the three-argument constructor. */
    public String id;
    public String name;
    public String path;
    /** Size in bytes (0 for folders). */
    public long size;
    public int type;
    public boolean selected;

    /** Modification time in milliseconds. */
    public long lastModified;
    /** Modification time as display text; null when not set. */
    public String time;

    /** Type label ("重要文件"/"垃圾文件") or mark summary shown first on the row; empty when none. */
    public String description = "";
    /** The user's own mark text, shown after the description; empty when none. */
    public String mark = "";
    /** Title of an app-file record. */
    public String title;

    /** App or APK icon. */
    public Drawable icon;
    /** Path of the app icon saved as a PNG. */
    public String iconPath;
    /** Name of a custom folder icon (a PNG of that name in the icon folder). */
    public String iconName;
    /** The entry as a DocumentFile when it was reached through SAF; null otherwise. */
    public DocumentFile documentFile;

    public String packageName;
    public boolean isSystem;
    public boolean frozen;
    /** Last use of the app in milliseconds, and as display text (null when unknown). */
    public long lastUsedTime;
    public String lastUsedText;

    /** Set when the file of an app-file record does not exist. */
    public boolean missing;

    /**
     * This makes an empty record; each loader sets only the fields it has.
     */
    public FileItem() {
    }

    /**
     * Other fields keep their defaults: size 0, time null, description and mark empty.
     */
    public FileItem(String id, String path, String name) {
        this.id = id;
        this.path = path;
        this.name = name;
    }

    /** The whole record of a marked file, as it stands in the marked-files record file. */
    public String recordPath;
}
