package com.elderex.cleaner.model;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

/**
 * Files of one app (or one rule or marked file) that a scheduled clean removes: the package they
 * belong to, their paths, and the rule that found them.
 */
public class AppInfo {
    public String packageName;
    /** Title shown for the entry (the rule's description or the file name). */
    public String title;
    /**
     * Starts as an empty list, so paths can be added without a null check.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /** The entry under Android/data as a DocumentFile; null for ordinary paths. */
    public DocumentFile documentFile;
    /** File-type code (9 for app data). */
    public int type;
    /** The rule text in the downloaded rules' tag layout. */
    public String rule;
    public boolean checked;
}
