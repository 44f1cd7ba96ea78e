package app.freeze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import app.cleaner.core.model.FileItem;
import app.launch.CommandResult;
import app.launch.ConfirmDialog;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;

import com.elderex.cleaner.R;
import com.elderex.cleaner.rootManager.FreezeAppActivity;

import java.util.List;

/**
 * One tab of the freeze screen: the apps that are not frozen, or the frozen ones. A tap asks to
 * freeze (disable) or unfreeze (enable) the app through root, and a done change moves the app to
 * the other tab. Without root the shell refuses and the screen says root is needed.
 */
public class FreezeAppFragment extends Fragment {
    /**
     * Bundle key for the tab kind; arguments stay with the fragment when the system recreates it.
     */
    public static final String ARG_FROZEN = "frozen";

    public boolean frozen;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public AppAdapter adapter;

    public static FreezeAppFragment newInstance(boolean frozen) {
        FreezeAppFragment fragment = new FreezeAppFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROZEN, frozen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Valid only while attached: requireActivity() throws otherwise, and the cast needs a
     * FreezeAppActivity host.
     */
    public FreezeAppActivity host() {
        return (FreezeAppActivity) requireActivity();
    }

    /** The activity's list this tab shows. */
    public List<FileItem> apps() {
        // Returns the activity's list itself, so the adapter sees every change that toggle()
        // makes.
        return frozen ? host().frozenApps : host().unfrozenApps;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing bundle means the tab of apps that are not frozen.
        frozen = getArguments() != null && getArguments().getBoolean(ARG_FROZEN);
        View view = inflater.inflate(R.layout.fragment_freeze_app, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.empty_text);
        adapter = new AppAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        refresh();
        return view;
    }

    /** Redraws the list after the activity's lists changed. */
    public void refresh() {
        // Called for every tab, including tabs whose view is not created yet; those are skipped.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyText.setText(frozen ? "没有已冻结的应用" : "没有可冻结的应用");
        emptyText.setVisibility(apps().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Asks, then freezes or unfreezes the app on a worker thread through root. */
    public void confirmToggle(FileItem item) {
        String action = item.frozen ? "解冻" : "冻结";
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.showConfirm(requireContext(), action + "应用", "是否" + action + "“" + item.name + "”？", action, "取消", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dialog.dismiss();
                toggle(item);
            }

            @Override
            public void cancel() {
                confirmDialog.dialog.dismiss();
            }
        });
    }

    public void toggle(FileItem item) {
        FreezeAppActivity activity = host();
        // pm enable undoes pm disable-user; which one runs depends on the app's state when the tap
        // was confirmed.
        String command = item.frozen ? "pm enable " + item.packageName : "pm disable-user " + item.packageName;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs off the main thread, because the shell command blocks until it exits.
                CommandResult result = NameFilter.runCommand(command, true);
                // Lists and views are changed only on the main thread, through the activity's
                // handler.
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-zero exit is taken as missing root, and the lists stay as they
                        // were.
                        if (result.exitCode != 0) {
                            Toast.makeText(activity, "操作失败：需要Root权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The app moves to the front of the other tab's list and of its snapshot,
                        // keeping the two in step.
                        boolean nowFrozen = !item.frozen;
                        item.frozen = nowFrozen;
                        (nowFrozen ? activity.unfrozenApps : activity.frozenApps).remove(item);
                        (nowFrozen ? activity.unfrozenSnapshot : activity.frozenSnapshot).remove(item);
                        (nowFrozen ? activity.frozenApps : activity.unfrozenApps).add(0, item);
                        (nowFrozen ? activity.frozenSnapshot : activity.unfrozenSnapshot).add(0, item);
                        // Both tabs are redrawn, because the app left one list and joined the
                        // other.
                        for (FreezeAppFragment fragment : activity.fragments) {
                            fragment.refresh();
                        }
                        // Tab titles are updated once both lists hold their new contents.
                        FreezeLoadFinishedRunnable.updateTabTitles(activity);
                        Snackbar.make(activity.binding.viewPager, nowFrozen ? "已冻结" : "已解冻", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * Reads apps() on every call and keeps no list of its own, so refresh() is all a change needs.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            // Bound from the live list each time, so a row matches the tab's current contents.
            FileItem item = apps().get(position);
            holder.titleView.setText(item.name);
            holder.summaryView.setText(item.packageName);
            holder.timeView.setText(item.lastUsedText == null || item.lastUsedText.isEmpty() ? "很久没打开过" : item.lastUsedText);
            // An icon path that cannot be loaded shows the placeholder instead.
            UiUtils.applyRoundedCorners(15, Glide.with(holder.iconView).load(item.iconPath).error(R.drawable.app_icon_placeholder)).into(holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmToggle(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps().size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView summaryView;
            public TextView timeView;
            public ImageView iconView;

            public AppViewHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.title);
                summaryView = v.findViewById(R.id.summary);
                timeView = v.findViewById(R.id.time);
                iconView = v.findViewById(R.id.icon);
            }
        }
    }
}
