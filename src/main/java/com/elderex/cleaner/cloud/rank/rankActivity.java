/*
 * Shows a leaderboard: on create it fetches this device's ranking text over HTTP, parses it on a
 * separate thread into RankItem rows and hands them to a RecyclerView adapter. Control passes
 * through handler messages. The HTTP callback posts what 0 with arg1 1 and the body, or arg1 0 on
 * failure. The handler then starts a parsing thread, which posts what 1 on success or what 0 with
 * arg1 0 on any error. The items list is one object shared by the adapter and the parsing thread,
 * and a system dark-mode change recreates this screen and the main activity.
 */
package com.elderex.cleaner.cloud.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;
import com.elderex.cleaner.R;
import app.cleaner.core.data.AppSettings;
import app.launch.AppLauncher;
import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.launch.HttpClient;
import app.launch.SizeFormatter;
import app.rank.ui.FinishClickListener;
import app.rank.ui.RankAdapter;
import app.rank.ui.RankItem;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class rankActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public View emptyView;
    public RankAdapter adapter;
    /**
     * Filled by the parsing thread; the adapter is given this same list object in onCreate and
     * again when what 1 arrives.
     */
    public ArrayList<RankItem> items = new ArrayList<>();
    /**
     * Last dark-mode state this screen applied, read from AppSettings in onCreate and compared
     * with the system in onConfigurationChanged.
     */
    public boolean darkMode;

    /**
     * 切换暗黑模式亮色模式
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only on a real change of system dark mode; the new value goes into the global
        // AppSettings so other screens see it, then both the main activity and this one are
        // recreated to re-theme.
        if (darkMode != AppLauncher.isSystemDarkMode(this)) {
            darkMode = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = darkMode;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any theme it sets reaches the inflated layout.
        AppLauncher.applyTheme(this);
        Intent intent = getIntent();
        boolean fromApps = intent.getBooleanExtra("fromApps", false);
        // When launched with fromApps the window gets a dialog-style background drawable;
        // otherwise only the navigation bar is tinted with the surface colour.
        if (fromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.draw_dialog);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        setContentView(R.layout.layout_activity_rank);
        // The status bar takes the surface colour and fits the window, and its icons are dark only
        // in light mode.
        StatusBarConfig barStyle = new StatusBarBuilder(this);
        barStyle.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        barStyle.options.fitWindow = true;
        barStyle.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        barStyle.apply();
        // A second bar config from AlertDialogFactory gets the same colour but always dark icons,
        // whatever the mode.
        StatusBarConfig secondBarStyle = AlertDialogFactory.create(this);
        secondBarStyle.setColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        secondBarStyle.options.darkIcons = true;
        secondBarStyle.apply();
        darkMode = AppSettings.darkMode;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new RankMenuListener(this));
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(this);
        // The adapter shares the items list, so rows added later show up after
        // notifyDataSetChanged.
        adapter.items = items;
        recyclerView.setAdapter(adapter);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        // The fetch starts last, after recyclerView, emptyView and adapter exist, because the
        // handler touches all three.
        loadRank();
    }


    /**
     * Works on indexes: with value "k=v", a "k=" and b ";" the start is 0+2=2, b is not found so
     * the end becomes 3, giving "v"; an empty b also reads to the end. It never returns null, and
     * when neither marker is found the whole value comes back, which callers use to detect a
     * missing tag.
     */
    public static String between(final String value, final String a, final String b) {
// Return a substring between the two strings; a missing start marker means the start of the value.

        int posA = 0;

        if (!a.isEmpty()) {

            posA = value.indexOf(a);

            if (posA > -1) {

                posA += a.length();

            } else {

                posA = 0;

            }

        }

        // The end marker is searched only after the start position, which lets the same tag serve
        // as both start and end marker, as in "&lt;name&gt;x&lt;name&gt;" giving "x".
        int posB = value.indexOf(b, posA);

        if (posB < 0 || b.isEmpty()) {

            posB = value.length();

        }

        return value.substring(posA, posB);

    }

    /**
     * Public with a single View parameter, the shape used for onClick handlers declared in layout
     * XML.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is on unless the stored activity_animal flag is false; it is
        // requested right after super.finish() so it applies to the closing transition.
        if (MMKV.defaultMMKV().decodeBool("activity_animal", true)) {
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    public final void loadRank() {
        // The request is keyed by the device id from DeviceUtils, and both callbacks report only
        // through handler rather than touching views.
        HttpClient.getInstance().get("https://www.rank.example/rank/i.php?id=" + DeviceUtils.getId(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message message = Message.obtain();
                message.what = 0;
                // The body is read to a string inside the callback and carried as msg.obj; arg1 1
                // marks success.
                message.obj = response.body().string();
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                // Failure carries no obj; arg1 0 sends handler to its error branch.
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The field initializer runs when the activity object is built and binds the handler to that
     * thread's Looper. what 0 with arg1 1 starts parsing, what 0 with arg1 0 shows the error, and
     * what 1 shows the list.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 1) {
                        String url = (String) msg.obj;
                        // Parsing runs on a new thread and reuses handler to report back, so its
                        // view updates still happen in handleMessage.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // Only the text between the header and footer markers is
                                    // parsed, and the entries inside it are separated by '|'.
                                    String result = between(url, "排行榜头", "排行榜尾");
                                    if (result == null || result.equals("")) {
                                        Message message = Message.obtain();
                                        message.what = 0;
                                        message.arg1 = 0;
                                        handler.sendMessage(message);
                                    } else {
                                        String[] pre = result.split("\\|");
                                        if (pre == null) {
                                            Message message = Message.obtain();
                                            message.what = 0;
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        } else {
                                            // The device's own rank comes from the rank tag;
                                            // between returns the whole body only when neither
                                            // marker is found, and that case maps to rank 0.
                                            String num = between(url, "&lt;排名&gt;", "&lt;排名&gt");
                                            if (num.equals(url)) {
                                                num = "0";
                                            }
                                            // The device's own row goes in first, with type 0 and
                                            // an empty position. Its date is the stored first-load
                                            // time, or now if unset, and its size is the stored
                                            // total of cleaned bytes.
                                            RankItem my = new RankItem();
                                            my.setDate(DateUtils.formatDate(MMKV.defaultMMKV().decodeLong("frist_load", System.currentTimeMillis())));
                                            my.setName(DeviceUtils.getDeviceName());
                                            my.setPosition("");
                                            // A non-numeric rank throws here, and the catch
                                            // reports it as a failed load.
                                            my.setRank(Integer.parseInt(num));
                                            my.setIcon(MMKV.defaultMMKV().decodeString("userIcon", "https://avatar.example/default/132"));
                                            my.setType(0);
                                            my.setSize(SizeFormatter.format(MMKV.defaultMMKV().decodeLong("clean_size_all", 0)));
                                            items.add(my);
                                            int count = 0;
                                            for (String value : pre) {
                                                // Only pieces that contain "name" and not
                                                // "Content-Type" become rows, and count numbers the
                                                // kept rows. With pieces [header, A, B] where the
                                                // header holds Content-Type, A gets position 1 and B
                                                // gets 2.
                                                if (!value.contains("Content-Type") && value.contains("name")) {
                                                    count++;
                                                    String name = between(value, "&lt;name&gt;", "&lt;name&gt;");
                                                    // A missing or empty time or size tag falls back to
                                                    // 10000000; when a tag is present but not numeric,
                                                    // parseLong throws and the load error is shown.
                                                    String timeText = between(value, "&lt;time&gt;", "&lt;time&gt;");
                                                    long date = timeText.equals("") || timeText.equals(value) ? 10000000 : Long.parseLong(timeText);
                                                    // The stored time becomes a day count between now
                                                    // and that time, with the day suffix appended.
                                                    String clean_time = DateUtils.daysBetween(System.currentTimeMillis(), date) + "天";
                                                    String sizeText = between(value, "&lt;size&gt;", "&lt;size&gt;");
                                                    long clean_size = sizeText.equals("") || sizeText.equals(value) ? 10000000 : Long.parseLong(sizeText);
                                                    String size = SizeFormatter.format(clean_size);
                                                    String rand = "" + count;
                                                    RankItem rankItem = new RankItem();
                                                    rankItem.setDate(clean_time);
                                                    rankItem.setType(1);
                                                    rankItem.setSize(size);
                                                    // The other tag is stripped from the display name;
                                                    // the icon text is trimmed and an "httpss:" prefix
                                                    // is rewritten to "https:".
                                                    String name2 = name.replace("&lt;other&gt;", "");
                                                    String icon = between(value, "&lt;icon&gt;", "&lt;icon&gt;").trim().replace("httpss:", "https:");
                                                    rankItem.setName(name2);
                                                    rankItem.setIcon(icon);
                                                    rankItem.setPosition(rand);
                                                    items.add(rankItem);
                                                }
                                            }
                                            // what 1 is sent only after every row has been added,
                                            // so the adapter sees the finished list.
                                            Message message = Message.obtain();
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Rows already added before the exception stay in items, and
                                    // the screen shows the same error as a network failure.
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);
                                }
                            }
                        }.start();
                    } else {
                        // On error the list is still made visible and the empty view hidden, with
                        // a short Snackbar anchored on the list.
                        emptyView.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Snackbar.make(recyclerView, getString(R.string.text_load_err), Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    emptyView.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Reassigns the same list before notifying, so the adapter redraws every row.
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
