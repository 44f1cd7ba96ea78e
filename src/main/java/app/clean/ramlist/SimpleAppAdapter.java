/*
 * Shows FileItem entries as rows in a single layout, with the name, the package name and an icon,
 * and forwards both taps and long presses to the callback. Each bind resets the recycled row's
 * views, loads item.icon or falls back to the file_apk drawable, and installs ItemClickListener
 * and ItemLongClickListener with the bind-time position. Both listeners cast callback to
 * SimpleItemHandler and call its onItemClick, so the callback passed in must be of that type.
 */
package app.clean.ramlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.bumptech.glide.Glide;
import com.elderex.cleaner.R;

import java.util.ArrayList;

public class SimpleAppAdapter extends RecyclerView.Adapter implements PopupTextProvider {
    public Context context;
    public ArrayList<FileItem> items;
    /** Callback for row actions */
    public ItemClickCallback callback;
    public interface ItemClickCallback {
    }

    /** First letter of the item's name */
    @Override
    public String getPopupText(int position) {
        // Requires a non-empty name, since substring(0, 1) throws on an empty string.
        String type = items.get(position).name;
        return type.substring(0, 1);
    }


    /**
     * Constructor: set callback for item interactions.
     */
    public SimpleAppAdapter(Context context, ArrayList<FileItem> items, final ItemClickCallback callback
    ) {
        this.callback = callback;
        this.context = context;
        this.items = items;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, summaryView, sizeView, timeView;
        public ConstraintLayout infoLayout, rootLayout;
        public ImageView iconView, statusView, badgeView;

        /**
         * Binding calls methods on every view stored here, so item_app_list must define each of
         * these ids.
         */
        public SimpleViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            summaryView = v.findViewById(R.id.summary);
            sizeView = v.findViewById(R.id.size);
            timeView = v.findViewById(R.id.time);
            infoLayout = v.findViewById(R.id.detailLayout);
            iconView = v.findViewById(R.id.icon);
            rootLayout = v.findViewById(R.id.item_layout);
            ImageView checkView = v.findViewById(R.id.check_icon);
            statusView = v.findViewById(R.id.status_icon);
            badgeView = v.findViewById(R.id.badge);
        }
    }

    /**
     * Inflate the row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Only item_app_list is used and viewType is ignored, so the cast in onBindViewHolder
            // always holds.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_app_list, parent, false);
            return new SimpleViewHolder(view);

    }

    /**
     * Bind data to ViewHolder and set up click handlers and rendering logic.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder appHolder = (SimpleViewHolder) holder;
        FileItem item = items.get(position);
        if (item == null) return;

        // Default UI state
        appHolder.sizeView.setText("");
        appHolder.sizeView.setVisibility(View.INVISIBLE);
        appHolder.titleView.setText(item.name);
        // In this adapter the time slot carries the package name.
        appHolder.timeView.setText(item.packageName);
        // The info area is hidden on every bind, and nothing in this adapter makes it visible
        // again.
        appHolder.infoLayout.setVisibility(View.INVISIBLE);
        appHolder.summaryView.setText("");
        appHolder.summaryView.setVisibility(View.INVISIBLE);
        appHolder.statusView.setVisibility(View.VISIBLE);
        appHolder.badgeView.setVisibility(View.INVISIBLE);
        // With no icon, the file_apk drawable is shown in the status view. Otherwise the status
        // view is hidden and item.icon is loaded into iconView with corner radius 15.
        if (item.icon==null) {
            appHolder.statusView.setImageResource(R.drawable.file_apk);
        } else {
            appHolder.statusView.setVisibility(View.INVISIBLE);
            UiUtils.applyRoundedCorners(15,Glide.with(context)
                    .load(item.icon)).into(appHolder.iconView);
        }
        // Both listeners keep the position from this bind, so after items changes, rows must be
        // rebound before the listeners report correct indices.
        appHolder.rootLayout.setOnClickListener(new ItemClickListener(this, position));

        appHolder.rootLayout.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
