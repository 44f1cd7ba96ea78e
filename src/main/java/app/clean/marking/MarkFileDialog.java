/*
 * Builds a three-page dialog in a ViewPager (an intro, a checkable list of files and a confirm
 * page) and keeps one Dialog that later show calls reuse. The list page shows the files list
 * through FileListAdapter, whose rows toggle selection and open or long-press items through
 * separate listeners. Pressing the confirm button is refused while the loading view is visible.
 * Otherwise the selected files get type 0 through FileOperator, the tips flag is cleared, the
 * dialog is dismissed, and a background thread removes those files from the list before posting
 * ShowResultRunnable. The files list is shared by reference between this dialog, the adapter and
 * that thread.
 */
package app.clean.marking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cleaner.listeners.FileOperator;
import app.layout.DialogLayoutBinding;
import app.cleaner.core.model.FileItem;
import common.ui.res.theme.ColorUtils;
import app.tools.file.NameFilter;

import com.elderex.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MarkFileDialog {
    /**
     * Stays null until the first show, which creates the dialog from the builder; later calls
     * reuse it.
     */
    public Dialog dialog = null;
    public AlertDialog.Builder builder;
    public RecyclerView recyclerView;
    public ArrayList<FileItem> items = new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so adding to or removing from it changes what
     * the list page shows.
     */
    public ArrayList<FileItem> files = new ArrayList<>();
    public FileListAdapter adapter;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog;
     * ShowResultRunnable is posted to it.
     */
    public Handler handler = new Handler();
    public Context context;
    /**
     * While this view is visible, the confirm button only shows a Snackbar and does nothing else.
     */
    public View loadingView;
    public DialogLayoutBinding binding;
    public View footerView;

    public MarkFileDialog(Context context, DialogCallback callback) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.MarkFileDialogTheme);


        // The context must be an AppCompatActivity; any other Context fails this cast, as does the
        // one in show.
        binding = DialogLayoutBinding.inflate(((AppCompatActivity) context).getLayoutInflater());
        binding.indicator.setCount(4);
        binding.indicator.setSelection(0);
        // Inflated without a parent because the PageAdapter attaches them to the pager itself.
        View viewA = LayoutInflater.from(context).inflate(R.layout.mark_page_intro, null);
        View viewB = LayoutInflater.from(context).inflate(R.layout.mark_page_list, null);
        View viewC = LayoutInflater.from(context).inflate(R.layout.mark_page_confirm, null);
        List<View> views = new ArrayList<>();
        views.add(viewA);
        views.add(viewB);
        views.add(viewC);
        TextView tip = viewA.findViewById(R.id.tip);
        String tipText = tip.getText().toString();
        String desc = "您需要标记您认为是重要的\ufe0f文件\ufe0f";
        // The intro tip is redrawn with the given phrase highlighted in the theme's primary
        // colour, falling back to black if the attribute is not resolved.
        CharSequence s1 = NameFilter.highlight(tipText, desc, ColorUtils.getColor(context, R.attr.colorPrimary, Color.BLACK), 0, 0);
        tip.setText(s1);
        TextView tip2 = viewB.findViewById(R.id.tip);
        String tipText2 = tip2.getText().toString();
        String desc2 = "请将您觉得为重要文件的打上勾";
        // The list tip uses the same red that tints the selected-row icon in the adapter.
        CharSequence s2 = NameFilter.highlight(tipText2, desc2, Color.parseColor("#E83740"), 0, 0);
        tip2.setText(s2);
        footerView = viewB.findViewById(R.id.footer_view);
        // The pager always works with these same three view objects, which PageAdapter adds and
        // removes as pages come and go.
        PageAdapter pageAdapter = new PageAdapter(views);
        binding.viewPager.setAdapter(pageAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress and the selected page are forwarded to the indicator so its
                // position follows the pager.
                binding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                binding.indicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        recyclerView = viewB.findViewById(R.id.list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                context, RecyclerView.VERTICAL, false);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Built over files, not over the items field, so it shows the list that the scan data is
        // put into and the confirm step removes from.
        adapter = new FileListAdapter(files, Color.parseColor("#E83740"));

        MaterialButton buttonOk = viewC.findViewById(R.id.ok_button);
        buttonOk.setOnClickListener(new Loader() {
            @Override
            public void onClick(View v) {
                // The check reads loadingView when the button is clicked, which is after the
                // constructor has assigned it further down.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    Snackbar.make(v, "请先等待分析数据加载完成，标记好相应文件", Snackbar.LENGTH_SHORT).show();
                } else {
                    // This local list shadows the items field and holds only rows whose selected
                    // flag is set at the time of the click.
                    ArrayList<FileItem> items = new ArrayList<>();
                    for (FileItem item : files) {
                        if (item.selected) {
                            items.add(item);
                        }
                    }
                    // Type 0 is the same type value that ImportantRulesCallback gives to rules it
                    // saves.
                    FileOperator.setItemsType(items, 0);


                    // Stored as false so the MMKV value read under this key is no longer the
                    // default.
                    MMKV.defaultMMKV().encode("show_super_tips", false);
                    MarkFileDialog.this.dialog.dismiss();
                    //更新UI
                    new LoadThread() {
                        @Override
                        public void run() {
                            super.run();
                            for (FileItem item : items) {
                                // remove(Object) deletes the first element equal to each marked
                                // item; items not found leave the list unchanged.
                                files.remove(item);
                            }

                            handler.post(new ShowResultRunnable(this));
                        }
                    }.start();


                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Assigned only after the button listener is set up, which works because the listener
        // reads the field only when clicked.
        loadingView = viewB.findViewById(R.id.loading);

    }


    public void show() {

        // On reuse the pager is sent back to the intro page before showing again.
        if (dialog != null) {
            binding.viewPager.setCurrentItem(0);
            dialog.show();
        } else {
            //第一次加载
            dialog = builder.create();
            // Size, position and content are applied to the window after this first show.
            dialog.show();

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();

            Display defaultDisplay = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
            // Width and height are set to the full size of the default display.
            lp.width = defaultDisplay.getWidth();
            lp.height = defaultDisplay.getHeight();

            Objects.requireNonNull(window).setGravity(Gravity.CENTER);
            // With centre gravity this shifts the dialog down from the centre by 40% of the
            // display height; for a display 2000 pixels tall, y is 800.
            lp.y = (int) (defaultDisplay.getHeight() * 0.4);
            window.setAttributes(lp);
            // The binding root is set as the window's content directly, so the builder itself
            // carries no view.
            window.setContentView(binding.root);
        }
    }

    /**
     * Listener of the confirm page's button; its LoadThread takes the marked files out of the
     * list and posts ShowResultRunnable.
     */
    public abstract class Loader implements View.OnClickListener {
        /**
         * With LoadThread.parent, this lets ShowResultRunnable, given the LoadThread, reach this
         * Loader and the dialog.
         */
        public final MarkFileDialog dialog = MarkFileDialog.this;

        public class LoadThread extends Thread {
            public final Loader parent = Loader.this;
        }
    }

    public interface DialogCallback {


    }

    /**
     * Binds FileItem rows to item_mark_file views, showing the description when there is one and
     * the path otherwise, plus a checked or unchecked icon.
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ItemViewHolder> {
        public final MarkFileDialog dialog = MarkFileDialog.this;
        public ArrayList<FileItem> items;
        public Drawable icon;

        public FileListAdapter(ArrayList<FileItem> items, int color) {
            this.items = items;
            // One drawable is loaded and tinted with the colour passed in, and the same instance
            // is shared by every selected row.
            icon = context.getResources().getDrawable(R.drawable.ic_check_circle);
            icon.setTint(color);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(
                    context).inflate(
                    R.layout.item_mark_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            FileItem item = items.get(position);
            holder.titleView.setText(item.name);
            // The description must not be null; an empty one makes the row fall back to showing
            // the path.
            if (item.description.isEmpty()) {
                holder.pathView.setText(item.path);
            } else {
                holder.pathView.setText(item.description);
            }
            if (item.selected) {
                holder.selectedIcon.setImageDrawable(icon);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_circle_unchecked);
            }
            // Listeners are rebuilt on every bind, so a recycled holder gets the current item and
            // position.
            holder.rowView.setOnClickListener(new CheckToggleListener(this, item, position));
            holder.actionView.setOnClickListener(new OpenItemListener(this, item));
            // The action view handles both click (open) and long click, each with its own
            // listener.
            holder.actionView.setOnLongClickListener(new ItemLongClickListener(this, holder, item));
        }
        /**
         * Holds the views of one row, looked up once when the holder is created.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public View rowView;
            public View actionView;
            public ImageView selectedIcon;
            public TextView pathView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                pathView = itemView.findViewById(R.id.path);
                rowView = itemView.findViewById(R.id.select_row);
                actionView = itemView.findViewById(R.id.action);
                selectedIcon = itemView.findViewById(R.id.select);
            }
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Serves a fixed list of page views; the page count is the size of that list.
     */
    public class PageAdapter extends PagerAdapter {
        public List<View> views;

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are matched by identity, since instantiateItem returns the view itself as its
            // key.
            return view == o;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The stored view is attached to the container and returned as the page's key.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the same stored view so that it can be attached again when the page
            // returns.
            container.removeView(views.get(position));
        }
    }
}
