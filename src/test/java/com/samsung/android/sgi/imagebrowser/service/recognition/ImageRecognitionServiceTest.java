/*
 * Checks that the recognition service turns the faces in new photos into persons, that a known
 * face merges into its person, and that a deleted person's face later becomes a new person. Each
 * test writes face photos into both the media store and the image table, announces them with
 * db.onUpdate, and waits until the people listener has heard enough notices. The service is bound
 * in bindService before each test and torn down in unbindService afterwards.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.samsung.android.sgi.imagebrowser.AppHarness;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;

import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Binds ImageRecognitionService as the app does (ServiceLocator.initRecognition with the database as
 * listener, the client on the database's listeners, connect), adds photos the way the database
 * updater does (a row, then ImageDatabase.onUpdate) and watches what the database's listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRecognitionServiceTest {

    /**
     * The Robolectric application that owns the files directory, content resolver and service
     * binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Person notices heard by a listener on the database, where the People collection listens. */
    private final List<String> notices = Collections.synchronizedList(new ArrayList<>());
    /**
     * Records update and merge notices for persons; delete notices are ignored, so they never
     * count toward awaitNotices.
     */
    private final CollectionListener people = new CollectionListener() {
        public void onUpdate(ItemCollection col) { hear("update", col); }
        public void onDelete(ItemCollection col) { }
        public void onMerge(ItemCollection col) { hear("merge", col); }
    };
    private ImageDatabase db;
    private ServiceController<ImageRecognitionService> service;
    private ImageRecognitionClient client;

    /**
     * Only Person items are recorded, each by the name the person table gives its id when the
     * notice arrives, for example "update Person 1".
     */
    private void hear(String what, ItemCollection col) {
        for (CollectionItem item : col.filterByType(ItemType.Person)) {
            notices.add(what + " " + db.getPersonTable().getPersonName(item.getId()));
        }
    }

    @Before
    public void bindService() {
        // Registers the media provider under the "media" authority so the insert in photo returns
        // a uri with a row id.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImageDatabase.init(app, false);
        db = ImageDatabase.getInstance();
        db.addListener(people);
        Intent intent = new Intent(app, ImageRecognitionService.class);
        // The host creates the service and hands its binder to the client's ServiceConnection.
        service = Robolectric.buildService(ImageRecognitionService.class, intent).create();
        // Makes bindService for this component hand back the already-created service's binder, so
        // client.connect reaches it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
        client = new ImageRecognitionClient(app, db); // ServiceLocator.initRecognition(context, db)
        db.addListener(client); // MainView: db.setRecognitionService(client)
        client.connect(); // ServiceLocator.connectRecognition(): bindService, BIND_AUTO_CREATE
    }

    @After
    public void unbindService() {
        // The client disconnects before the service is destroyed.
        client.disconnect();
        service.destroy();
    }

    /** Writes a photo with face A at the left and, if asked, face B at the right; returns its row. */
    private Image photo(String name, boolean withFaceB) throws Exception {
        // Face A is always drawn; PNG at quality 100 keeps the faces lossless.
        Bitmap bitmap = AppHarness.facePhoto(true, withFaceB);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The media-store row id from the uri's last segment becomes the image id, so both stores
        // share one id per photo.
        Image image = new Image(Long.parseLong(uri.getLastPathSegment()));
        image.setImagePath(file.getAbsolutePath());
        image.setImageName(name);
        image.setCreationDate(new Date());
        // Inserting the row sends no notice; the tests announce new photos separately through
        // db.onUpdate.
        db.getImageTable().insertImage(image);
        return image;
    }

    /**
     * Builds a collection of one item type from bare ids, as the database's listeners receive
     * them.
     */
    private static ItemCollection items(ItemType type, long... ids) {
        ItemCollection col = new ItemCollection();
        for (long id : ids) {
            col.add(new CollectionItem(type, id));
        }
        return col;
    }

    /** Runs the main looper (and its clock) until the listener has heard n notices. */
    private void awaitNotices(int n) throws InterruptedException {
        // The wait is bounded by 60 s of real time, and on timeout the assertion fails and lists
        // the notices heard so far.
        long end = System.currentTimeMillis() + 60_000;
        while (notices.size() < n) {
            assertTrue("heard only " + notices, System.currentTimeMillis() < end);
            // Advances the looper clock by 50 ms, then sleeps 50 ms of real time so work done off
            // the main thread can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One more idle after the count is reached lets work posted with the last notice finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private List<Long> personsIn(Image image) {
        List<Long> ids = new ArrayList<>();
        // The ids of the persons the database links to this image.
        for (CollectionItem item : db.getPersonImages(image.getImageId())) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void newPhotosBecomePersons_theSameFaceAgainJoinsItsPerson() throws Exception {
        Image first = photo("first.png", true);
        Image second = photo("second.png", false);
        db.onUpdate(items(ItemType.Image, first.getImageId(), second.getImageId()));
        int faceEngine = EngineType.E_FACE_RECOGNITION_ENGINE.getId();
        // Right after onUpdate, both photos are counted on the face engine's page; once
        // recognition finishes the count drops to 0.
        assertEquals(2, db.getImageTable().countImagesByPage(faceEngine));

        awaitNotices(3);
        // The first photo's faces A and B create Person 1 and Person 2; the second photo's face A
        // matches Person 1 and is merged into it.
        assertEquals(List.of("update Person 1", "update Person 2", "merge Person 1"), notices);
        assertEquals(List.of(1L, 2L), personsIn(first));
        assertEquals(List.of(1L), personsIn(second));
        assertEquals(0, db.getImageTable().countImagesByPage(faceEngine));
    }

    @Test
    public void deletedPersonIsForgotten_itsFaceBecomesANewPerson() throws Exception {
        Image first = photo("first.png", false);
        db.onUpdate(items(ItemType.Image, first.getImageId()));
        awaitNotices(1);
        assertEquals(List.of(1L), personsIn(first));

        // The person row is deleted and the deletion announced, as the app does for a removal.
        db.getPersonTable().deletePerson(1L);
        db.onDelete(items(ItemType.Person, 1L));
        Image second = photo("second.png", false);
        db.onUpdate(items(ItemType.Image, second.getImageId()));

        awaitNotices(2);
        // Face A in the new photo becomes Person 2 rather than rejoining the deleted Person 1, so
        // the freed id 1 is not reused.
        assertEquals(List.of("update Person 1", "update Person 2"), notices);
        assertEquals(List.of(2L), personsIn(second));
    }
}
