/*
 * Bottom sheet that shows a vertical list of ChooserItem rows, with an optional title, optional
 * icons and an optional highlight for selected rows. onCreate fills in the title, then gives
 * ItemAdapter the items, both flags and a ChooserItemHandler that wraps the dialog. Each bound row
 * gets a ChooserRowClickListener that carries the adapter, the row's position and its item. The
 * listener passed to the constructor takes the chosen position and title.
 */
package com.elderex.cleaner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.util.XPopupUtils;
import app.cleaner.core.dialog.ChooserItem;

import com.google.android.material.color.MaterialColors;
import com.lxj.xpopup.core.BottomPopupView;
import com.elderex.cleaner.R;

import java.util.ArrayList;

public class itemChosseBottomDialog extends BottomPopupView {

    public Context context;
    /**
     * Passed by reference to ItemAdapter, so the dialog and the adapter share one list.
     */
    public ArrayList<ChooserItem> items;
    public OnItemChosenListener listener;
    /**
     * When false, no row is highlighted even if its item is marked selected.
     */
    public boolean highlightSelected;
    public String title;
    public boolean showIcons;

    /**
     * title must not be null, because onCreate calls isEmpty on it.
     */
    public itemChosseBottomDialog(Context context, OnItemChosenListener listener, ArrayList<ChooserItem> items, boolean highlightSelected, boolean showIcons, String title) {
        super(context);
        this.title = title;
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.highlightSelected = highlightSelected;
        this.showIcons = showIcons;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the screen height; a 2000 px screen gives 1700.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.85f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_item_chose2;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tvTitle = findViewById(R.id.title);
        // An empty title hides the header with GONE, so it takes no space.
        if (!title.isEmpty()) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);

        // Clicks flow from the adapter through ChooserItemHandler back to this dialog, which then calls
        // OnItemChosenListener.
        final ItemAdapter adapter = new ItemAdapter(context, items, highlightSelected, showIcons, new ChooserItemHandler(this));
        recyclerView.setAdapter(adapter);

    }


    public interface OnItemChosenListener {
        void onItemChosen(int pos, final String itemTitle);

    }


    /**
     * Static, so it keeps its own references to the context, list, flags and listener it is given
     * instead of reading the dialog's fields.
     */
    public static class ItemAdapter extends RecyclerView.Adapter {

        /**
         * Declares no methods; the click data travels through ChooserRowClickListener, which receives the position and
         * the item.
         */
        public interface OnItemClickListener {

        }

        public Context context;
        public ArrayList<ChooserItem> items;
        public OnItemClickListener listener;
        public boolean highlightSelected;
        public boolean showIcons;

        public ItemAdapter(Context context, ArrayList<ChooserItem> items, boolean highlightSelected, boolean showIcons, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
            this.highlightSelected = highlightSelected;
            this.showIcons = showIcons;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_file2, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ItemViewHolder vh = (ItemViewHolder) holder;
            ChooserItem chooseItem = items.get(position);
            if (showIcons) {
                vh.iconView.setVisibility(View.VISIBLE);
                vh.iconView.setImageResource(chooseItem.iconRes);
            } else {
                // GONE lets the icon take no room in the row when icons are off.
                vh.iconView.setVisibility(View.GONE);

            }
            // Each branch sets both the text color and the check mark visibility because holders
            // are reused. Without the else branch, a recycled row would keep the previous row's
            // primary color and check mark. The check mark uses INVISIBLE rather than GONE, so its
            // space stays and titles line up. If a theme attribute cannot be resolved, the color
            // falls back to black.
            if (highlightSelected && chooseItem.selected) {
                vh.titleView.setTextColor(MaterialColors.getColor(context, R.attr.colorPrimary, Color.BLACK));
                vh.checkMark.setVisibility(View.VISIBLE);
            } else {
                vh.titleView.setTextColor(MaterialColors.getColor(context, R.attr.textColorTitle, Color.BLACK));
                vh.checkMark.setVisibility(View.INVISIBLE);

            }

            // The position is fixed at bind time and travels with the item to
            // ChooserRowClickListener.
            vh.itemView.setOnClickListener(new ChooserRowClickListener(this, position,chooseItem));

            vh.titleView.setText(chooseItem.title);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Inner class of the adapter; it looks up the title, icon and check views once per
         * inflated item_file2 row.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView checkMark;
            public ImageView iconView;

            public ItemViewHolder(@NonNull View v) {
                super(v);
                titleView = v.findViewById(R.id.title);
                iconView = v.findViewById(R.id.icon);
                checkMark = v.findViewById(R.id.check);
            }

        }
    }
}
