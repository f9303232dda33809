/*
 * Checks the texture cache that MediaScannerManager gives. A key's PNG file is decoded to the
 * key's size, and a second load returns the same texture. Past setMaxSize, the least recently used
 * texture is dropped. Each test starts the manager before it and releases it after, and writes its
 * images into a temporary folder.
 */
package com.samsung.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MediaScannerManager cache;

    @Before
    public void setUp() {
        MediaScannerManager.start(RuntimeEnvironment.getApplication(), 2);
        cache = MediaScannerManager.getInstance();
    }

    @After
    public void tearDown() {
        MediaScannerManager.release();
    }

    /** A 40x40 image file asked for at 10x10. */
    private ImageKey image(String name) throws IOException {
        File file = tmp.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI points at the PNG just written; 10, 10 is the size the texture is asked
        // for, a quarter of the 40 pixel side.
        return new ImageKey(Uri.parse("file://" + file.getPath()), 10, 10);
    }

    /** A key's image loads on a loader thread, scaled down to the key's size, then comes from the cache. */
    @Test
    public void loadsTextureForKeyAndServesItAgain() throws IOException {
        ImageKey key = image("a");
        CachedTexture texture = cache.load(key);
        assertEquals(10, texture.getWidth());
        // 400 is 10 x 10 pixels at four bytes each, so totalSize counts the scaled texture, not a
        // 40x40 one.
        assertEquals(400, cache.totalSize);
        assertSame(texture, cache.load(key));
    }

    /** Past its maximum, the cache evicts the least recently used texture. */
    @Test
    public void evictsLeastRecentlyUsedOverMaxSize() throws IOException {
        cache.setMaxSize(1000); // room for two 10x10 textures of 400 bytes
        ImageKey a = image("a"), b = image("b"), c = image("c");
        cache.load(a);
        cache.load(b);
        // Loading a again makes b the least recently used, so c's 400 bytes, which take the total
        // to 1200 over the 1000 limit, push out b.
        cache.load(a);
        cache.load(c);
        // Runs the tasks queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cache.get(b));
        assertNotNull(cache.get(a));
        assertNotNull(cache.get(c));
    }
}
