package com.samsung.android.sgi.imagebrowser;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;

import host.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for tests and the start: the media store with the user's photos, the activity
 * started and run, touches and keys on the engine view, and what the screen holds.
 */
public final class AppHarness {
    private AppHarness() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A folder of the shared storage, as a camera or another app would put photos in. */
    public static File folder(String name) {
        File dir = new File(app().getExternalFilesDir(null), "DCIM/" + name);
        dir.mkdirs();
        return dir;
    }

    /** Writes a JPEG of a solid colour with a darker disc, and puts it into the media store. */
    public static long addPhoto(File dir, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(80, 60, 30, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return insert(file);
    }

    /** Face A: light, eyes apart, thin mouth; face B: dark, eyes close, big mouth. */
    public static void drawFace(Canvas canvas, float cx, float cy, float r, boolean faceA) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(faceA ? 0xFFF0C8A0 : 0xFF8A5A3C);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF202020);
        float ex = faceA ? 0.4f : 0.15f, ey = faceA ? 0.35f : 0.1f;
        canvas.drawCircle(cx - ex * r, cy - ey * r, 0.14f * r, paint);
        canvas.drawCircle(cx + ex * r, cy - ey * r, 0.14f * r, paint);
        if (faceA) {
            canvas.drawRect(cx - 0.4f * r, cy + 0.45f * r, cx + 0.4f * r, cy + 0.55f * r, paint);
        } else {
            canvas.drawOval(cx - 0.5f * r, cy + 0.25f * r, cx + 0.5f * r, cy + 0.75f * r, paint);
        }
    }

    /** A 700x400 white room with face A at the left and face B at the right, each if asked. */
    public static Bitmap facePhoto(boolean faceA, boolean faceB) {
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        if (faceA) {
            drawFace(canvas, 170, 200, 120, true);
        }
        if (faceB) {
            drawFace(canvas, 530, 220, 120, false);
        }
        return bitmap;
    }

    /** Writes a PNG of a white room with face A, and puts it into the media store. */
    public static long addFacePhoto(File dir, String name) throws IOException {
        Bitmap bitmap = facePhoto(true, false);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return insert(file);
    }

    /** Puts a file into the media store as the media scanner would; returns its id. */
    public static long insert(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /** Runs the main looper and lets the app's threads work for the given time of the app's clock. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static android.app.Service service;

    /**
     * The host's part of binding the recognition service: Android creates the service when the app
     * binds it, so the binder handed to the app's connection creates it on first use.
     */
    public static void hostRecognitionService() {
        final android.content.Intent intent = new android.content.Intent(app(),
                com.samsung.android.sgi.imagebrowser.service.recognition.ImageRecognitionService.class);
        android.os.IBinder binder = new android.os.Binder() {
            private android.os.IBinder target;

            private android.os.IBinder target() {
                if (target == null) {
                    service = Robolectric.buildService(
                            com.samsung.android.sgi.imagebrowser.service.recognition.ImageRecognitionService.class,
                            intent).create().get();
                    target = service.onBind(intent);
                }
                return target;
            }

            @Override
            public android.os.IInterface queryLocalInterface(String descriptor) {
                return target().queryLocalInterface(descriptor);
            }
        };
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    public static ActivityController<MainActivity> startMain() {
        hostRecognitionService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(3000);
        return controller;
    }

    /** Ends the activity as when a newer instance asked it to exit, so the process goes on. */
    public static void finish(ActivityController<? extends android.app.Activity> controller) {
        try {
            Field field = MainActivity.class.getDeclaredField("exitRequested");
            field.setAccessible(true);
            if (controller.get() instanceof MainActivity) {
                field.setBoolean(controller.get(), true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller.pause().stop().destroy();
        if (service != null) {
            service.onDestroy();
            service = null;
        }
        run(100);
    }

    public static SGView engineView(android.app.Activity activity) {
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    private static SGView find(View view) {
        if (view instanceof SGView) {
            return (SGView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SGView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home screen's tile with the given label, or null. */
    public static SlideWidget tile(SGView view, String label) {
        HomeView home = findVisible(view, HomeView.class);
        for (int i = 0; i < home.getWidgetsCount(); i++) {
            SGWidget tile = home.getWidget(i);
            for (int j = 0; j < tile.getWidgetsCount(); j++) {
                if (tile.getWidget(j) instanceof SGLabel && label.equals(((SGLabel) tile.getWidget(j)).getText())) {
                    return (SlideWidget) tile;
                }
            }
        }
        return null;
    }

    /** One touch event at a point of the engine view. */
    public static void touch(SGView view, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap at a point of the engine view. */
    public static void tap(SGView view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP, down, x, y);
        run(400);
    }

    /** A tap on the centre of a widget. */
    public static void tap(SGView view, SGWidget widget) {
        float[] c = centre(widget);
        tap(view, c[0], c[1]);
    }

    /** A drag from one point to another of the engine view, in steps. */
    public static void drag(SGView view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x1, y1);
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            touch(view, MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, down, x2, y2);
        run(600);
    }

    public static void key(SGView view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(600);
    }

    /** The widget's centre in engine-view coordinates. */
    public static float[] centre(SGWidget widget) {
        android.graphics.PointF p = toView(widget, widget.getSize().getX() / 2, widget.getSize().getY() / 2);
        return new float[] {p.x, p.y};
    }

    private static android.graphics.PointF toView(SGWidget widget, float x, float y) {
        com.samsung.android.sdk.sgi.base.SGVector3f v = widget.getRelativeTransform(null)
                .transformVector(new com.samsung.android.sdk.sgi.base.SGVector3f(x, y, 0));
        return new android.graphics.PointF(v.getX(), v.getY());
    }

    /** The first visible widget of the given class, front-most last, under the root. */
    public static <T extends SGWidget> T findVisible(SGView view, Class<T> type) {
        for (int i = 0; i < view.getSurface().getWidgetsCount(); i++) {
            T found = findVisible(view.getSurface().getWidget(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends SGWidget> T findVisible(SGWidget widget, Class<T> type) {
        if (widget.getVisibility() != SGWidgetVisibility.VISIBLE) {
            return null;
        }
        if (type.isInstance(widget)) {
            return type.cast(widget);
        }
        for (int i = 0; i < widget.getWidgetsCount(); i++) {
            T found = findVisible(widget.getWidget(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each visible widget: class, position and size on the view, and its text or image. */
    public static String dump(SGView view) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getSurface().getWidgetsCount(); i++) {
            dump(view.getSurface().getWidget(i), 0, out);
        }
        return out.toString();
    }

    private static void dump(SGWidget widget, int depth, StringBuilder out) {
        if (widget.getVisibility() != SGWidgetVisibility.VISIBLE) {
            return;
        }
        android.graphics.PointF p = toView(widget, 0, 0);
        android.graphics.PointF q = toView(widget, widget.getSize().getX(), widget.getSize().getY());
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(widget.getClass().getSimpleName());
        out.append(String.format(" at (%.0f, %.0f) size %.0fx%.0f", p.x, p.y, q.x - p.x, q.y - p.y));
        if (widget instanceof SGLabel && ((SGLabel) widget).getText().length() > 0) {
            out.append(" text \"").append(((SGLabel) widget).getText()).append('"');
        }
        if (widget instanceof SGWidgetImage) {
            SGProperty texture = ((SGWidgetImage) widget).getTexture();
            if (texture instanceof SGBitmapTexture2DProperty && ((SGBitmapTexture2DProperty) texture).getBitmap() != null) {
                Bitmap b = ((SGBitmapTexture2DProperty) texture).getBitmap();
                out.append(" image ").append(b.getWidth()).append('x').append(b.getHeight());
            }
        }
        com.samsung.android.sdk.sgi.ui.SGWidgetDecorator decorator = new com.samsung.android.sdk.sgi.ui.SGWidgetDecorator(widget);
        for (int i = 0; i < decorator.getLayersCount(); i++) {
            com.samsung.android.sdk.sgi.vi.SGLayer layer = decorator.getLayer(i);
            SGProperty texture = layer instanceof com.samsung.android.sdk.sgi.vi.SGLayerImage
                    ? ((com.samsung.android.sdk.sgi.vi.SGLayerImage) layer).getTexture() : null;
            for (String name : new String[] {"SGTexture", "SGTexture1", "SGTexture2"}) {
                if (!(texture instanceof SGBitmapTexture2DProperty)) {
                    texture = layer.getProperty(name);
                }
            }
            if (texture instanceof SGBitmapTexture2DProperty && ((SGBitmapTexture2DProperty) texture).getBitmap() != null) {
                Bitmap b = ((SGBitmapTexture2DProperty) texture).getBitmap();
                out.append(" layer image ").append(b.getWidth()).append('x').append(b.getHeight());
            }
        }
        out.append('\n');
        for (int i = 0; i < widget.getWidgetsCount(); i++) {
            dump(widget.getWidget(i), depth + 1, out);
        }
    }
}
