/*
 * Bottom sheet that lists the folders stored in an appFile record. onCreate sets up a RecyclerView
 * backed by AppFileAdapter, then starts a background thread. The thread parses the record's folder
 * string, measures each folder and drops those that no longer exist. It posts the remaining
 * folders to handler through AppFilesShowRunnable. The adapter reads the dialog's items list
 * directly, and each row click goes to AppFolderClickListener with that row's FileItem. Dismissal
 * is forwarded to an optional OnDismissListener.
 */
package com.elderex.cleaner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.util.XPopupUtils;
import app.cleaner.listeners.FileOperator;
import app.cleaner.core.model.FileItem;
import app.launch.DocumentFileUtils;
import app.tools.file.NameFilter;
import common.cleaner.app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BottomPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.database.appFile;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.ui.util.UiUtils;

public class appFilesBottomDialog extends BottomPopupView {

    public Context context;
    public AppFileAdapter adapter;
    public View emptyView;
    public OnDismissListener dismissListener;
    /**
     * Built in onCreate over the same items list that the adapter reads.
     */
    public FileOperator chooser;
    /**
     * Shared by the adapter and chooser; the worker thread never touches it and collects into its
     * own local list instead.
     */
    public List<FileItem> items = new ArrayList<>();
    /**
     * Source record; its folder string is parsed on the worker thread.
     */
    public appFile file;

    public appFilesBottomDialog(Context context, appFile file) {
        super(context);
        this.context = context;
        this.file = file;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the screen height.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.85f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_item_chose;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tvTitle = findViewById(R.id.title);
        emptyView = findViewById(R.id.empty_view);
        adapter = new AppFileAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        chooser = new FileOperator(context, items, new FileOperator.LoadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onDirectoryReady(DocumentFile treeFile) {

            }

        });
        findViewById(R.id.reset).setOnClickListener(new AppFilesResetListener(this));
        // Sizing folders and checking whether they exist touch the file system, so this work runs
        // off the UI thread.
        new Thread() {


            @Override
            public void run() {
                super.run();
                List<FileItem> found = new ArrayList<>();
                // folder defaults to an empty string, which splits into one empty entry and lists
                // nothing; the null check covers a record whose folder was set to null.
                if (file.getFolder() != null) {
                    // entries are separated by '|', each one holds a tagged title and path
                    String[] items1 = file.getFolder().split("\\|");

                    // split takes a regex, so the pipe is escaped. A leading or doubled '|' leaves
                    // empty entries, which are skipped below; split drops trailing empty entries
                    // itself. For example, "|<title>A<title><path>/p<path>|" gives an empty entry
                    // and then one real entry.
                    for (String item : items1) {
                        if (!item.isEmpty()) {
                            FileItem fileItem = new FileItem();
                            // The same tag opens and closes each field, as in <title>Cache<title>.
                            fileItem.title = NameFilter.between(item, "<title>", "<title>");
                            fileItem.path = NameFilter.between(item, "<path>", "<path>");
                            fileItem.size = FileUtils.getFolderSize(fileItem.path);

                            // Paths accepted by FileOperator.isAndroidDataPath are checked through
                            // a DocumentFile, and all other paths through java.io.File. Any path
                            // that fails its check is marked missing and is left out of the list.
                            fileItem.missing = FileOperator.isAndroidDataPath(fileItem.path) ? !DocumentFileUtils.getDocumentFile(fileItem.path).exists() : !new File(fileItem.path).exists();

                            if (!fileItem.missing) {
                                // Gathered apart: items, which the adapter reads, gets them on the
                                // main thread in the posted callback.
                                found.add(fileItem);
                            }

                        }
                    }
                }


                // The list is posted even when it is empty, so the runnable also runs for a record
                // with no usable folders.
                handler.post(new AppFilesShowRunnable(appFilesBottomDialog.this, recyclerView, found));
            }
        }.start();

    }


    /**
     * Passing null turns the callback off, because onDismiss checks for null before calling it.
     */
    public void setOnDialogDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;

    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Non-static inner class, so it reads the dialog's items and context directly and keeps no
     * list of its own.
     */
    public class AppFileAdapter extends RecyclerView.Adapter implements PopupTextProvider {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "NonConstantResourceId"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AppFileViewHolder vh = (AppFileViewHolder) holder;
            FileItem chooseItem = items.get(position);
            vh.titleView.setText(chooseItem.title);
            // A new listener on each bind carries this row's FileItem, so a recycled holder never
            // keeps a stale item.
            vh.itemLayout.setOnClickListener(new AppFolderClickListener(appFilesBottomDialog.this,chooseItem));
            vh.itemLayout.setBackgroundResource(R.drawable.selectable_list_item_transparent);
            UiUtils.applyRoundedCorners(15,Glide.with(context).load(context.getDrawable(R.drawable.shape_black_50))).into(vh.iconView);

            // Only the last row's divider is hidden, and INVISIBLE keeps its space. With 3 items,
            // position 2 gets INVISIBLE and positions 0 and 1 get VISIBLE.
            vh.divider.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);


            vh.arrowIcon.setImageResource(R.drawable.ic_chevron_right);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
            return new AppFileViewHolder(view);
        }

        @Override
        public String getPopupText(int position) {
            // The first character of the title becomes the fast-scroll bubble text; for example,
            // "Cache" gives "C".
            return items.get(position).title.substring(0, 1);
        }

        /**
         * Looks up the row views once per inflated item_file layout, so binding does not search
         * the view tree again.
         */
        public class AppFileViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;
            public ConstraintLayout itemLayout;
            public ImageView arrowIcon;
            public View divider;


            public AppFileViewHolder(@NonNull View v) {
                super(v);
                titleView = v.findViewById(R.id.title);
                // these views are looked up but not kept
                v.findViewById(2131231256);
                iconView = v.findViewById(R.id.icon);
                itemLayout = v.findViewById(R.id.item);
                v.findViewById(R.id.select_checkbox);
                v.findViewById(R.id.item_menu);
                arrowIcon = v.findViewById(R.id.arrow_icon);
                v.findViewById(R.id.iv_backup);
                divider = v.findViewById(R.id.divider);

            }
        }
    }




}
