/*
 * Shows an image built from a server time and accepts a scanned code that can store a time value
 * in preferences. Pressing the create button starts a thread when the stored VIP expiry has not
 * passed. The thread reads a remote URL's Date header through getNetworkTime and posts the value
 * to handler, which turns it into a numeric id and sets the result of k.a on imageView. Scan calls
 * k.b with request code 1. onActivityResult handles results for that code, recovers a time from
 * the returned number and, when that time plus two hours is still ahead and no VIP expiry is
 * pending, saves a code through PrefsUtils. onCreate binds the views, builds the loading popup and
 * shows remaining minutes when few are left.
 */
package com.elderex.cleaner.UI.Family_Help;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.a.a.g_2;
import c.k.b.h.d_2;
import c.k.b.i.f_2;
import c.s.a.k;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.elderex.cleaner.R;
import com.elderex.cleaner.StringDecoder;
import com.elderex.cleaner.utils.AppUtils;
import com.elderex.cleaner.utils.PrefsUtils;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class Family_Help extends e.a.a.a.g.a_2 {
    public ConstraintLayout qrLayout;
    public TextView timeText;
    public ImageView imageView;
    public Button createButton;
    /**
     * Assigned in onCreate and used inside handler, so handler must not get a message before
     * onCreate runs; the create button's thread is the only sender.
     */
    public LoadingPopupView loadingPopup;

    /**
     * Created while the activity's fields are initialised, on the thread that constructs it, so
     * messages posted from the worker thread are handled on that thread, where views may be
     * touched.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingPopup.j();
            // The received time t becomes the decimal string of (t - 123456) * 123456; e.g. t =
            // 1,000,123,456 gives 1,000,000,000 * 123456 = 123456000000000. When getNetworkTime
            // failed, t is 1235486.
            String id = "" + ((Long) msg.obj - 123456L) * 123456L;
            Drawable icon = getResources().getDrawable(R.drawable.icon);
            // 将图标绘制为位图，作为二维码中间的图案
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            // The icon's intrinsic size sets the bitmap size; an opacity of -1
            // (PixelFormat.OPAQUE) needs no alpha, so RGB_565 is used, and any other opacity keeps
            // alpha with ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    icon.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            // The id string and the icon bitmap are passed to k.a, and the bitmap it returns
            // replaces whatever imageView showed.
            imageView.setImageBitmap(k.a(id, bitmap));
        }
    };

    /**
     * Returns the connection's Date header value, which URLConnection.getDate reports as 0 when
     * the header is absent; wrapping it in a Date and calling getTime gives back the same number.
     * Connect and read each time out after five seconds. Any exception is logged and replaced by
     * 1235486. The I/O blocks, so it is called from the worker thread started in onCreate.
     */
    public static long getNetworkTime() {
        String webUrl = StringDecoder.decode("");
        try {
            URL url = new URL(webUrl); // 取得资源对象

            URLConnection uc = url.openConnection(); // 生成连接对象

            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect(); // 发出连接

            long ld = uc.getDate(); // 取得网站日期时间

            Date date = new Date(ld); // 转换为标准时间对象
            return date.getTime();
        } catch (Exception e) {
            Log.d(StringDecoder.decode(""), e.toString());
            return 1235486;
        }
    }

    public void backToMain(View view) {
        Family_Help.this.finish();
    }

    /**
     * Fills the builder with decoded texts and resource colours, sets L to false, then calls h()
     * on it.
     */
    public void Why(View view) {
        g_2.a_2 builder = new g_2.a_2(this);
        builder.b_4 = StringDecoder.decode("");

        builder.k = StringDecoder.decode("");
        builder.m = StringDecoder.decode("");
        builder.b(getResources().getColor(R.color.cancal));
        builder.f(getResources().getColor(R.color.yes));
        builder.L = false;
        builder.j(getResources().getColor(R.color.primary));
        builder.h();
    }

    /**
     * Request code 1 is what onActivityResult checks, so the two values must stay equal.
     */
    public void Scan(View view) {
        k.b(Family_Help.this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//可以根据多个请求代码来作相应的操作
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK is handled here; a null intent or null extras ends
        // the method silently.
        if ((1 == requestCode) && (RESULT_OK == resultCode)) {
            if (intent != null) {
                Bundle extras = intent.getExtras();

                if (extras != null) {

                    // The integer under a decoded key picks the outcome: 1 carries a result string
                    // to parse, 2 only shows a toast, and any other value does nothing.
                    if (extras.getInt(StringDecoder.decode("")) == 1) {
                        String result = extras.getString(StringDecoder.decode(""));
                        if (result == null) {
                            result = StringDecoder.decode("");
                        }
                        // A null result falls back to a decoded default; text that Long.valueOf
                        // cannot parse throws NumberFormatException, which this method does not
                        // catch.
                        long time = Long.valueOf(result);
                        // Long integer division by 123456, then minus 123456; e.g. 123456000000000
                        // gives 1,000,000,000 - 123456 = 999,876,544.
                        long netTime = (time / 123456) - 123456;

                        // Adds 2 * 60 * 60 * 1000 = 7,200,000 ms, so the code is accepted only
                        // while the recovered time plus that amount exceeds
                        // AppUtils.currentTime().
                        netTime += 2 * 60 * 60 * 1000;
                        if (netTime > AppUtils.currentTime()) {
                            // While the stored VIP expiry is still ahead, only a dialog is shown
                            // and nothing is saved; otherwise a dialog is shown, the code is saved
                            // and timeText is revealed.
                            if (PrefsUtils.getVipExpiry(Family_Help.this) > System.currentTimeMillis()) {
                                g_2.a_2 builder = new g_2.a_2(Family_Help.this);
                                builder.b_4 = StringDecoder.decode("");
                                builder.k = StringDecoder.decode("");
                                builder.m = StringDecoder.decode("");
                                builder.b(getResources().getColor(R.color.vip_color));
                                builder.f(getResources().getColor(R.color.yes));
                                builder.L = false;
                                builder.j(getResources().getColor(R.color.primary));
                                builder.h();
                            } else {
                                g_2.a_2 builder = new g_2.a_2(Family_Help.this);
                                builder.b_4 = StringDecoder.decode("");
                                builder.k = StringDecoder.decode("");
                                builder.m = StringDecoder.decode("");
                                builder.b(getResources().getColor(R.color.vip_color));
                                builder.f(getResources().getColor(R.color.yes));
                                builder.L = false;
                                builder.j(getResources().getColor(R.color.primary));
                                builder.h();
                                // The shifted netTime as a decimal string goes through
                                // c.g.a.a.n1.g_2.S, and its result is what PrefsUtils.saveCode
                                // stores.
                                PrefsUtils.saveCode(c.g.a.a.n1.g_2.S(netTime + ""), Family_Help.this);
                                timeText.setText(StringDecoder.decode(""));
                                timeText.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Reached when the recovered time plus two hours is not ahead of
                            // AppUtils.currentTime().
                            Toast.makeText(Family_Help.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    } else if (extras.getInt(StringDecoder.decode("")) == 2) {
                        Toast.makeText(Family_Help.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } else if ((1 == requestCode) && (intent != null)) {
            Uri uri = intent.getData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_help);
        c.g.a.a.n1.g_2.O0(this);
        c.g.a.a.n1.g_2.T0(this);

        // These lookups need setContentView first; they fill the fields that handler and the click
        // listener use later.
        qrLayout = findViewById(R.id.QRlayout);
        timeText = findViewById(R.id.time);
        imageView = findViewById(R.id.imageView);
        createButton = findViewById(R.id.create);
        //设置弹窗参数
        d_2 popupConfig = new d_2();

        //设置加载弹窗
        String loadingText = StringDecoder.decode("");
        f_2 style = f_2.b;
        LoadingPopupView popupView = new LoadingPopupView(this, 0);
        popupView.z = loadingText;
        popupView.u();
        popupView.b_4 = popupConfig;
        loadingPopup = popupView;
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An expiry earlier than AppUtils.currentTime() gives only the toast; no thread
                // starts and qrLayout stays as it was.
                if (PrefsUtils.getVipExpiry(Family_Help.this) < AppUtils.currentTime()) {
                    Toast.makeText(Family_Help.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    //generateQR
                    qrLayout.setVisibility(View.VISIBLE);
                    // getNetworkTime blocks on the network, so it runs on a new thread and hands
                    // its long back through handler, which does the view work; each click starts
                    // another thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            long netTime = getNetworkTime();
                            Message msg = Message.obtain();
                            msg.obj = netTime;
                            handler.sendMessage(msg);
                        }
                    }.start();
                }
            }
        });
        //判断是否需要调整背景颜色
        String prefKey = StringDecoder.decode("");
        // A missing or false flag under the decoded key swaps the header background to top_common.
        SharedPreferences pref = getSharedPreferences(PrefsUtils.PREFS_NAME, MODE_PRIVATE);
        boolean flag = pref.getBoolean(prefKey, false);
        if (!flag) {
            findViewById(R.id.headerLayout).setBackgroundResource(R.drawable.top_common);
        }
        long endTime = PrefsUtils.getVipExpiry(Family_Help.this);
        // With the membership expired, timeText keeps its layout state and nothing else below
        // runs.
        if (PrefsUtils.getVipExpiry(Family_Help.this) < AppUtils.currentTime()) {
            return;
        }
        // Whole minutes left, truncated; above 200 nothing is shown. E.g. endTime 90.5 minutes
        // ahead: 5,430,000 / 1000 / 60 = 90, so the label reads the decoded prefix, 90, then the
        // decoded suffix.
        if ((endTime - System.currentTimeMillis()) / 1000 / 60 > 200) {
            return;
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(StringDecoder.decode("") + ((Long.valueOf(endTime) - System.currentTimeMillis()) / 1000 / 60) + StringDecoder.decode(""));
        }
    }
}
