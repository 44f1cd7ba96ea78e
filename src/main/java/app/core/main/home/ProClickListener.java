package app.core.main.home;

import android.content.Intent;
import android.view.View;

import com.elderex.cleaner.user.userActivity;

/** The home drawer's "会员" button: opens the membership screen. */
public class ProClickListener implements View.OnClickListener {

    /**
     * One shared instance serves every button, since the listener keeps no state of its own.
     */
    public static final ProClickListener INSTANCE = new ProClickListener();

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), userActivity.class));
    }
}
