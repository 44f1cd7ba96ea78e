package shared.cleaner.core.main;

import android.content.Context;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;
import app.main.core.model.item.FunctionsModel;

/** What a tap on a function row of the lite home's list does: it opens that function. */
public class ListOptions {

    public static final ListOptions INSTANCE = new ListOptions();

    public void onItemClick(Context context, FunctionsModel item) {
        int key = FunctionsData.keyOf(item.ids);
        // A negative key means the ids match no known function, and the tap does nothing.
        if (key >= 0) {
            AppLauncher.openFeature(context, key);
        }
    }
}
