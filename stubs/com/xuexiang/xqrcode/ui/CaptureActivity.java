/*
 * Stand-in for XQRCode's CaptureActivity (com.xuexiang.xqrcode, not served by any registry here):
 * the real screen scans a QR code with the camera. There is no camera here, so this screen reads
 * no code: it finishes at once with RESULT_CANCELED and no result data.
 */
package com.xuexiang.xqrcode.ui;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
