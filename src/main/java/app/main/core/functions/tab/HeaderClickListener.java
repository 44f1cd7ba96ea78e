package app.main.core.functions.tab;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Closes the tip header above the function grid. */
public class HeaderClickListener implements View.OnClickListener {

    /**
     * The tip header this listener hides.
     */
    public final ConstraintLayout header;

    public HeaderClickListener(ConstraintLayout header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        // GONE, not INVISIBLE, so the grid moves up into the header's space.
        header.setVisibility(View.GONE);
    }
}
