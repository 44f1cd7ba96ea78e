package app.cleaner.core.model.group;

import app.cleaner.core.model.FileItem;

import java.util.ArrayList;

/**
 * A group of files shown as one row: the pictures of one folder, or files found alike. The
 * first file's path serves as the row's thumbnail.
 */
public class FileGroup {
    /** Folder name or group title. */
    public String title;
    /** Path of the file whose picture stands for the group. */
    public String coverPath;
    /**
     * items is never null. count is a separate field, so it must change whenever items does.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    /** Number of files in items. */
    public int count;
    /** Total size of the files in bytes. */
    public long size;
    /**
     * This marks the group as checked for deleting on the similar-pictures screen.
     */
    public boolean selected;
    /** The folder holds a .nomedia file. */
    public boolean hasNoMedia;
}
