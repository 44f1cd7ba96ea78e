package com.elderex.cleaner.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elderex.cleaner.R;
import com.elderex.cleaner.model.AppData;

import java.util.ArrayList;

import me.zhanghai.android.fastscroll.PopupTextProvider;

/**
 * The app chooser's list: one row per app with its icon, label and tag; a checked app shows the
 * selected background and check mark. Taps go to the listener with the row's position.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements PopupTextProvider {

    /** Receives a tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Context context;
    public ArrayList<AppData> list;
    public OnItemClickListener listener;
    public boolean selectMode = false;
    public int selectedCount = 0;

    public AppListAdapter(Context context, ArrayList<AppData> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppData appData = list.get(position);
        holder.titleView.setText(appData.appName);
        // With no tag, the package name fills the second line.
        holder.summaryView.setText(appData.tag == null ? appData.packageName : appData.tag);
        // Glide's RoundedCorners takes the radius in pixels, so the corners are 15 px on every
        // screen density.
        Glide.with(context).load(appData.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.iconView);
        // Every branch sets both the background and the check view. A recycled holder would
        // otherwise keep the look of the row it showed last.
        if (appData.selected) {
            holder.rootLayout.setBackgroundResource(R.drawable.item_bg_selected);
            holder.checkView.setImageResource(R.drawable.ic_checked);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.item_bg_normal);
            // Outside selection mode an unchecked row shows no box at all. Inside it, it shows the
            // empty box.
            if (selectMode) {
                holder.checkView.setImageResource(R.drawable.ic_unchecked);
            } else {
                holder.checkView.setImageDrawable(null);
            }
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, because the row may
                // have moved since. It can be -1, which the listener ignores.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public String getPopupText(int position) {
        String name = list.get(position).appName;
        // This is the fast-scroll bubble text: the name's first character, or "" for a null or
        // empty name.
        return name == null || name.isEmpty() ? "" : name.substring(0, 1);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public ImageView iconView;
        public ImageView checkView;
        public View rootLayout;

        public AppViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title);
            summaryView = v.findViewById(R.id.summary);
            iconView = v.findViewById(R.id.icon);
            checkView = v.findViewById(R.id.check_icon);
            rootLayout = v.findViewById(R.id.item_layout);
        }
    }
}
