package com.elderex.cleaner.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.AppServer;

import java.io.File;
import java.nio.file.Files;

/** The web page screen, on the stand-in server (no outside network). */
@RunWith(RobolectricTestRunner.class)
public class UrlBrowseActivityTest {

    @Test
    public void pageLoadsLinksStayInsideAndBackWalksThenCloses() throws Exception {
        // A fresh temporary folder holds the server's data; the finally block stops the server and
        // deletes it.
        File data = Files.createTempDirectory("p6_server").toFile();
        AppServer server = new AppServer(data);
        // Port 0 lets the system pick a free port, so the page URL can only be built from port()
        // after start.
        server.start(0);
        try {
            String page = "http://127.0.0.1:" + server.port() + "/";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), urlBrowseActivity.class)
                    .putExtra("url", page).putExtra("title", "用户协议");
            urlBrowseActivity activity = Robolectric.buildActivity(urlBrowseActivity.class, intent).setup().get();
            WebView web = activity.binding.webView;
            ShadowWebView shadow = shadowOf(web);
            assertEquals(page, shadow.getLastLoadedUrl());
            assertEquals("用户协议", activity.binding.title.getText().toString());
            assertTrue(web.getSettings().getJavaScriptEnabled());

            // The page finished: the progress bar goes.
            shadow.getWebChromeClient().onProgressChanged(web, 100);
            // 100 is full progress; the bar is expected INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, activity.binding.progressBar.getVisibility());

            // A web link opens in place; another scheme goes to the system.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, page + "next"));
            assertEquals(page + "next", shadow.getLastLoadedUrl());
            // True here means the web view does not load the mailto link itself; an ACTION_VIEW
            // intent goes out instead.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.c"));
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

            // Back: first a page back, then the screen closes.
            shadow.setCanGoBack(true);
            activity.binding.back.performClick();
            // While history remains, back makes exactly one goBack call and the screen stays open.
            assertEquals(1, shadow.getGoBackInvocations());
            assertFalse(activity.isFinishing());
            shadow.setCanGoBack(false);
            activity.binding.back.performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
            common.cleaner.app.util.FileUtils.delete(data.getPath());
        }
    }
}
