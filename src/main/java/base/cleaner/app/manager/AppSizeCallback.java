package base.cleaner.app.manager;

/** Receives an installed app's sizes from DocumentUtils.getAppSize. */
public interface AppSizeCallback {
    /** The package is not installed. */
    int ERROR_NOT_FOUND = 1;
    /** The storage statistics could not be read (no usage access). */
    int ERROR_NO_ACCESS = 2;

    /**
     * errorCode gives the reason, as one of the constants above.
     */
    void onFailure(AppSizeStats stats, int errorCode);

    void onSuccess(AppSizeStats stats);
}
