package app.cleaner.core.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Names that the scans must leave alone.
 */
public class FileFilters {

    /**
     * The folder this app keeps its own backups in (APKs and icons exported by the app screens):
     * the APK screen takes it out of the shared scan result, so the backups are neither listed as
     * stray APKs nor offered for cleaning.
     */
    public static final Set<String> important = new HashSet<>(Arrays.asList("backups"));
}
