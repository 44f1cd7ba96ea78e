package app.files;

/**
 * The kinds of file the lists tell apart, under the type codes FileUtils.getFileType gives
 * (10 is a folder, which the callers set).
 */
public enum FileType {
    DOCUMENT(2), IMAGE(4), VIDEO(5), AUDIO(6), OTHER(7), ARCHIVE(8), APK(9), FOLDER(10);

    public final int id;

    FileType(int id) {
        this.id = id;
    }

    /** The kind with the type code id; OTHER for a code that names none. */
    public static FileType fromId(int id) {
        // Codes that name no kind, e.g. 1 or 3, fall back to OTHER instead of failing.
        for (FileType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return OTHER;
    }
}
