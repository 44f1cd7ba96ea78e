/*
 * Shows the strings passed in the "list" intent extra, one row each, in a vertical RecyclerView
 * with a fast scroller. Tapping a row hands the adapter and the row's position to
 * ItemClickListener. Like AppManagerActivity, it picks system bar colours from the theme type and
 * recreates itself on orientation or night-mode changes.
 */
package com.elderex.cleaner.apps;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.application;

import androidx.appcompat.app.AppCompatActivity;

import base.cleaner.app.manager.ItemClickListener;
import com.elderex.cleaner.config.AppConfig;
import common.cleaner.app.util.ThemeUtils;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public class PermissionBrowse extends AppCompatActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates when the orientation differs from the stored AppConfig.orientation. On a
        // night-mode change it stores the new mode, then recreates this activity and the main
        // activity.
        if (newConfig.orientation != AppConfig.orientation) {
            recreate();
        }
        if (AppConfig.nightMode != ThemeUtils.getNightMode(this)) {
            AppConfig.nightMode = ThemeUtils.getNightMode(this);
            recreate();
            ((AppCompatActivity) application.mainActivity).recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = ThemeUtils.getThemeType(this);
        // Theme types 1 and 15 get dark system bars; all others get light ones.
        if (theme != 1 && theme != 15) {
            ThemeUtils.setLightSystemBars(this);
        } else {
            ThemeUtils.setDarkSystemBars(this);
        }
        setContentView(R.layout.activity_permission);
        // The rows come straight from this array; the adapter keeps the same array object.
        String[] items = getIntent().getStringArrayExtra("list");
        RecyclerView recycle = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recycle.setAdapter(new PermissionAdapter(items, this));
        FastScrollerBuilder fastscroller_timestamp_alt = new FastScrollerBuilder(recycle);
        fastscroller_timestamp_alt.useMd2Style();
        fastscroller_timestamp_alt.build();
        recycle.setLayoutManager(linearLayoutManager1);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    public void Back(View view) {
        finish();
    }
    /**
     * Binds each string to a row's title; the row count is the array length.
     */
    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
        public Context context;
        public String[] items;


        public PermissionAdapter(String[] itemList, Context context) {
            this.items = itemList;
            this.context = context;
        }

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PermissionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false));
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, final int position) {
            holder.titleText.setText(items[position]);
            // Each bind creates a new listener that holds the position at the time of binding.
            holder.itemLayout.setOnClickListener(new ItemClickListener(PermissionAdapter.this, position));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public class PermissionViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout itemLayout;
            public TextView titleText;

            /**
             * Looks up the title and clickable layout once per inflated row, so binding can reuse
             * them.
             */
            public PermissionViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.title);
                itemLayout = itemView.findViewById(R.id.clickableLayout);
            }
        }
    }
}
