/*
 * Binds a list of FileItem rows into a RecyclerView, in a list layout when viewMode is 1 and a
 * grid layout otherwise. Each bind resets the recycled row, draws a placeholder icon and then a
 * per-type icon, and installs listeners that keep the row's position from bind time. A row click
 * goes to ItemToggleListener, which updates selectionMode, selectedCount and totalSize on this
 * adapter and reports the count to the listener. Clicks on the info area and long clicks open a
 * whitelist popup that removes the row from items. Because the listeners hold bind-time positions,
 * every change to items must be followed by a notify call that rebinds the affected rows.
 */
package app.clean.ramlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import app.launch.DateUtils;
import app.cleaner.core.model.FileItem;
import app.ui.util.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elderex.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class AppListAdapter extends RecyclerView.Adapter implements PopupTextProvider {
    public Context context;
    /**
     * Shared, mutable backing list: ItemToggleListener writes entries back into it and the
     * whitelist listeners remove entries from it, so it must stay in step with the adapter's
     * notify calls.
     */
    public ArrayList<FileItem> items;
    /**
     * 1 selects item_app_list and the list placeholder; any other value selects item_app_grid and
     * the grid placeholder. The layout is chosen when a holder is created, so a change affects
     * only holders inflated afterwards.
     */
    public int viewMode = 1;

    public interface AdapterCallback {
    }

    /**
     * ItemToggleListener casts this to SelectionUiUpdater, so any other implementation throws
     * ClassCastException on the first row click.
     */
    public SelectionListener listener;
    /** Notified when the selection changes */
    public interface SelectionListener {
    }

    /** First letter of the item's name */
    @Override
    public String getPopupText(int position) {
        // Feeds the fast-scroll bubble; the name must be non-null and at least one character long,
        // since substring(0, 1) throws on an empty string.
        String type = items.get(position).name;
        return type.substring(0, 1);
    }

    /** Multi-select mode flag */
    public boolean selectionMode = false;
    /** Count of selected items */
    public int selectedCount = 0;
    /** Total size of selected items */
    public long totalSize = 0;

    /**
     * Keeps the caller's context and list by reference, so entries the caller adds to or removes
     * from that list appear on the next count or bind.
     */
    public AppListAdapter(Context context, ArrayList<FileItem> items,
                   SelectionListener listener, AdapterCallback callback
    ) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    /**
     * ViewHolder binds UI elements for each row.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, summaryView, sizeView, timeView;
        public ConstraintLayout infoLayout, rootLayout;
        public ImageView iconView, checkView, statusView, badgeView;
        /**
         * Looks each view up once per holder. Binding calls methods on all ten views, so
         * item_app_list and item_app_grid must both define every one of these ids.
         */
        public AppViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            summaryView = v.findViewById(R.id.summary);
            sizeView = v.findViewById(R.id.size);
            timeView = v.findViewById(R.id.time);
            infoLayout = v.findViewById(R.id.detailLayout);
            iconView = v.findViewById(R.id.icon);
            rootLayout = v.findViewById(R.id.item_layout);
            checkView = v.findViewById(R.id.check_icon);
            statusView = v.findViewById(R.id.status_icon);
            badgeView = v.findViewById(R.id.badge);
        }
    }

    /**
     * Inflate appropriate layout based on view mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and the current viewMode alone picks the layout. Inflating with
        // attachToRoot false leaves attaching the view to RecyclerView.
        if (viewMode==1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_app_list, parent, false);
            return new AppViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_app_grid, parent, false);
            return new AppViewHolder(view);
        }
    }

    /**
     * Bind data to ViewHolder and set up click handlers and rendering logic.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because both branches of onCreateViewHolder return an AppViewHolder.
        AppViewHolder appHolder = (AppViewHolder) holder;
        FileItem item = items.get(position);
        if (item == null) return;

        // Default UI state
        appHolder.sizeView.setText("");
        appHolder.sizeView.setVisibility(View.INVISIBLE);
        appHolder.titleView.setText(item.name);
        // lastModified is read as milliseconds since the epoch and shown with a 24-hour pattern.
        Date d = new Date(item.lastModified);
        appHolder.timeView.setText(DateUtils.formatDate(d, "yyyy-MM-dd HH:mm:ss"));
        appHolder.summaryView.setText("");
        appHolder.summaryView.setVisibility(View.INVISIBLE);
        // Holders are recycled, so each bind restores these visibilities. Otherwise a hidden
        // status icon or a visible badge left by an earlier row's type would carry over.
        appHolder.statusView.setVisibility(View.VISIBLE);
        appHolder.badgeView.setVisibility(View.INVISIBLE);

        appHolder.rootLayout.setOnLongClickListener(
                new RowLongClickListener(this, item, position, appHolder));
        appHolder.rootLayout.setOnClickListener(
                new ItemToggleListener(this, item, position, appHolder));

        // Long-click to add to whitelist (replaces the long-click listener set above)
        appHolder.rootLayout.setOnLongClickListener(
                new WhiteListLongClickListener(this, appHolder, position));

        // The background and check icon follow item.selected only in selection mode.
        // ItemToggleListener flips selectionMode and then rebinds every row, which moves all rows
        // between these two branches.
        if (selectionMode) {
            // In multi-select mode: show each item's selection state
            if (item.selected) {
                appHolder.rootLayout.setBackgroundResource(R.drawable.item_bg_selected);
                appHolder.checkView.setImageResource(R.drawable.ic_checked);
            } else {
                appHolder.rootLayout.setBackgroundResource(R.drawable.item_bg_normal);
                appHolder.checkView.setImageResource(R.drawable.ic_unchecked);
            }
            // In selection mode the info area gets DetailClickListener in place of the whitelist
            // popup.
            appHolder.infoLayout.setOnClickListener(
                    new DetailClickListener(this, item, position, appHolder));
        } else {
            // Normal mode: clicking the info area opens the whitelist popup
            appHolder.rootLayout.setBackgroundResource(R.drawable.item_bg_normal);
            appHolder.checkView.setImageResource(R.drawable.ic_more);
            appHolder.infoLayout.setOnClickListener(
                    new WhiteListClickListener(this, appHolder, position));
        }
        // A placeholder is loaded on every bind. Glide's into() replaces any earlier request on
        // the same ImageView, so a recycled row does not keep the previous row's icon, and a
        // per-type load below in turn replaces this placeholder.
        if (viewMode == 1) {
            Glide.with(context).load(context.getDrawable(R.drawable.app_icon_placeholder))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .into(appHolder.iconView);
        } else {
            Glide.with(context).load(context.getDrawable(R.drawable.app_icon_placeholder_grid))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .into(appHolder.iconView);
        }
        // Icon loading based on item type
        switch (item.type) {
            // Types with no case below keep only the placeholder icon.
            case 2:
            case 7:
                appHolder.statusView.setImageResource(R.drawable.file_document);
                break;
            // This case and the next hide the status icon and load the file at item.path through a
            // file Uri, with corner radius 15 and image_error if loading fails; the next case also
            // shows the badge.
            case 4:
                appHolder.statusView.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(Uri.fromFile(new File(item.path)))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .error(R.drawable.image_error)
                        .into(appHolder.iconView);
                break;
            case 5:
                appHolder.statusView.setVisibility(View.INVISIBLE);
                appHolder.badgeView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(Uri.fromFile(new File(item.path)))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .error(R.drawable.image_error)
                        .into(appHolder.iconView);
                break;
            case 6:
                appHolder.statusView.setImageResource(R.drawable.file_music);
                break;
            case 8:
                appHolder.statusView.setImageResource(R.drawable.file_archive);
                break;
            // Uses item.icon when it is present, rounded with the same radius of 15. With no icon
            // it shows the file_apk drawable in the status view over the placeholder.
            case 9:
                if (item.icon == null) {

                    appHolder.statusView.setImageResource(R.drawable.file_apk);

                } else {
                    appHolder.statusView.setVisibility(View.INVISIBLE);
                    UiUtils.applyRoundedCorners(15,Glide.with(context)
                            .load(item.icon)).into(appHolder.iconView);
                }
                break;
            case 10:
                appHolder.statusView.setImageResource(R.drawable.file_type_10);
                break;
            case 11:
                appHolder.statusView.setImageResource(R.drawable.file_type_11);
                break;
            case 12:
                appHolder.statusView.setImageResource(R.drawable.file_type_12);
                break;
            case 14:
                appHolder.statusView.setImageResource(R.drawable.file_type_14);
                break;
            case 15:
                appHolder.statusView.setImageResource(R.drawable.file_type_15);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null; the whitelist listeners shrink this count when they remove rows.
        return items.size();
    }
}
