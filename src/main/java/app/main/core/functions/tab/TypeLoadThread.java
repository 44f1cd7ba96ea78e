package app.main.core.functions.tab;

import android.content.Context;

import com.elderex.cleaner.application;
import com.elderex.cleaner.fragment_functions.tab.Functions_type;

import app.launch.AppLauncher;
import app.main.core.model.item.FunctionsModel;
import app.model.FunctionGroup;
import common.data.storage.DocumentUtils;

import java.util.ArrayList;

/**
 * Builds the "分类" grid: each of AppLauncher's categories as a header (its function count followed
 * by typeText) and its functions, marked when they are in the user's list; then hands the list
 * to the handler.
 */
public class TypeLoadThread extends Thread {

    public final Functions_type fragment;
    public final String typeText;
    public final ArrayList<FunctionsModel> list;
    public final TypeRefreshHandler handler;

    public TypeLoadThread(Functions_type fragment, String typeText, ArrayList<FunctionsModel> list, TypeRefreshHandler handler) {
        this.fragment = fragment;
        this.typeText = typeText;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // On this background thread the fragment may already be detached, so the app context
        // stands in.
        Context context = fragment.getContext() != null ? fragment.getContext() : application.appContext;
        // Nothing saved gives "", so no function is marked.
        String saved = DocumentUtils.getString(context, "myList", "");
        ArrayList<FunctionsModel> built = new ArrayList<>();
        for (FunctionGroup group : AppLauncher.getCategories()) {
            FunctionsModel header = new FunctionsModel();
            header.title = group.title;
            // A group of 5 functions gives "5" followed by typeText.
            header.subtitle = group.functions.size() + typeText;
            // Type 2 makes FunctionsGridAdapter draw a header; id -1 stands for no function.
            header.type = 2;
            header.ids = -1;
            built.add(header);
            for (FunctionsModel function : group.functions) {
                // A substring test on the saved text. add is set on the objects getCategories
                // returned, not on copies.
                function.add = saved.contains(function.stringXML);
                built.add(function);
            }
        }
        // What 0 is and how obj is handled rest with TypeRefreshHandler; the new list travels to
        // the handler's thread.
        handler.obtainMessage(0, built).sendToTarget();
    }
}
