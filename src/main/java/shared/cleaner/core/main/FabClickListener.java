package shared.cleaner.core.main;

import android.view.View;

import com.elderex.cleaner.fragment_main.MainActivity_Lite;
import com.elderex.cleaner.fragment_main.bottomDialog_functions;
import com.lxj.xpopup.XPopup;

/** The lite home's button: shows every function in a bottom dialog (bottomDialog_functions). */
public class FabClickListener implements View.OnClickListener {

    public final MainActivity_Lite activity;

    public FabClickListener(MainActivity_Lite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is made on every tap and kept on the activity, replacing any earlier one.
        activity.bottomDialog = new bottomDialog_functions(activity);
        activity.popupView = new XPopup.Builder(activity).asCustom(activity.bottomDialog).show();
    }
}
