package com.elderex.cleaner.media.folder;

import java.util.Comparator;

import app.cleaner.core.model.group.FileGroup;

/**
 * Default order of media folders: by folder name, A to Z (the fast-scroll bubble shows the first
 * letter of the name).
 */
public class DefaultComparator implements Comparator<FileGroup> {
    @Override
    public int compare(FileGroup a, FileGroup b) {
        // String.valueOf turns a null title into "null", which sorts as that word instead of
        // throwing.
        return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
    }
}
