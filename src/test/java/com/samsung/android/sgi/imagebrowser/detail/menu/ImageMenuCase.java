package com.samsung.android.sgi.imagebrowser.detail.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.MainActivity;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.app.ui.transition.ImagePagerView;
import com.samsung.app.ui.transition.ImagePagerViewTest;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Opens one photo full screen and its menu as the user does; the host's media scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageMenuCase.Scanner.class)
public abstract class ImageMenuCase {
    /** The host's media scanner: keeps the request; the test answers it as Android would. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        static final List<Object[]> requests = new ArrayList<>();

        @Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            requests.add(new Object[] {paths[0], callback});
        }
    }

    protected ActivityController<MainActivity> app;
    protected SGView v;
    protected ImagePagerView pager;
    protected File dir;

    @After
    public void tearDown() {
        finish(app);
    }

    /** Three photos in the camera folder of the shared storage; the middle one opens full screen. */
    protected void open() throws Exception {
        registerMediaStore();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        ImagePagerViewTest.addPhotos(dir);
        app = startMain();
        v = engineView(app.get());
        pager = ImagePagerViewTest.openMiddlePhoto(v);
    }

    protected String path() {
        return pager.getSelectedItem().getInfo().getImagePath();
    }

    protected SelectionBar bar() {
        return findVisible(v, SelectionBar.class);
    }

    /** Shows the bar with a touch on the photo and taps its menu button. */
    protected ImageInfoMenu openMenu() {
        tap(v, 160, 500);
        tap(v, bar().getButton(BarButton.MENU));
        run(1000);
        return findVisible(v, ImageInfoMenu.class);
    }

    protected void closeMenu() {
        tap(v, bar().getButton(BarButton.MENU));
        run(2000);
    }

    protected static Cursor mediaRow(String path) {
        Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null);
        c.moveToFirst();
        return c;
    }
}
