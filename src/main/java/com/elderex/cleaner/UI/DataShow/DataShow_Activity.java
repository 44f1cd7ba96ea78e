package com.elderex.cleaner.UI.DataShow;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import c.g.a.a.n1.g_2;

import com.cleaner.base.StringDecoder;
import com.cleaner.base.util.AppUtils;
import com.cleaner.base.util.PrefsUtils;
import com.elderex.cleaner.R;

public class DataShow_Activity extends e.a.a.a.g.a_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_show);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.dataShowColor));

        g_2.f(this);
        g_2.L0(this, getResources().getColor(R.color.dataShowColor));

        TextView title = findViewById(R.id.title);
        TextView size = findViewById(R.id.size);
        TextView up = findViewById(R.id.up);
        TextView function = findViewById(R.id.function);
        TextView day = findViewById(R.id.day);

        size.setText(g_2.b(Long.valueOf(getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode(""))).longValue()));
        up.setText(getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")));
        function.setText(getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""), StringDecoder.decode("")));
        title.setText(StringDecoder.decode("")+getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""),StringDecoder.decode(""))+ StringDecoder.decode(""));
        day.setText(""+AppUtils.timeBetween(AppUtils.currentTime(),Long.valueOf(getSharedPreferences(PrefsUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(StringDecoder.decode(""),""+System.currentTimeMillis())).longValue()));
    }
}
