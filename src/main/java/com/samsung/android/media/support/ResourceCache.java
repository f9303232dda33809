/*
 * Keeps image rotation consistent between a file's EXIF tag and the MediaStore ORIENTATION column,
 * decodes bitmaps upright using that rotation, and serves app resources through a lazily created
 * singleton. The static helpers need no instance; the instance getters use the Context given to
 * setContext and return null or 0 until one is set. release clears the caches and drops the
 * singleton, so the next getInstance builds a fresh one with no Context.
 */
package com.samsung.android.media.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceCache {
  
  private static final String TAG = ResourceCache.class.getSimpleName();
  
  /**
   * Root of external storage, read once when the class loads; EXIF is read or written only for
   * paths under it.
   */
  private static final String STORAGE_ROOT = Environment.getExternalStorageDirectory()
    .getAbsolutePath();
  
  private static ResourceCache instance = null;
  
  /**
   * Typefaces keyed by asset path; values are plain Objects, checked with instanceof on read.
   */
  private final Map typefaceCache = new ConcurrentHashMap();
  
  private final Map drawableCache = new ConcurrentHashMap();
  
  private Context context;
  
  private ResourceCache() {}
  
  /**
   * Folds any angle into a signed quarter turn: 450 gives 90, 270 gives -90.
   */
  public static int normalizeDegrees(final int rotation) {
    return Orientation.fromRotation(rotation).getDegrees();
  }
  
  /**
   * EXIF is consulted first for files on external storage; a zero result, including flipped or
   * unreadable files, falls back to the MediaStore value folded through Orientation, so 270 from
   * the store comes back as -90.
   */
  public static int getImageOrientation(final Context context, final String _path) {
    int degrees = 0;
    String path = _path;
    if (isOnExternalStorage(path)) {
      degrees = readExifOrientation(path);
    }
    
    if (degrees == 0) {
      degrees = Orientation.fromRotation(queryMediaOrientation(context, path)).getDegrees();
    }
    
    return degrees;
  }
  
  public static Bitmap decodeBitmap(final Context context, String path,
    final BitmapFactory.Options options) throws IOException {
    Bitmap bitmap = null;
    
    final Bitmap.Config prefConfig = options.inPreferredConfig;
    if (path.startsWith("file://")) {
      path = path.substring(7);
    }
    
    final File f = new File(path);
    final InputStream stream = new FileInputStream(f);
    bitmap = BitmapFactory.decodeStream(stream, null, options);
    stream.close();
    
    if (null != bitmap && null != prefConfig) {
      if (bitmap.getConfig() != prefConfig) {
        bitmap = bitmap.copy(prefConfig, true);
      }
    }
    
    // The stripped path is used here, so the EXIF and MediaStore lookups see a plain file path. A
    // -90 from getImageOrientation rotates a quarter turn counterclockwise.
    final int degrees = getImageOrientation(context, path);
    if (null != bitmap && Math.abs(degrees) != 0) {
      final Matrix matrix = new Matrix();
      matrix.reset();
      matrix.postRotate(degrees);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
        bitmap.getHeight(), matrix, true);
    }
    return bitmap;
  }
  
  /**
   * Folds the angle to a quarter turn, writes it to the MediaStore as 0 to 270 (so -90 becomes
   * 270), and for files on external storage also writes the matching EXIF code.
   */
  public static void saveOrientation(final Context context, final String path,
    final int _orientation) {
    final Orientation orientation = Orientation.fromRotation(_orientation);
    saveMediaOrientation(context, path, (orientation.getDegrees() + 360) % 360);
    if (isOnExternalStorage(path)) {
      saveImageExifOrientation(path, orientation.getExifOrientation());
    }
  }
  
  private static void saveMediaOrientation(final Context context, final String path,
    final int orientation) {
    final ContentValues values = new ContentValues();
    values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
    final long date = new Date().getTime();
    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, date);
    context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      values, MediaStore.Images.Media.DATA + "=?", new String[] {
        path
      });
  }
  
  /**
   * Returns 0 when there is no Context, no cursor or no row for path; otherwise the first matching
   * row's ORIENTATION.
   */
  private static int queryMediaOrientation(final Context context, final String path) {
    int orientation = 0;
    if (null == context) {
      return orientation;
    }
    final String[] projection = {
      MediaStore.Images.ImageColumns.ORIENTATION
    };
    final ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection, MediaStore.Images.Media.DATA + "=?", new String[] {
          path
        }, null);
      if (null == cursor) {
        return orientation;
      }
      if (cursor.moveToFirst()) {
        orientation = cursor.getInt(0);
      }
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return orientation;
  }
  
  /**
   * Maps the EXIF rotation codes to signed degrees; flips, normal, undefined or a read error all
   * give 0.
   */
  private static int readExifOrientation(final String path) {
    int degree = Orientation.ORIENTATION_NORMAL.getDegrees();
    try {
      final ExifInterface exifInterface = new ExifInterface(path);
      final int exifOrientation = exifInterface.getAttributeInt(
        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (exifOrientation) {
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = Orientation.ORIENTATION_90.getDegrees();
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = Orientation.ORIENTATION_180.getDegrees();
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = Orientation.ORIENTATION_270.getDegrees();
          break;
        case ExifInterface.ORIENTATION_NORMAL:
        case ExifInterface.ORIENTATION_UNDEFINED:
        default:
          break;
      }
    } catch (Exception e) {
      Log.e(TAG, "Exif orientation exception: ", e);
    }
    
    return degree;
  }
  
  /**
   * Rewrites the file's EXIF orientation tag in place; failures are only logged.
   */
  private static void saveImageExifOrientation(final String path, final int orientation) {
    try {
      final ExifInterface exifInterface = new ExifInterface(path);
      final String orientationValue = String.valueOf(orientation);
      exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientationValue);
      exifInterface.saveAttributes();
    } catch (Exception e) {
      Log.e(TAG, "saveImageExifOrientation exception: ", e);
    }
  }
  
  /**
   * Creates the singleton on first use, without a Context.
   */
  public static synchronized ResourceCache getInstance() {
    if (null == instance) {
      instance = new ResourceCache();
    }
    return instance;
  }
  
  /**
   * Recycles any Bitmap values found in the typeface map, empties both maps and clears the
   * singleton reference.
   */
  public static synchronized void release() {
    if (null != instance) {
      final ResourceCache res = instance;
      if (null != res.typefaceCache) {
        final Object[] values = res.typefaceCache.values().toArray();
        for (final Object value : values) {
          if (value instanceof Bitmap) {
            ((Bitmap) value).recycle();
          }
        }
        res.typefaceCache.clear();
      }
      if (null != res.drawableCache) {
        res.drawableCache.clear();
      }
      instance = null;
    }
  }
  
  private static boolean isOnExternalStorage(final String path) {
    return path == null ? false : path.startsWith(STORAGE_ROOT);
  }
  
  public final Context getContext() {
    return context;
  }
  
  /**
   * Returns null without a Context. A cached Typeface is reused; otherwise it is loaded from
   * assets and stored, so later calls for the same path skip the load.
   */
  public final Typeface getTypeface(final String path) {
    Typeface result = null;
    
    if (null != context) {
      final Object object = typefaceCache.get(path);
      if (object instanceof Typeface) {
        result = (Typeface) object;
      } else {
        final Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
          path);
        if (null != typeFace) {
          typefaceCache.put(path, typeFace);
          result = typeFace;
        }
      }
    }
    
    return result;
  }
  
  /**
   * Looks in drawableCache by resource id, else loads from resources; a load error is logged and
   * gives null.
   */
  public final Drawable getDrawable(final int resourceId, final boolean uniqueCopy) {
    Drawable drawable = null;
    if (null != context) {
      final Object object = drawableCache.get(Integer.valueOf(resourceId));
      if (object instanceof Drawable) {
        drawable = (Drawable) object;
      } else {
        try {
          drawable = context.getResources().getDrawable(
            resourceId);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          drawable = null;
        }
      }
    }
    return drawable;
  }
  
  public final void setContext(final Context context) {
    this.context = context;
  }
  
  /**
   * Decodes the bitmap resource on each call; returns null without a Context or on error.
   */
  public final Bitmap loadResourceBitmap(final int resourceId) {
    Bitmap result = null;
    if (null != context) {
      try {
        result = BitmapFactory.decodeResource(context.getResources(), resourceId);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
      }
    }
    return result;
  }
  
  /**
   * This and getDimension return 0 when no Context has been set.
   */
  public final int getColor(final int resourceId) {
    return context == null ? 0 : context.getResources().getColor(resourceId);
  }
  
  public final float getDimension(final int resourceId) {
    return context == null ? 0 : context.getResources().getDimension(resourceId);
  }
}
