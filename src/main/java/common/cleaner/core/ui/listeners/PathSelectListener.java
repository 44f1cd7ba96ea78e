package common.cleaner.core.ui.listeners;

/**
 * Told which folder path the user picked in a folder browser.
 */
public interface PathSelectListener {
    void onPathSelected(String path);
}
