package app.model;

import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

/** A named category of functions, as AppLauncher.getCategories lists them. */
public class FunctionGroup {
    public final String title;
    /**
     * The title is fixed. The functions list starts empty and is filled after the group is made.
     */
    public final ArrayList<FunctionsModel> functions = new ArrayList<>();

    public FunctionGroup(String title) {
        this.title = title;
    }
}
