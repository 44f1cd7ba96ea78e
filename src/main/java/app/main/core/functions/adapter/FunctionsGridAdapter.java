package app.main.core.functions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;

import app.main.core.model.item.FunctionsModel;

import java.util.ArrayList;

/**
 * The function grid of the "分类" and "常用" tabs: types 0 and 2 are full-row headers, every other
 * entry is a function cell (icon, title, and a mark when it is in the user's list).
 */
public class FunctionsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Clicks on function cells; headers are not clickable. */
    public interface OnItemListener {
        /**
         * position is the cell's adapter position at the moment of the click.
         */
        void onItemClick(FunctionsModel item, int position);

        void onItemLongClick(FunctionsModel item, int position);
    }

    static final int TYPE_HEADER = 0;
    static final int TYPE_FUNCTION = 1;

    public final Context context;
    /**
     * Not final: whoever replaces it must notify the adapter.
     */
    public ArrayList<FunctionsModel> list;
    public final OnItemListener listener;

    public FunctionsGridAdapter(Context context, ArrayList<FunctionsModel> list, OnItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).type;
        // Type 2 is also a header; TypeLoadThread gives category headers type 2.
        return type == 0 || type == 2 ? TYPE_HEADER : TYPE_FUNCTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_function_header, parent, false));
        }
        return new FunctionHolder(inflater.inflate(R.layout.item_function_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionsModel item = list.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.title.setText(item.title);
            // A null or empty subtitle hides its line altogether (GONE), so the header shrinks.
            boolean hasSubtitle = item.subtitle != null && !item.subtitle.isEmpty();
            header.subtitle.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
            // Cleared so that a recycled holder never keeps an older subtitle.
            header.subtitle.setText(hasSubtitle ? item.subtitle : "");
            return;
        }
        FunctionHolder cell = (FunctionHolder) holder;
        cell.title.setText(item.title);
        // A loaded drawable takes precedence over resIcon.
        if (item.icon != null) {
            cell.icon.setImageDrawable(item.icon);
        } else {
            cell.icon.setImageResource(item.resIcon);
        }
        // INVISIBLE keeps the mark's space, so cells line up whether marked or not.
        cell.added.setVisibility(item.add ? View.VISIBLE : View.INVISIBLE);
        cell.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding;
            // NO_POSITION, while the cell is being removed, is ignored.
            int at = cell.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onItemClick(list.get(at), at);
            }
        });
        cell.itemView.setOnLongClickListener(v -> {
            int at = cell.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(list.get(at), at);
            }
            // True consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header_title);
            subtitle = view.findViewById(R.id.header_subtitle);
        }
    }

    static class FunctionHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View added;

        FunctionHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.function_icon);
            title = view.findViewById(R.id.function_title);
            added = view.findViewById(R.id.function_added);
        }
    }
}
