package app.main.core.model.item;

import android.graphics.drawable.Drawable;

/**
 * One row of the function lists. In the grids, type 1 is a function and types 0 and 2 are
 * full-row headers; in the beta list, type 1 is a section header. ids is the function's id in
 * FunctionsData, and stringXML its "<title>…<id>…<type>…" entry, the form the saved "myList" keeps.
 */
public class FunctionsModel {
    public String title;
    public String subtitle;
    public Drawable icon;
    /**
     * Holds a drawable resource id, as returned by XmlUtils.getIconRes.
     */
    public int resIcon;
    /**
     * Must be a FunctionsData id, because titleOf, entryOf and getIconRes look it up.
     */
    public int ids;
    public int type;
    /** The function is in the user's saved list ("myList"). */
    public boolean add;
    public String stringXML;
}
