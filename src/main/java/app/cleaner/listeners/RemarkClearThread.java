package app.cleaner.listeners;

import app.cleaner.core.model.FileItem;

import java.util.ArrayList;

/** Clears the stored remark of each item (database row and cache), off the main thread. */
public final class RemarkClearThread extends Thread {
    private final ArrayList<FileItem> items;

    public RemarkClearThread(ArrayList<FileItem> items) {
        this.items = items;
    }

    @Override
    public void run() {
        for (FileItem item : items) {
            // The mark is changed on this thread, so a list shows it cleared only when it next
            // redraws.
            item.mark = "";
            FileOperator.saveMark(item.path, "");
        }
    }
}
