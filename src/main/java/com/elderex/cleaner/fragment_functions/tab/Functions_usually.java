/*
 * Shows the usually tab: a three-column grid of functions with pull-to-refresh, filled on a
 * background thread. The thread parses every entry of FunctionsData.allFunctions, plus the user's
 * saved list from the "myList" preference, into one list. It then sends message 0 to
 * refreshHandler, which gives the list to the adapter and sends message 1 500 ms later to stop the
 * refresh spinner. contentHandler, triggered from setUserVisibleHint, makes the refresh layout
 * visible and hides the loading indicator.
 */
package com.elderex.cleaner.fragment_functions.tab;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elderex.cleaner.application;

import com.elderex.cleaner.R;
import app.main.core.data.FunctionsData;
import app.main.core.functions.adapter.FunctionsGridAdapter;
import app.main.core.functions.tab.UsuallyItemListener;
import app.main.core.functions.tab.UsuallyRefreshListener;
import app.main.core.model.item.FunctionsModel;
import app.tools.common.XmlUtils;

import java.util.ArrayList;
import java.util.Objects;

public class Functions_usually extends Fragment {
    @SuppressLint({"StaticFieldLeak"})
    public static View rootView;
    /**
     * Created in initList before the loading thread starts, so it is set by the time the thread
     * sends message 0.
     */
    public Handler refreshHandler;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean usuallyFirst = false;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * fragment. Only message 0 does anything: it shows the refresh layout and hides the loading
     * view.
     */
    public final Handler contentHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (Functions_usually.this.refreshLayout != null) {
                    Functions_usually.this.refreshLayout.setVisibility(View.VISIBLE);
                }
                // rootView is the static cache, so this looks in whichever view is cached when the
                // message arrives.
                if (Functions_usually.rootView.findViewById(R.id.functions_loading) != null) {
                    Functions_usually.rootView.findViewById(R.id.functions_loading).setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void initList() {
        // The background thread appends to this list, and the handler reads it after message 0.
        // The adapter starts with its own empty list, so the grid stays empty until then.
        ArrayList<FunctionsModel> App = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.functions_list);
        refreshLayout = rootView.findViewById(R.id.functions_refresh);
        refreshLayout.setOnRefreshListener(new UsuallyRefreshListener(this));
        final FunctionsGridAdapter adapter = new FunctionsGridAdapter(getContext(), new ArrayList<>(), new UsuallyItemListener(this));
        // The handler is created before the thread starts, so the thread never finds it unset when
        // it sends message 0.
        this.refreshHandler = new Handler() {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int i = msg.what;
                // Message 1 stops the refresh spinner. Other values besides 0 are ignored.
                if (i != 0) {
                    if (i == 1) {
                        Functions_usually.this.refreshLayout.setRefreshing(false);
                        return;
                    }
                    return;
                }
                // The adapter's list is replaced by the filled list rather than copied into.
                adapter.list = App;
                adapter.notifyDataSetChanged();
                // The 500 ms delay before message 1 keeps the refresh indicator up briefly after
                // the grid updates.
                new Handler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Functions_usually.this.refreshHandler.sendEmptyMessage(1);
                    }
                }, 500L);
            }
        };
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                // requireNonNull throws if the fragment is detached by the time the thread runs.
                SharedPreferences sp = Objects.requireNonNull(Functions_usually.this.getContext()).getSharedPreferences("Preferences", 0);
                // Defaults to "" when nothing has been saved.
                String result = sp.getString("myList", "");
                // Entries are split on "|". Java's split drops empty trailing pieces, and the
                // checks below skip any other empty ones, such as a leading piece.
                String[] types = FunctionsData.allFunctions.split("\\|");
                // A saved value equal to this marker string means no saved functions: all of them
                // are listed, none as added.
                if (result.equals("空")) {
                    result = "";
                }
                // All functions, marked as added when they are in the saved list
                for (String type : types) {
                    if (!type.equals("")) {
                        // Title, id and type come from XmlUtils.getTagValue. parseInt throws
                        // NumberFormatException on a non-numeric id or type, which ends the thread
                        // before message 0 is sent.
                        String getting = XmlUtils.getTagValue(type, "title", "title");
                        int ids = Integer.parseInt(XmlUtils.getTagValue(type, "id", "id"));
                        int type2 = Integer.parseInt(XmlUtils.getTagValue(type, "type", "type"));
                        FunctionsModel data = new FunctionsModel();
                        data.title = getting;
                        data.stringXML = type;
                        // The entry counts as added when its title appears anywhere in the saved
                        // string, by a plain substring test.
                        data.add = result.contains(getting);
                        // The icon resource is looked up from the numeric id and kept both as a
                        // drawable and as a resource id.
                        int res_icon = XmlUtils.getIconRes(ids);
                        data.icon = Objects.requireNonNull(Functions_usually.this.getContext()).getDrawable(res_icon);
                        data.type = type2;
                        data.resIcon = res_icon;
                        data.ids = ids;
                        App.add(data);
                    }
                }
                // The user's saved functions, after an optional header
                if (!result.equals("")) {
                    String[] temporary_str = result.split("\\|");
                    // The header row is added unless the "showUsually" setting is false. It uses
                    // id 0 and type 0, so the span lookup gives it the full row.
                    if (XmlUtils.getBoolean(application.appContext, "showUsually", true)) {
                        FunctionsModel data2 = new FunctionsModel();
                        data2.title = Functions_usually.this.getString(R.string.string_usual_list);
                        int res_icon = XmlUtils.getIconRes(0);
                        data2.icon = application.appContext.getDrawable(res_icon);
                        data2.type = 0;
                        data2.resIcon = res_icon;
                        data2.ids = 0;
                        App.add(data2);
                    }
                    // Saved entries are always added as already added, after the full list, and
                    // keep their own saved text in stringXML.
                    for (String item2 : temporary_str) {
                        if (!item2.equals("")) {
                            String appName = XmlUtils.getTagValue(item2, "title", "title");
                            int ids2 = Integer.parseInt(XmlUtils.getTagValue(item2, "id", "id"));
                            int type3 = Integer.parseInt(XmlUtils.getTagValue(item2, "type", "type"));
                            FunctionsModel App_Manager = new FunctionsModel();
                            App_Manager.title = appName;
                            App_Manager.add = true;
                            App_Manager.stringXML = item2;
                            int res_icon2 = XmlUtils.getIconRes(ids2);
                            App_Manager.icon = Objects.requireNonNull(Functions_usually.this.getContext()).getDrawable(res_icon2);
                            App_Manager.type = type3;
                            App_Manager.resIcon = res_icon2;
                            App_Manager.ids = ids2;
                            App.add(App_Manager);
                        }
                    }
                }
                // Sent after both loops, so the handler only reads the list once the thread has
                // finished appending to it.
                Functions_usually.this.refreshHandler.sendEmptyMessage(0);
            }
        }.start();
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
            public int getSpanSize(int position) {
                // Types 0 and 2 span all three columns, and other types take one cell. For
                // example, the type-0 header fills a row while three single-cell items share one.
                // The lookup reads adapter.list, which is the empty starting list until message 0
                // swaps it.
                return (adapter.list.get(position).type == 0 || adapter.list.get(position).type == 2) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds when either the static view or this instance's recyclerView is missing. A new
        // instance that finds a cached view still runs initList, so its own fields and handlers
        // get set.
        if (rootView == null || recyclerView == null) {
            rootView = inflater.inflate(R.layout.functions_usually, container, false);
            // The loading indicator is shown from the start, and contentHandler hides it later.
            rootView.findViewById(R.id.functions_loading).setVisibility(View.VISIBLE);
            // The same "usually_frist" preference that FunctionsFragment reads, defaulting to
            // false.
            this.usuallyFirst = Objects.requireNonNull(getContext()).getSharedPreferences("Preferences", 0).getBoolean("usually_frist", false);
            initList();
        }
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        // The cached view is detached so it can be attached to a new container later.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs whether the tab is being shown or hidden. When the usually tab is not first, or the
        // refresh layout is INVISIBLE (value 4), a thread waits and then sends message 0 to reveal
        // the list. While refreshLayout is still null, only the first condition can start the
        // thread.
        if (!this.usuallyFirst || (this.refreshLayout != null && this.refreshLayout.getVisibility() == 4)) {
            new Thread() {
                @Override // java.lang.Thread, java.lang.Runnable
                public void run() {
                    super.run();
                    try {
                        // Waits 100 ms before signalling. An interrupt only prints the trace, and
                        // the message is still sent.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Functions_usually.this.contentHandler.sendEmptyMessage(0);
                }
            }.start();
        }
    }
}
