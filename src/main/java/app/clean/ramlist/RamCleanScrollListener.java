/*
 * Hides the activity's floating action button while the list scrolls down and shows it while the
 * list scrolls up. It acts only on moves of more than 10 pixels in one callback, so a dy of 0 does
 * nothing. The isShown checks skip calls that would not change the button's state.
 */
package app.clean.ramlist;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.clean.ramClean.ramCleanActivity;

public class RamCleanScrollListener extends RecyclerView.OnScrollListener {
    public final ramCleanActivity activity;

    public RamCleanScrollListener(ramCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int absDy = Math.abs(dy);
        if (dy > 0) {
            if (absDy > 10 && activity.fab.isShown()) {
                activity.fab.hide();
            }
        } else if (absDy > 10 && !activity.fab.isShown()) {
            activity.fab.show();
        }
    }
}
