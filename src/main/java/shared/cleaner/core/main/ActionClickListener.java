package shared.cleaner.core.main;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.MainActivity;
import com.elderex.cleaner.fragment_main.MainActivity_Lite;

import common.data.storage.DocumentUtils;

/**
 * The lite home's "back to the full home" button: the lite mark ("isLite") is taken off and the
 * full home (MainActivity) takes its place.
 */
public class ActionClickListener implements View.OnClickListener {

    public final MainActivity_Lite activity;

    public ActionClickListener(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mark is cleared before the switch, so the lite choice is not kept.
        DocumentUtils.putBoolean(activity, "isLite", false);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // The lite home is finished, so Back does not return to it.
        activity.finish();
    }
}
