package app.cleaner.core.feature.preview;

/** One entry of the function preview lists: its title, a line under it, and the page it links to. */
public class PreviewItem {
    /**
     * All fields start as empty strings; the adapter treats an empty link like none.
     */
    public String title = "";
    public String subtitle = "";
    public String link = "";
}
