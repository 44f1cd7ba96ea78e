package com.elderex.cleaner.UI.FunctionPreView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import c.l.a.StringDecoder;
import app.cleaner.core.feature.preview.PreviewAdapter;
import app.cleaner.core.feature.preview.PreviewItem;
import app.cleaner.core.feature.preview.PreviewLoader;
import common.data.storage.DocumentUtils;
import app.common.android.support.utils.StatusBarUtils;
import com.lxj.xpopup.core.PopupInfo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elderex.cleaner.R;

import core.compat.activity.BaseActivity;

import java.util.ArrayList;

public class Function_Preview extends BaseActivity {

    public c.q.a.c.FileRecyclerView recyclerView,recyclerViewTwo;
    public PreviewAdapter adapter,adapterTwo;
    public FloatingActionButton floatingButton;
    public static ArrayList<PreviewItem> itemsForTab2 = new ArrayList<>();
    public static ArrayList<PreviewItem> itemsForTab1 = new ArrayList<>();
    public LoadingPopupView loadingPopup;
    public ImageView tab1Icon,tab2Icon;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    loadingPopup.dismiss();
                    Snackbar.make(floatingButton, StringDecoder.decode(""), Snackbar.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    String s = msg.obj.toString();
                    String tab1s=extractBetween(s,StringDecoder.decode(""),StringDecoder.decode(""));
                    String tab2s=extractBetween(s,StringDecoder.decode(""),StringDecoder.decode(""));

                    String[] tab1 = tab1s.split(StringDecoder.decode(""));
                    if (tab1.length!=0)
                    {
                        for (String a:tab1) {
                            String tab1_title = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab1_subtitle = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab1_link = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab1_time = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            PreviewItem previewItem=new PreviewItem();
                            previewItem.subtitle = tab1_subtitle;
                            previewItem.link = tab1_link;
                            previewItem.title = tab1_title;
                            itemsForTab1.add(previewItem);

                        }
                        adapter.items = itemsForTab1;
                        adapter.notifyDataSetChanged();
                    }


                    String[] tab2 = tab2s.split(StringDecoder.decode(""));
                    if (tab2.length!=0)
                    {


                        for (String a:tab2) {
                            String tab2_title = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab2_subtitle = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab2_link = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            String tab2_time = extractBetween(a, StringDecoder.decode(""), StringDecoder.decode(""));
                            PreviewItem previewItem=new PreviewItem();
                            previewItem.subtitle = tab2_subtitle;
                            previewItem.link = tab2_link;
                            previewItem.title = tab2_title;
                            itemsForTab2.add(previewItem);

                        }

                        adapterTwo.items = itemsForTab2;
                        adapterTwo.notifyDataSetChanged();
                        loadingPopup.dismiss();

                    }
                    break;
                }
            }
        }
    };

    public void Refresh(View view) {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        adapterTwo.items.clear();
        adapterTwo.notifyDataSetChanged();
        loadingPopup.show();
        if (!StatusBarUtils.isOffline(this)) {
            Thread thread = new Thread(new PreviewLoader(this));
            thread.start();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_preview);
        StatusBarUtils.applyImmersive(this);
        StatusBarUtils.applyStatusBarIcons(this);

        tab1Icon=findViewById(R.id.tab1);
        tab2Icon=findViewById(R.id.tab2);

        PopupInfo config = new PopupInfo();
        config.hasShadowBg = false;
        config.isDismissOnBackPressed = false;
        config.isDismissOnTouchOutside = false;
        loadingPopup = new LoadingPopupView(this, 0);
        loadingPopup.title = StringDecoder.decode("");
        loadingPopup.setup();
        loadingPopup.popupInfo = config;


        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewTwo = findViewById(R.id.recyclerView2);
        adapter = new PreviewAdapter(this);
        adapterTwo = new PreviewAdapter(this);
        floatingButton = findViewById(R.id.floatingActionButton);



        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewTwo.setLayoutManager(layoutManagerTwo);
        adapter.items = itemsForTab1;
        adapterTwo.items = itemsForTab2;
        recyclerViewTwo.setAdapter(adapterTwo);
        recyclerView.setAdapter(adapter);

        Boolean isToolBar = getSharedPreferences(DocumentUtils.PREFS_NAME, MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
        if (!isToolBar) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }

        if (itemsForTab2.size() == 0) {
            loadingPopup.show();
            if (!StatusBarUtils.isOffline(this)) {
                Thread thread = new Thread(new PreviewLoader(this));
                thread.start();
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    public void why(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(StringDecoder.decode(""));
        builder.content(StringDecoder.decode(""));
        builder.positiveText(StringDecoder.decode(""));
        builder.negativeText(StringDecoder.decode(""));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Activity activity = Function_Preview.this;
                String id = DocumentUtils.getString(activity, StringDecoder.decode(""), StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.setData(Uri.parse(StringDecoder.decode("") + id));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.positiveColor(getResources().getColor(R.color.vip_color));
        builder.negativeColor(getResources().getColor(R.color.yes));
        builder.cancelable(false);
        builder.widgetColor(getResources().getColor(R.color.primary));
        builder.show();
    }

    public static String extractBetween(String text, String startMarker, String endMarker) {
        String result = text;
        int start = 0;
        if (!startMarker.isEmpty()) {
            int startPos = text.indexOf(startMarker);
            if (startPos > -1) {
                start = startPos + startMarker.length();
            }
        }
        int end = text.indexOf(endMarker, start);
        if (end < 0 || endMarker.isEmpty()) {
            end = result.length();
        }
        result = result.substring(start, end);
        return result;
    }

    public void back(View view) {
        finish();
    }

    public void tab1_click(View view) {
        tab1Icon.setVisibility(View.VISIBLE);
        tab2Icon.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerViewTwo.setVisibility(View.INVISIBLE);
    }

    public void tab2_click(View view) {
        tab2Icon.setVisibility(View.VISIBLE);
        tab1Icon.setVisibility(View.INVISIBLE);
        recyclerViewTwo.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }
}
