package app.launch;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

/**
 * Asks each of the app's home-screen widgets to redraw after the dark state changed (the widgets
 * read it from MMKV "allWidgetIsDark"). It looks up the app's placed widgets off the main thread
 * and sends each provider its update, with the page the widget shows ("curPage"), on the handler.
 */
public class WidgetRefreshTask implements Runnable {

    public final Handler handler;
    public final AppWidgetManager widgetManager;
    public final String curPage;

    public WidgetRefreshTask(Handler handler, AppWidgetManager widgetManager, String curPage) {
        this.handler = handler;
        this.widgetManager = widgetManager;
        this.curPage = curPage;
    }

    @Override
    public void run() {
        // Without the app context or a widget manager nothing can be asked, and the task ends
        // quietly.
        final Context context = AppLauncher.appContext;
        if (context == null || widgetManager == null) {
            return;
        }
        List<AppWidgetProviderInfo> providers = widgetManager.getInstalledProviders();
        for (AppWidgetProviderInfo info : providers) {
            // getInstalledProviders lists every app's providers; only this package's are
            // refreshed.
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = widgetManager.getAppWidgetIds(info.provider);
            // A provider with no placed widgets gets no broadcast.
            if (ids == null || ids.length == 0) {
                continue;
            }
            final Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The explicit component sends the update to this provider alone.
            update.setComponent(info.provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            update.putExtra("curPage", curPage);
            // A fresh intent per provider, so each posted send carries its own ids. The broadcast
            // goes out on the handler's thread.
            handler.post(() -> context.sendBroadcast(update));
        }
    }
}
