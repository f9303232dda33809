package com.samsung.android.sgi.imagebrowser;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Starts the app under Robolectric as its host would (see README): the photos of the folder named
 * by -Dimages (or a few made here) go into the media store, MainActivity starts and runs until
 * the home screen settles, and what the screen holds is printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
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
                    AppHarness.insert(file);
                }
            }
        } else {
            File beach = AppHarness.folder("Beach");
            File party = AppHarness.folder("Party");
            AppHarness.addPhoto(beach, "sea.jpg", Color.BLUE);
            AppHarness.addPhoto(beach, "sand.jpg", Color.YELLOW);
            AppHarness.addPhoto(party, "cake.jpg", Color.MAGENTA);
        }
        ActivityController<MainActivity> controller = AppHarness.startMain();
        AppHarness.run(Long.getLong("settle", 5000));
        System.out.println(AppHarness.dump(AppHarness.engineView(controller.get())));
        AppHarness.finish(controller);
    }
}
