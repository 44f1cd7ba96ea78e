package com.elderex.cleaner.UI.CleanRank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.a.n1.g_2;
import c.k.b.h.d_2;
import c.k.b.i.f_2;

import com.cleaner.base.StringDecoder;
import com.cleaner.base.ui.rank.RankAdapter;
import com.cleaner.base.ui.rank.RankCallback;
import com.cleaner.base.ui.rank.RankItem;
import com.cleaner.base.util.AppUtils;
import com.cleaner.base.util.HttpClient;
import com.cleaner.base.util.PrefsUtils;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;

import f.b0;

import java.io.IOException;
import java.util.ArrayList;

public class Clean_Rank extends e.a.a.a.g.a_2 {

    public ArrayList<RankItem> rankList = new ArrayList<>();
    public RankAdapter adapter;
    public RecyclerView recyclerView;
    public LoadingPopupView loadingPopup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_rank);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        recyclerView = findViewById(R.id.recyclerView);
        d_2 popupConfig = new d_2();
        popupConfig.b = false;
        popupConfig.d = false;
        f_2 popupOption = f_2.b;
        LoadingPopupView loadingPopupView = new LoadingPopupView(this, 0);
        loadingPopupView.z = StringDecoder.decode("");
        loadingPopupView.u();
        loadingPopupView.b_4 = popupConfig;
        loadingPopup = loadingPopupView;
        loadingPopupView.r();
        //设置recyclerview的布局为垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        // 设置RecyclerView 布局
        layoutManager.D1(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(this);
        adapter.items = rankList;
        if (!getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false)) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        recyclerView.setAdapter(adapter);

        //开始获取
        if (!g_2.p0(this)) {
            HttpClient.getInstance().get(StringDecoder.decode("") + getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")), new RankCallback(this));
        }

    }

    public void Back(View view) {
        finish();
    }

    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 1) {
                        String finalResult = (String) msg.obj;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Message message;
                                    ArrayList<RankItem> items = new ArrayList<>();
                                    String rank = substringBetween(finalResult, StringDecoder.decode(""), StringDecoder.decode(""));
                                    if (rank == null || rank.equals("")) {
                                        message = Message.obtain();
                                        message.what = 0;
                                        message.arg1 = 0;
                                    } else {
                                        String[] rankitems = rank.split(StringDecoder.decode(""));
                                        if (rankitems == null) {
                                            message = Message.obtain();
                                            message.what = 0;
                                            message.arg1 = 0;
                                        } else {
                                            // 解析count
                                            String count = substringBetween(finalResult, StringDecoder.decode(""), StringDecoder.decode(""));
                                            if (count.equals(finalResult)) {
                                                count = StringDecoder.decode("");
                                            }


                                            // 用户信息
                                            RankItem user = new RankItem();
                                            user.time = PrefsUtils.getString(Clean_Rank.this, StringDecoder.decode(""), String.valueOf(AppUtils.currentTime()));
                                            user.name = PrefsUtils.getString(Clean_Rank.this, StringDecoder.decode(""), StringDecoder.decode(""));
                                            user.order = "";
                                            user.count = Integer.parseInt(count);
                                            user.title = PrefsUtils.getString(Clean_Rank.this, StringDecoder.decode(""), StringDecoder.decode(""));
                                            user.type = 0;
                                            user.size = g_2.b(Long.parseLong(PrefsUtils.getString(Clean_Rank.this, StringDecoder.decode(""), StringDecoder.decode(""))));
                                            items.add(user);

                                            // 遍历每条rankitem
                                            int index = 0;
                                            for (String rankitem : rankitems) {
                                                index++;
                                                if (rankitem.contains(StringDecoder.decode(""))) {
                                                    continue;
                                                }
                                                if (rankitem.contains(StringDecoder.decode(""))) {
                                                    // 排名
                                                    String order = index + "";

                                                    // 名称
                                                    String name = substringBetween(rankitem, StringDecoder.decode(""), StringDecoder.decode(""));


                                                    // 时间
                                                    String durtime = substringBetween(rankitem, StringDecoder.decode(""), StringDecoder.decode(""));
                                                    if (durtime.equals("")) {
                                                        durtime = StringDecoder.decode("");
                                                    }
                                                    long difftime = Long.parseLong(durtime);
                                                    durtime = AppUtils.timeBetween(System.currentTimeMillis(), difftime) + StringDecoder.decode("");


                                                    // 大小
                                                    String size = substringBetween(rankitem, StringDecoder.decode(""), StringDecoder.decode(""));
                                                    if (size.equals("")) {
                                                        size = StringDecoder.decode("");
                                                    }
                                                    long sizelong = Long.parseLong(size);
                                                    size = g_2.b(sizelong);


                                                    name = name.replace(StringDecoder.decode(""), "");
                                                    // title
                                                    String title = substringBetween(rankitem, StringDecoder.decode(""), StringDecoder.decode(""));

                                                    RankItem rankItem = new RankItem();
                                                    rankItem.time = durtime;
                                                    rankItem.type = 1;
                                                    rankItem.size = size;
                                                    rankItem.title = title;
                                                    rankItem.name = name;
                                                    rankItem.order = order;
                                                    items.add(rankItem);
                                                }
                                            }
                                            message = Message.obtain();
                                            message.what = 1;
                                            message.obj = items;
                                        }
                                    }
                                    handler.sendMessage(message);
                                } catch (Exception ignored) {
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);

                                }
                            }
                        }.start();
                    } else {
                        loadingPopup.j();
                        Snackbar.i(recyclerView, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).l();
                    }
                    break;

                case 1:
                    loadingPopup.j();
                    //加载数据
                    rankList.clear();
                    rankList.addAll((ArrayList<RankItem>) msg.obj);
                    adapter.items = rankList;
                    adapter.a_5.b();
                    break;
            }
        }

    };

    public static String substringBetween(final String str, final String open, final String close) {
        int start = 0;
        if (!open.isEmpty()) {
            final int index = str.indexOf(open);
            if (index > -1) {
                start = index + open.length();
            }
        }
        final int end = str.indexOf(close, start);
        return str.substring(start, end < 0 || close.isEmpty() ? str.length() : end);
    }

    public void more(View view) {
        loadingPopup.z = StringDecoder.decode("");
        loadingPopup.u();
        loadingPopup.r();
        rankList.clear();
        adapter.a_5.b();
        if (g_2.p0(this)) {
            return;
        }
        HttpClient.getInstance().get(StringDecoder.decode("") + getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(f.e_2 call, b0 response) {

                //通知主线程
                Message message = Message.obtain();
                message.what = 0;
                message.obj = response.h.t();
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(f.e_2 call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        });
    }
}
