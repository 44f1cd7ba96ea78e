package shared.cleaner.core.main;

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

import java.util.List;

/**
 * The lite home's list: types 0 and 2 are headers (the user's list, a function group), every
 * other entry a function row (icon, title, and "常用" when it is in the user's list); a tap on a
 * row goes to options.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are RecyclerView view types, not the model's type values.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_FUNCTION = 1;

    public final Context context;
    public final List<FunctionsModel> list;
    public final ListOptions options;

    public ItemAdapter(Context context, List<FunctionsModel> list, ListOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).type;
        // Types 0 and 2 share the header layout. Any other value, unknown ones included, binds as
        // a function row.
        return type == 0 || type == 2 ? TYPE_HEADER : TYPE_FUNCTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_function_header, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.item_function_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionsModel item = list.get(position);
        // The holder class, not the view type, picks the branch; it matches what
        // onCreateViewHolder made.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.title.setText(item.title);
            // Headers never show a subtitle. It is hidden on every bind because holders are
            // recycled.
            header.subtitle.setVisibility(View.GONE);
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.icon.setImageDrawable(item.icon);
        row.title.setText(item.title);
        row.subtitle.setText(R.string.functions_added);
        // Visibility is set both ways on every bind, so a recycled row does not keep the "常用"
        // mark.
        row.subtitle.setVisibility(item.add ? View.VISIBLE : View.GONE);
        // Each bind replaces the click listener with one for this item.
        row.itemView.setOnClickListener(v -> options.onItemClick(context, item));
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

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.function_icon);
            title = view.findViewById(R.id.function_title);
            subtitle = view.findViewById(R.id.function_subtitle);
        }
    }
}
