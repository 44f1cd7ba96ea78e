package app.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

/**
 * The views of the cleaning-record screen (layout data_show.xml).
 */
public final class DataShowBinding {
    public final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView timeText;
    public final TextView collectTextSize;
    public final TextView collectTextTime;
    public final RecyclerView historyList;
    public final TextView emptyText;

    private DataShowBinding(CoordinatorLayout root) {
        rootLayout = root;
        // Looked up once; an id missing from the layout leaves its field null.
        toolbar = root.findViewById(R.id.toolbar);
        timeText = root.findViewById(R.id.time_text);
        collectTextSize = root.findViewById(R.id.collect_text_size);
        collectTextTime = root.findViewById(R.id.collect_text_time);
        historyList = root.findViewById(R.id.history_list);
        emptyText = root.findViewById(R.id.empty_text);
    }

    public static DataShowBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a CoordinatorLayout, or the cast throws ClassCastException.
        return new DataShowBinding((CoordinatorLayout) inflater.inflate(R.layout.data_show, null, false));
    }

    public View getRoot() {
        return rootLayout;
    }
}
