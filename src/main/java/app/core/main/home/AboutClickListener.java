package app.core.main.home;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.us.aboutActivity;

/** The home drawer's "关于" button: opens the about screen. */
public class AboutClickListener implements View.OnClickListener {

    /**
     * One shared instance: the listener keeps no state and starts from whichever view was clicked.
     */
    public static final AboutClickListener INSTANCE = new AboutClickListener();

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), aboutActivity.class));
    }
}
