package com.elderex.cleaner.UI.App;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.a.n1.StatusBarUtils;
import c.l.a.StringDecoder;
import c.l.a.f.a.PermissionAdapter;
import c.q.a.c.FileRecyclerView;

import com.elderex.cleaner.R;

import e.a.a.a.g.BaseActivity;

public class PermissionBrowse extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_browse);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        Intent intent = getIntent();
        String[] premissions = intent.getStringArrayExtra(StringDecoder.decode(""));

        FileRecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PermissionBrowse.this, RecyclerView.VERTICAL, false);
        layoutManager.D1(RecyclerView.VERTICAL);
        //载入适配器
        PermissionAdapter fileAdapter = new PermissionAdapter(premissions,
                PermissionBrowse.this);
        //加载适配器
        recyclerView.setAdapter(fileAdapter);
        //加载管理器
        recyclerView.setLayoutManager(layoutManager);
    }

    public void Back(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
