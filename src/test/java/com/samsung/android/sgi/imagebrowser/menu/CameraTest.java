/*
 * These tests cover the camera button in an album's or a person's grid. A fake camera activity is
 * registered so the capture intent can start. tapCamera reads the output file that the app
 * reserved through the media store, and shoot writes a photo there. answer returns the result
 * through the activity lifecycle. The Scanner shadow keeps the last scan request in two statics,
 * so a test can answer it with a uri. What the app does next is then checked: broadcasts, grid
 * items, person links, or nothing left behind after a cancel.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static com.samsung.android.sgi.imagebrowser.menu.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.database.ImageDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The bar's camera button in an album's or a person's grid, and the camera's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.Scanner.class)
public class CameraTest {
    /** Robolectric's media scanner answers nothing: the request is kept for the test to answer. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Only the most recent request is kept, and each call overwrites both fields.
         */
        static String[] paths;
        static MediaScannerConnection.OnScanCompletedListener listener;

        @Implementation
        protected static void scanFile(Context context, String[] files, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            paths = files;
            listener = callback;
        }
    }

    private ActivityController<MainActivity> controller;
    private SGView view;
    private IntentForResult capture;

    @Before
    public void start() throws Exception {
        // The storage is marked mounted before the photos and the app are created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        // Robolectric's package manager resolves an intent only when a ResolveInfo is added for
        // it. This fake activity lets ACTION_IMAGE_CAPTURE find a camera.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        photos();
        controller = startMain();
        view = engineView(controller.get());
    }

    @After
    public void end() {
        finish(controller);
    }

    /** Taps the camera: the capture starts for result 1 (the activity goes back); returns its file. */
    private File tapCamera() {
        tap(view, bar().getButton(BarButton.CAMERA));
        capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture must be started for a result with request code 1, and answer later returns
        // it through that same intent.
        assertEquals(1, capture.requestCode);
        // Pausing and stopping mirrors the app leaving the foreground while the camera runs.
        controller.pause().stop();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT uri must already have a media store row whose DATA column names the
        // target file. That file is where shoot writes.
        try (Cursor cursor = app().getContentResolver().query(output, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    /** The camera's answer, then the activity back in front. */
    private void answer(int result) {
        // The result is delivered after restart and before resume, which is the order in which
        // Android calls onActivityResult.
        controller.restart();
        shadowOf(controller.get()).receiveResult(capture.intent, result, null);
        controller.resume();
        run(1000);
    }

    /** The camera writes its photo. */
    private static void shoot(File file) throws Exception {
        // An 80 x 60 bitmap compressed at quality 90 gives a small but valid JPEG for the app to
        // index.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** In an album the photo is written into the album's folder and, once scanned, is in its grid. */
    @Test
    public void photoIntoAlbum() throws Exception {
        open(view, "ALBUMS", "Party");
        File photo = tapCamera();
        // The file must be reserved directly inside Party's folder.
        assertEquals(party, photo.getParentFile());
        shoot(photo);
        answer(Activity.RESULT_OK);
        List<Intent> sent = shadowOf((Application) app()).getBroadcastIntents();
        // Only the last broadcast is checked, so the scan request must be the final intent sent
        // after the result.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(photo.getPath(), scan.getData().getPath());
        // MediaStore.scanFile adds the row itself. The await then polls until the grid has picked
        // up the new file name.
        MediaStore.scanFile(app().getContentResolver(), photo); // the host's scanner
        await(() -> item(view, photo.getName()) != null);
    }

    /** In a person's grid the scanned photo is linked to the person. */
    @Test
    public void photoOfPerson() throws Exception {
        // Ann is linked to cake.jpg so the People screen has her entry to open.
        long ann = person("Ann", "cake.jpg");
        open(view, "PEOPLE", "Ann");
        File photo = tapCamera();
        shoot(photo);
        answer(Activity.RESULT_OK);
        // In a person's grid the app scans through MediaScannerConnection, which the shadow
        // records, for just this one path.
        assertArrayEquals(new String[] {photo.getPath()}, Scanner.paths);
        Uri uri = MediaStore.scanFile(app().getContentResolver(), photo);
        // The listener is answered with the uri of the row that was just added. Its last segment
        // is the id passed to getPersonImages below.
        Scanner.listener.onScanCompleted(photo.getPath(), uri);
        run(1000);
        assertTrue(ImageDatabase.getInstance().getPersonImages(Long.parseLong(uri.getLastPathSegment()))
                .contains(new CollectionItem(ItemType.Person, ann)));
    }

    /** A cancelled capture leaves no file, no media store row and no photo in the album. */
    @Test
    public void cancelledLeavesNothing() {
        open(view, "ALBUMS", "Party");
        File photo = tapCamera();
        answer(Activity.RESULT_CANCELED);
        // After RESULT_CANCELED, the reserved file must be gone and the Files table must hold no
        // row for its path.
        assertFalse(photo.exists());
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[] {photo.getPath()}, null)) {
            assertEquals(0, cursor.getCount());
        }
        // Party still holds only cake.jpg, so its image count stays at 1.
        assertEquals(1, ImageDatabase.getInstance().getImageTable().getImagesOfAlbum(
                ServiceLocator.getInstance().getViewHistory().getParentItem().getId()).size());
    }
}
