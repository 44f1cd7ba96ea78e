package shared.cleaner.core.main;

import android.view.View;

import app.launch.AppLauncher;
import app.main.core.data.FunctionsData;

/** The lite home's clean button, by default: opens fast clean as the function lists do. */
public class LiteClickHandler implements View.OnClickListener {

    public static final LiteClickHandler CLICK_LISTENER = new LiteClickHandler();

    @Override
    public void onClick(View view) {
        // The key is looked up through FunctionsData.keyOf, as the lists do, so both open the same
        // entry.
        AppLauncher.openFeature(view.getContext(), FunctionsData.keyOf(8));
    }
}
