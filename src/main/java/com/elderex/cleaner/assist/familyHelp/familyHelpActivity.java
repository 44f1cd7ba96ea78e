/*
 * Lets one device show a QR code carrying an encoded server time and lets another device scan it
 * to unlock a time-limited period, stored in MMKV under "times" as an expiry in epoch
 * milliseconds. create() checks that expiry, fetches a remote Date header on a worker thread and
 * hands the value to the handler, which draws the QR with a drawable overlaid in its center.
 * scan() opens the capture screen with request code 1, and onActivityResult decodes the time, adds
 * two hours and stores the result if it is still in the future. onCreate shows the remaining
 * minutes, and a dark-mode change recreates both this screen and the main activity.
 */
package com.elderex.cleaner.assist.familyHelp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.scan.FileScanner;
import app.cleaner.core.data.AppSettings;
import app.launch.ConfirmDialog;
import app.launch.AppLauncher;
import app.tools.file.NameFilter;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.elderex.cleaner.R;
import com.elderex.cleaner.application;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import app.system.ui.bars.AlertDialogFactory;
import app.ui.bars.StatusBarBuilder;
import app.ui.bars.StatusBarConfig;

public class familyHelpActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Dark-mode state this screen was built with; onConfigurationChanged compares it with the
     * system setting to decide whether to recreate.
     */
    public boolean isDark;
    public View loadingView;
    public ImageView iconView;
    public TextView timeView;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the loading view and shows the icon view that receives the QR bitmap, which is
            // null if encoding failed.
            iconView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            // The payload is (time − 123456) × 123456 between two <time> markers, e.g. time
            // 1,000,000 gives 876,544 × 123,456 = 108,214,616,064; real epoch times stay well
            // inside the long range.
            final int QR_WIDTH = 400;
            final int QR_HEIGHT = 400;
            // 二维码内容为编码后的网络时间
            iconView.setImageBitmap(createQRCode("<time>" + (((long) msg.obj - 123456) * 123456) + "<time>", QR_WIDTH, QR_HEIGHT));

        }
    };

    public void create(View view) {
        // The stored expiry defaults to 0 when never set, so a device with no active period always
        // gets the snackbar and no QR.
        long expireTime = MMKV.defaultMMKV().decodeLong("times", 0);

        if (expireTime < System.currentTimeMillis()) {
            Snackbar.make(view, getString(R.string.have_no_use_times), Snackbar.LENGTH_SHORT).show();
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Fixed value sent instead of a server time if the request below throws.
                long time = 1235486L;
                try {
                    URL url = new URL("https://www.baidu.com");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    // Both timeouts are 5 s; a failure is only logged and the fallback value is
                    // kept.
                    uc.setReadTimeout(5000);
                    uc.setConnectTimeout(5000);
                    uc.connect(); //发出连接
                    // getDate returns the Date header in milliseconds, or 0 when the header is
                    // missing.
                    long ld = uc.getDate(); //取得网站日期时间
                    time = new Date(ld).getTime();
                } catch (Exception e) {
                    Log.d("", e.toString());
                }
                // A message is sent whether or not the request succeeded, so the loading view is
                // always replaced.
                Message message = Message.obtain();
                message.obj = time;
                handler.sendMessage(message);
            }
        };
        thread.start();

    }


    /**
     * Encodes str into a square QR bitmap of side widthAndHeight and paints the ic_top drawable
     * over its center, sized from meta; returns null for an empty string or when encoding throws
     * WriterException.
     */
    private Bitmap createQRCode(String str, int widthAndHeight, int meta) {
        Bitmap bitmap = null;
        try {
            Bitmap qrBitmap = null;
            if (!TextUtils.isEmpty(str)) {
                Bitmap mBitmap = null;
                Drawable mDrawable = this.getResources().getDrawable(R.drawable.ic_top);
                int w = mDrawable.getIntrinsicWidth();
                int h = mDrawable.getIntrinsicHeight();
                Bitmap.Config config = mDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
                mBitmap = Bitmap.createBitmap(w, h, config);
                Canvas canvas = new Canvas(mBitmap);
                mDrawable.setBounds(0, 0, w, h);
                mDrawable.draw(canvas);
                Matrix m = new Matrix();
                // The logo's larger side is scaled to meta / 5, e.g. meta 400 gives 80, so a 48×24
                // drawable scales by min(80/48, 80/24) ≈ 1.67 to 80×40.
                float sx = (float) meta / (float) 5;
                float sy = (float) meta / (float) 5;
                float scaleSize = Math.min(sx / mBitmap.getWidth(), sy / mBitmap.getHeight());
                m.postScale(scaleSize, scaleSize);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
                int mWidth = 0;
                int mHeight = 0;
                int halfW = widthAndHeight / 2;
                int halfH = widthAndHeight / 2;

                if (mBitmap != null) {
                    mWidth = mBitmap.getWidth();
                    mHeight = mBitmap.getHeight();
                    // Offsets that center the logo, e.g. (400 − 80) / 2 = 160 on each axis for an
                    // 80×80 logo.
                    halfW = (widthAndHeight - mWidth) / 2;
                    halfH = (widthAndHeight - mHeight) / 2;
                }

                Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // High error correction keeps the code readable with its center covered, and
                // margin 0 lets the modules fill the whole bitmap.
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hst.put(EncodeHintType.MARGIN, 0);
                BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
                int[] pixels = new int[widthAndHeight * widthAndHeight];

                for (int y = 0; y < widthAndHeight; y++) {
                    for (int x = 0; x < widthAndHeight; x++) {
                        // Inside the logo rectangle the logo pixel wins unless it is 0 (fully
                        // transparent black), in which case the QR module shows through.
                        if (x >= halfW && x < halfW + mWidth && y >= halfH && y < halfH + mHeight) {
                            int pixel = mBitmap.getPixel(x - halfW, y - halfH);
                            if (pixel == 0) {
                                if (bitMatrix.get(x, y)) {
                                    pixel = 0xff000000;
                                } else {
                                    pixel = 0xffffffff;
                                }
                            }
                            pixels[y * widthAndHeight + x] = pixel;
                        } else {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * widthAndHeight + x] = 0xff000000;
                            } else {
                                pixels[y * widthAndHeight + x] = 0xffffffff;
                            }
                        }
                    }
                }
                qrBitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            }
            bitmap = qrBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String resultString = null;
                // result_type 1 carries decoded text; 2 means the scanner could not parse the
                // code.
                if (bundle.getInt("result_type") == 1) {
                    resultString = bundle.getString("result_data");
                    // A missing result becomes "10", which has no marker and so produces the
                    // version-too-old toast.
                    if (resultString == null) resultString = "10";
                    if (!resultString.contains("<time>")) {
                        Toast.makeText(this, "对方清理君版本过低，请升级至3.0以上再重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Decoding divides by 123456, subtracts 123456 and adds two hours, so an
                    // encoded time T yields T − 246,912 + 7,200,000 ms; for T = 1,000,000 that is
                    // 7,953,088.
                    String time = NameFilter.between(resultString, "<time>", "<time>");
                    // 还原二维码中的时间，加两小时作为到期时间
                    long times = (Long.valueOf(time) / 123456 - 123456) + 2 * 60 * 60 * 1000;
                    // Only a future expiry is stored, so a code generated more than about two
                    // hours earlier is rejected.
                    if (times > System.currentTimeMillis()) {
                        ConfirmDialog dialog = new ConfirmDialog();
                        dialog.showNotice(this, getString(R.string.app_notice), getString(R.string.add_times_notice), getString(R.string.add_times), () -> dialog.alertDialog.dismiss());

                        this.timeView.setText(R.string.you_are_hightversion);
                        // Overwrites any earlier expiry; the new value gates both create() and
                        // scan().
                        MMKV.defaultMMKV().encode("times", times);
                        this.timeView.setVisibility(View.VISIBLE);
                    } else {
                        String tips = getString(R.string.zhanghao_time_error);
                        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    }


                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, getString(R.string.parser_qr_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1) {
            if (null != data) {
                data.getData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Recreating only on an actual change stops repeated configuration events from rebuilding
        // the screens; FileScanner is reset and the global dark flag updated first.
        if (isDark != AppLauncher.isSystemDarkMode(this)) {
            FileScanner.reset();
            isDark = AppLauncher.isSystemDarkMode(this);
            AppSettings.darkMode = isDark;
            ((AppCompatActivity) application.mainActivity).recreate();
            recreate();
        }
    }

    @SuppressLint("")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the theme is applied, so onConfigurationChanged compares against the mode
        // this instance was built with.
        isDark = AppSettings.darkMode;
        AppLauncher.applyTheme(this);
        // Launches from the apps list get the popup background; other launches color the
        // navigation bar instead.
        boolean isFromApps = getIntent().getBooleanExtra("fromApps", false);
        if (isFromApps) {
            getWindow().setBackgroundDrawableResource(R.drawable.background_cleancenter_popup);
        } else {
            getWindow().setNavigationBarColor(MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE));
        }
        setContentView(R.layout.activity_familyhelp);

        StatusBarConfig builder = new StatusBarBuilder(this);
        builder.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder.options.fitWindow = true;
        builder.options.darkIcons = !AppLauncher.isSystemDarkMode(this);
        builder.apply();

        StatusBarConfig builder2 = AlertDialogFactory.create(this);
        builder2.setColor(MaterialColors.getColor(this, R.attr.background, Color.WHITE));
        builder2.options.darkIcons = true;
        builder2.apply();

        loadingView = findViewById(R.id.loading);
        iconView = findViewById(R.id.icon);
        timeView = findViewById(R.id.time);
        long times = MMKV.defaultMMKV().decodeLong("times", 0);
        long expireTime = times;

        if (expireTime > System.currentTimeMillis()) {
            timeView.setVisibility(View.VISIBLE);
            // The long literal keeps the product from overflowing int (31,536,000,000 ms); a year
            // or more shows "forever", otherwise whole minutes, e.g. 5,400,000 ms left shows 90.
            if (expireTime - System.currentTimeMillis() >= 365 * 24 * 60 * 60 * 1000L) {
                timeView.setText(R.string.forever);
            } else {
                timeView.setText(getString(R.string.you_can_use) + (expireTime - System.currentTimeMillis()) / 60000 + getString(R.string.minute));
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("您还不是高级版用户哦");
        }

    }

    /**
     * Scanning is refused while a period is still active; otherwise the capture screen starts with
     * request code 1, which onActivityResult checks.
     */
    public void scan(View view) {
        long times = MMKV.defaultMMKV().decodeLong("times", 0);
        long expireTime = times;

        if (expireTime > System.currentTimeMillis()) {
            Snackbar.make(view, getString(R.string.have_no_use_times_family_help), Snackbar.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(familyHelpActivity.this, CaptureActivity.class);
        intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", R.style.CaptureTheme_Blue);
        startActivityForResult(intent, 1);
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is applied after super.finish() and only when the "activity_animal"
        // setting, true by default, is on.
        super.finish();
        boolean isAnimal = MMKV.defaultMMKV().decodeBool("activity_animal", true);
        if (isAnimal) {
            overridePendingTransition(0, R.anim.activity_finish);
        }
    }

    /**
     * Shows the service explanation; confirming dismisses the dialog and cancel does nothing.
     */
    public void showTips(View view) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(this, getString(R.string.familyhelp_service), getString(R.string.familyhelp_tips), "", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.alertDialog.dismiss();
            }

            @Override
            public void cancel() {
            }
        });
    }
}
