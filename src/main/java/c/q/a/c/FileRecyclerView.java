package c.q.a.c;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The RecyclerView the file and app lists are declared with in their layouts. */
public class FileRecyclerView extends RecyclerView {

    /**
     * Inflating from a layout uses this two-argument constructor; without it inflation fails.
     */
    public FileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when a style attribute is given.
     */
    public FileRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
