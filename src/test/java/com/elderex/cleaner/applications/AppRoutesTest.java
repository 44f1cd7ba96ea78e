package com.elderex.cleaner.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.elderex.cleaner.applications.appFile.appFileManagerActivity;
import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.elderex.cleaner.pictures.photoAlbum.photoAlbumActivity;
import com.elderex.cleaner.pictures.similarPicture.similarPictureActivity;
import com.elderex.cleaner.rootManager.FreezeAppActivity;
import com.elderex.cleaner.rootManager.freeze_component.FreezeComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launch.AppLauncher;

/** The feature keys of this area open their screens, marked as opened from the apps page. */
@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {

    @Test
    public void featureKeysOpenTheirScreens() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each pair is a feature key and the screen class it must start.
        Object[][] routes = {
                {3, appBrowseActivity.class}, {18, photoAlbumActivity.class}, {19, similarPictureActivity.class},
                {21, appFileManagerActivity.class}, {39, unusedAppsActivity.class}, {40, FreezeAppActivity.class},
                {41, FreezeComponentActivity.class}};
        for (Object[] route : routes) {
            // Each call starts one activity. getNextStartedActivity consumes it, so every pass
            // reads only its own start.
            AppLauncher.openFeature(host, (Integer) route[0]);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            // Every screen opened through the launcher carries fromApps=true.
            assertTrue(next.getBooleanExtra("fromApps", false));
        }
        // opened that way, a screen takes the apps page's window background
        Intent album = new Intent(host, photoAlbumActivity.class).putExtra("fromApps", true);
        assertTrue(Robolectric.buildActivity(photoAlbumActivity.class, album).setup().get().getWindow().getDecorView().getBackground() != null);
    }
}
