/*
 * Uploads the local user's cleaning stats to the rank server when the upload button is clicked. It
 * builds a tagged string from the total cleaned size stored in MMKV, the first-load time, the
 * nickname and the avatar. It then shows a loading popup that cannot be dismissed and stores it on
 * the adapter. Finally it sends the encoded payload in a GET query. RankCallbackHandler reports
 * the outcome to the adapter's handler, which closes the popup.
 */
package app.rank.ui;

import com.elderex.cleaner.R;
import android.content.Context;
import android.view.View;

import app.launch.DateUtils;
import app.launch.DeviceUtils;
import app.launch.HttpClient;
import app.launch.PayloadParser;
import app.tools.file.NameFilter;
import app.ui.util.UiUtils;
import common.data.storage.DocumentUtils;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Random;

public final class UploadClickListener implements View.OnClickListener {
    public final RankAdapter adapter;

    @Override
    public final void onClick(View view) {
        Context context = this.adapter.context;
        // If no total was ever stored, the size defaults to 0 and is sent as "0".
        String cleanSize = String.valueOf(MMKV.defaultMMKV().decodeLong("clean_size_all", 0L));
        Context timeContext = this.adapter.context;
        SimpleDateFormat simpleDateFormat = DateUtils.dateFormat;
        // If the first-load time is absent, the current time in milliseconds is used.
        String firstLoad = DocumentUtils.getString(timeContext, "frist_load", "" + System.currentTimeMillis());
        Context nameContext = this.adapter.context;

        // Local user's stats, each value wrapped in a pair of identical tags
        String localData = "<size>" + cleanSize + "<size><time>" + firstLoad + "<time><name>" + DocumentUtils.getString(nameContext, "nickname", nameContext.getString(R.string.default_nickname)) + "<name><icon>" + DocumentUtils.getString(this.adapter.context, "head", "https://avatar.example/head/132") + "<icon>";

        Context popupContext = this.adapter.context;
        com.lxj.xpopup.core.PopupInfo popupOptions = new com.lxj.xpopup.core.PopupInfo();
        // Neither back press nor an outside touch can close the popup; only the adapter's handler
        // dismisses it.
        popupOptions.isDismissOnBackPressed = Boolean.FALSE;
        popupOptions.isDismissOnTouchOutside = Boolean.FALSE;
        CharSequence text = popupContext.getText(R.string.rank_uploading);

        LoadingPopupView loadingPopupView = new LoadingPopupView(popupContext, 0);
        loadingPopupView.title = text;
        // If the title view already exists, setup is posted to the view's queue so the new title
        // is applied.
        if (loadingPopupView.tv_title != null) {
            loadingPopupView.post(loadingPopupView::setup);
        }
        loadingPopupView.popupInfo = popupOptions;
        // The popup is stored before the request is sent, so the handler can dismiss it when the
        // result arrives.
        this.adapter.loadingPopup = loadingPopupView;
        loadingPopupView.show();

        // The device id, the local stats string, the size and a key are each wrapped in identical
        // tags, then encoded together.
        String payloadKey = PayloadParser.encode("<id>" + DeviceUtils.getId() + "<id><others>" + localData + "<others><num>" + cleanSize + "<num><key>" + NameFilter.getKey() + "<key>");

        // The num and others query values are random integers in [0, 111555555). The stats travel
        // only in the encoded key parameter.
        HttpClient.getInstance().get(UiUtils.builderOf("https://rank.example/rank/post.php?id=").append(DeviceUtils.getId()).append("&num=").append(new Random().nextInt(111555555)).append("&key=").append(payloadKey).append("&others=").append(new Random().nextInt(111555555)).toString(), new RankCallbackHandler(this.adapter));
    }

    public UploadClickListener(RankAdapter rankAdapter) {
        this.adapter = rankAdapter;
    }
}
