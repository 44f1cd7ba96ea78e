package app.cleaner.core.feature.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.launch.HttpClient;

import com.elderex.cleaner.R;

import java.util.ArrayList;

/** A function preview list: each row shows an entry's title and subtitle; a tap opens its link. */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {
    /**
     * The Context inflates the rows and is passed to HttpClient.openUrl when a row is tapped.
     */
    public final Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so the adapter must be notified after
     * this list is changed or replaced.
     */
    public ArrayList<PreviewItem> items = new ArrayList<>();

    public PreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params apply.
        return new PreviewHolder(LayoutInflater.from(context).inflate(R.layout.item_function_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        PreviewItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        // Set again on every bind, since a recycled holder would otherwise still open the previous
        // row's link.
        holder.itemView.setOnClickListener(v -> {
            // An entry without a link, or a link no app can open, does nothing.
            if (item.link == null || item.link.equals("")) {
                return;
            }
            try {
                HttpClient.openUrl(item.link, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two text views once per row view, so binding does no lookups.
     */
    public static class PreviewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public PreviewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }
    }
}
