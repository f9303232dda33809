/*
 * Registers MediaStoreProvider under the "media" authority and inserts image rows into it. It then
 * starts indexing as MainView does, with a DatabaseUpdater given a CollectionListener and an
 * ImageDataLoader attached as loader 0 to a throwaway Activity. awaitDatabase polls the app's own
 * ImageDatabase until it holds the expected image paths with album names and the expected album
 * set. Each test has to call startIndexing, because tearDown releases the updater and stops the
 * loader that it creates. The second test records the listener's callbacks to check what a second
 * indexing pass reports.
 */
package com.samsung.imagedata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;

import host.media.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageIndexingTest {
    /**
     * Holds the image files for one test; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by startIndexing and read by tearDown.
     */
    private DatabaseUpdater updater;
    private ImageDataLoader engine;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaScannerManager.start(app, 1);
        ImageDatabase.init(app, false);
    }

    @After
    public void tearDown() {
        updater.release();
        engine.setState(ParserState.TERMINATE);
        ImageDatabase.getInstance().close();
        MediaScannerManager.release();
    }

    /** Puts a new image file into the media store; width and height are given for a file that is not made. */
    private String addImage(String folder, String name, boolean make) throws IOException {
        // The file goes under the temporary root at folder/name, and that path is stored as the
        // row's DATA. When make is false, no file is written and WIDTH and HEIGHT are given in the
        // row instead.
        File file = new File(tmp.getRoot(), folder + "/" + name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        if (make) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 8 by 6 PNG, so the file exists when indexing runs.
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            values.put(MediaStore.MediaColumns.WIDTH, 8);
            values.put(MediaStore.MediaColumns.HEIGHT, 6);
        }
        // The path is returned whether or not the file was made; tests compare it with the stored
        // image paths.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** As MainView starts it: a DatabaseUpdater fed by the ImageDataLoader of loader 0. */
    private void startIndexing(CollectionListener listener) {
        // The updater is started before the loader is initialised with it, and the loader then
        // runs through the activity's LoaderManager.
        updater = new DatabaseUpdater(listener, app);
        updater.start();
        engine = new ImageDataLoader();
        engine.initialize(app, updater);
        Robolectric.setupActivity(Activity.class).getLoaderManager().initLoader(0, null, engine);
    }

    /** Runs the main looper until the own database holds these images ("path in album") and albums. */
    private void awaitDatabase(Set<String> paths, Set<String> albums) throws InterruptedException {
        // gotPaths starts as null, so the loop runs at least once. There are up to 200 rounds,
        // each idling the main looper 100 ms and sleeping 50 ms of real time, ending when both
        // sets match. The asserts then report whatever was last read.
        Set<String> gotPaths = null, gotAlbums = null;
        for (int i = 0; i < 200 && !(paths.equals(gotPaths) && albums.equals(gotAlbums)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            gotPaths = new TreeSet<>();
            gotAlbums = new TreeSet<>();
            List<Image> images = ImageDatabase.getInstance().getImageTable().getImageList();
            // A null list from a table is read as empty, so the sets still get built and compared.
            for (Image image : images == null ? new ArrayList<Image>() : images) {
                // Entries look like "<tmp>/Beach/a.png in Beach", the image path followed by its
                // album's name.
                gotPaths.add(image.getImagePath() + " in "
                        + ImageDatabase.getInstance().getAlbumTable().getAlbumName(image.getAlbumId()));
            }
            List<Album> all = ImageDatabase.getInstance().getAlbumTable().getAllAlbums();
            for (Album album : all == null ? new ArrayList<Album>() : all) {
                gotAlbums.add(album.getName());
            }
        }
        assertEquals(paths, gotPaths);
        assertEquals(albums, gotAlbums);
    }

    /** Media store images reach the own database with their albums; a row whose file is missing stays out. */
    @Test
    public void indexingCopiesMediaStoreImagesAndAlbums() throws Exception {
        String a = addImage("Beach", "a.png", true);
        String b = addImage("Party", "b.png", true);
        // This row has no file, so neither its path nor the album "Gone" may show up in the
        // database.
        addImage("Gone", "c.png", false);
        startIndexing(ImageDatabase.getInstance());
        awaitDatabase(Set.of(a + " in Beach", b + " in Party"), Set.of("Beach", "Party"));
    }

    /** On the next pass an indexed image whose file vanished leaves with its emptied album; the others are not reported changed. */
    @Test
    public void reindexingDropsImageWhoseFileVanished() throws Exception {
        String a = addImage("Beach", "a.png", true);
        String b = addImage("Party", "b.png", true);
        // Keeps the callbacks in the order they arrive; a merge entry also carries the
        // collection's string form.
        List<String> changes = new ArrayList<>();
        startIndexing(new CollectionListener() {
            public void onUpdate(ItemCollection col) { changes.add("update"); }
            public void onDelete(ItemCollection col) { changes.add("delete"); }
            public void onMerge(ItemCollection col) { changes.add("merge " + col); }
        });
        awaitDatabase(Set.of(a + " in Beach", b + " in Party"), Set.of("Beach", "Party"));
        // Removing b's file empties Party, while c is added to Beach, so the second pass should
        // leave only Beach, holding a and c.
        new File(b).delete();
        String c = addImage("Beach", "c.png", true);
        awaitDatabase(Set.of(a + " in Beach", c + " in Beach"), Set.of("Beach"));
        // A pass posts its deletions, then merges, then updates.
        for (int i = 0; i < 100 && changes.lastIndexOf("update") < 1; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Exactly three callbacks: an update from the first pass, then a delete and an update from
        // the second, with no merge at all.
        assertEquals(List.of("update", "delete", "update"), changes);
    }
}
