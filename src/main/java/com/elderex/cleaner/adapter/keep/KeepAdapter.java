package com.elderex.cleaner.adapter.keep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cleaner.core.model.FileItem;
import app.common.android.support.utils.StatusBarUtils;

import com.elderex.cleaner.R;

import java.util.ArrayList;

/**
 * The marked-files list: each recorded file with its tick box, name, path, size and mark, and a
 * note when the file is no longer there. A tap on the row or its tick box goes to the listener.
 */
public class KeepAdapter extends RecyclerView.Adapter<KeepAdapter.KeepHolder> {
    public final Context context;
    public ArrayList<FileItem> items = new ArrayList<>();
    public KeepAdapterListener listener;

    public KeepAdapter(Context context) {
        this.context = context;
    }

    @Override
    public KeepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeepHolder(LayoutInflater.from(context).inflate(R.layout.item_keep_file, parent, false));
    }

    @Override
    public void onBindViewHolder(KeepHolder holder, int position) {
        FileItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.pathView.setText(item.path);
        // The size in bytes is shown formatted by StatusBarUtils.formatSize.
        holder.sizeView.setText(StatusBarUtils.formatSize(item.size));
        holder.kindView.setText(item.description);
        // GONE rather than INVISIBLE, so rows for files still present take no room for the note.
        holder.statusView.setVisibility(item.missing ? View.VISIBLE : View.GONE);
        // This is set on every bind, since holders are reused for other items.
        holder.checkBox.setChecked(item.selected);
        // The listener is read at tap time, so it may be set after binding; with none set, taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's position at tap time, not at bind time. While
                // the list is changing it can be NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        // The tick box passes its tap to the row, so both reach the listener. The box toggles
        // itself first, and the next bind sets it back from item.selected.
        holder.checkBox.setOnClickListener(v -> holder.itemView.performClick());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class KeepHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView pathView;
        public final TextView sizeView;
        public final TextView kindView;
        public final TextView statusView;

        public KeepHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            nameView = itemView.findViewById(R.id.title);
            pathView = itemView.findViewById(R.id.path);
            sizeView = itemView.findViewById(R.id.size);
            kindView = itemView.findViewById(R.id.kind);
            statusView = itemView.findViewById(R.id.status);
        }
    }
}
