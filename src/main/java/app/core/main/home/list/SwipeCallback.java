package app.core.main.home.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Sideways swipes on the home list's cards, as far as the listener allows them. */
public class SwipeCallback extends ItemTouchHelper.Callback {

    /** Decides which cards may be swiped and what a swipe does. */
    public interface Listener {
        boolean canSwipe(int position);

        void onSwiped(int position);
    }

    public final Listener listener;

    public SwipeCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags make this card unswipeable; the listener decides for each position.
        if (!listener.canSwipe(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // Drag is off (0); only left and right swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Cards are never dragged, so a move is always refused.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener acts on the swiped card's adapter position.
        listener.onSwiped(viewHolder.getAdapterPosition());
    }
}
