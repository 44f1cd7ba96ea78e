/*
 * Click listener that hands every click, with the clicked view, to the cleaning activity's start
 * method.
 */
package app.clean.fastclean.ui;

import android.view.View;

import com.elderex.cleaner.clean.fastClean.fastCleanActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final fastCleanActivity activity;

    public ActionClickListener(fastCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.start(view);
    }

}
