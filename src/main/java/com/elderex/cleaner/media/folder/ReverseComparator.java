package com.elderex.cleaner.media.folder;

import java.util.Comparator;

import app.cleaner.core.model.group.FileGroup;

/**
 * The reverse of DefaultComparator: media folders by name, Z to A.
 */
public class ReverseComparator implements Comparator<FileGroup> {
    @Override
    public int compare(FileGroup a, FileGroup b) {
        // The arguments are swapped against DefaultComparator. Null titles sort as "null" here
        // too.
        return String.valueOf(b.title).compareToIgnoreCase(String.valueOf(a.title));
    }
}
