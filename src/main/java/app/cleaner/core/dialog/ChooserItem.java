package app.cleaner.core.dialog;

/**
 * One option of itemChosseBottomDialog: its title, an optional icon resource, and whether it is
 * the current choice (shown with a check when the dialog highlights the selection).
 */
public class ChooserItem {
    public String title;
    /**
     * Left at 0 when the option has no icon; 0 is never a valid resource id.
     */
    public int iconRes;
    public boolean selected;
}
