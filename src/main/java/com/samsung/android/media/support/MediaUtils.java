/*
 * Static helpers for media files: copy a file without overwriting another, share images or offer
 * one to other apps through a system chooser, and delete a file by its MediaStore URI.
 * deleteMediaFile relies on getMediaUri, which inserts a row for a path the MediaStore does not
 * yet know.
 */
package com.samsung.android.media.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class MediaUtils {
  
  private static final String TAG = MediaUtils.class.getSimpleName();
  
  private MediaUtils(){}
  
  /**
   * Returns the path actually written, or null on failure. While the target exists as a file,
   * TimelineUtils.makeCopyFileName proposes another name, so an existing file is never
   * overwritten.
   */
  public static String copyFile(final String fileSrc, final String fileDst) {
    String fileName = fileDst;
    final File src = new File(fileSrc);
    File dst = new File(fileName);
    while (dst.isFile()) {
      fileName = TimelineUtils.makeCopyFileName(fileName);
      if (fileName == null) {
        Log.e(TAG, "Error while trying to copy file ");
        return null;
      }
      dst = new File(fileName);
    }
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new FileInputStream(src);
      out = new FileOutputStream(dst);
      // Copies in 1 KB chunks until read reports end of stream.
      final byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
    } catch (IOException e) {
      Log.e(TAG, "Error while trying to copy file " + e.getMessage());
      fileName = null;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        // Ignore
      }
    }
    return fileName;
  }
  
  /**
   * A single URI goes through the same ACTION_SEND_MULTIPLE path as many.
   */
  public static void shareImage(final Context context, final Uri uri) {
    final ArrayList<Uri> list = new ArrayList<Uri>();
    list.add(uri);
    shareImages(context, list);
  }
  
  /**
   * Returns silently when no URI is found. For a path the MediaStore did not know, the row just
   * inserted by getMediaUri is the one deleted.
   */
  public static void deleteMediaFile(final Context context, final String mediaFile) {
    final Uri uri = getMediaUri(context, mediaFile);
    if (uri == null) {
      return;
    }
    context.getContentResolver().delete(uri, null, null);
  }
  
  public static void shareImages(final Context context, final ArrayList<Uri> list) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
    intent.setType("image/*");
    context.startActivity(Intent.createChooser(intent, "Select app to share"));
  }
  
  /**
   * Returns null when there is no resolver, no cursor, a first row whose DATA differs from path,
   * or any exception.
   */
  private static Uri getMediaUri(final Context context, final String path) {
    Uri uri = null;
    try {
      final ContentResolver contentResolver = context.getContentResolver();
      if (contentResolver == null) {
        return uri;
      }
      final Uri filesUri = MediaStore.Files.getContentUri("external");
      final Cursor cursor = contentResolver.query(filesUri, new String[] {
        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA
      }, MediaStore.Files.FileColumns.DATA + " = ? ", new String[] {
        path
      }, MediaStore.Files.FileColumns._ID);
      if (null != cursor) {
        try {
          // Rows come ordered by _ID, so the lowest id is used; its DATA is compared with path
          // again before the id becomes a URI.
          if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)).equals(path)) {
              long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              uri = MediaStore.Files.getContentUri("external", id);
            } else {
              uri = null;
            }
          } else {
            // No row yet: insert one holding just the path and return the new row's URI.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
          }
        } finally {
          cursor.close();
        }
      } else {
        // Without a cursor no URI is returned
        uri = null;
      }
    } catch (Exception e) {
      uri = null;
    }
    return uri;
  }
  
  /**
   * Offers the image to apps that accept attached data, giving its type both as the intent type
   * and as a mimeType extra.
   */
  public static void setAs(final Context context, final Uri uri) {
    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("mimeType", "image/*");
    context.startActivity(Intent.createChooser(intent, "Set as:"));
  }
}
