package com.samsung.android.sgi.imagebrowser;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import host.MediaScannerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the app under Robolectric as its host would (see README): the photos of the folder named
 * by -Dimages (or a few made here) go into the media store, MainActivity starts and runs until
 * the home screen settles, and what the screen holds is printed. Not part of the test run.
 * With -Duri=content://media/external/images/media/ID or -Dfile=/path/photo.jpg, ViewActivity
 * starts instead on a VIEW intent of that URI, as when another app opens one photo; a file is
 * scanned into the media store first (the host's scanner, MediaScannerShadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        AppHarness.registerMediaStore();
        String images = System.getProperty("images");
        if (images != null && new File(images).isDirectory()) {
            File[] files = new File(images).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    System.out.println(uri(AppHarness.insert(file)) + " " + file);
                }
            }
        } else {
            File beach = AppHarness.folder("Beach");
            File party = AppHarness.folder("Party");
            System.out.println(uri(AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE)) + " sea.jpg");
            System.out.println(uri(AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW)) + " sand.jpg");
            System.out.println(uri(AppHarness.addPhoto(party, "cake.jpg", Color.MAGENTA)) + " cake.jpg");
        }
        String uri = System.getProperty("uri");
        String file = System.getProperty("file");
        if (uri != null || file != null) {
            view(uri != null ? Uri.parse(uri) : Uri.fromFile(new File(file)));
            return;
        }
        ActivityController<MainActivity> controller = AppHarness.startMain();
        AppHarness.run(Long.getLong("settle", 5000));
        System.out.println(AppHarness.dump(AppHarness.engineView(controller.get())));
        AppHarness.finish(controller);
    }

    private static Uri uri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * ViewActivity on a VIEW intent; after a file's scan it starts itself again on the content URI
     * and finishes. It is left running: its onDestroy ends the process.
     */
    private static void view(Uri data) {
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class,
                new Intent(Intent.ACTION_VIEW, data)).setup();
        AppHarness.run(3000);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        if (next != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(ViewActivity.class, next).setup();
        }
        AppHarness.run(Long.getLong("settle", 5000));
        if (controller.get().isFinishing()) {
            System.out.println("finished: " + ShadowToast.getTextOfLatestToast());
        } else {
            System.out.println(AppHarness.dump(AppHarness.engineView(controller.get())));
        }
    }
}
