/*
 * Links each quarter-turn rotation to signed degrees and an EXIF orientation code; fromRotation
 * maps any angle onto one of the four.
 */
package com.samsung.android.media.support;

import android.media.ExifInterface;

public enum Orientation {
  ORIENTATION_NORMAL(0, ExifInterface.ORIENTATION_NORMAL),
  ORIENTATION_90(90, ExifInterface.ORIENTATION_ROTATE_90),
  ORIENTATION_180(180, ExifInterface.ORIENTATION_ROTATE_180),
  /**
   * 270 degrees is stored as -90, so getDegrees returns -90 for it.
   */
  ORIENTATION_270(-90, ExifInterface.ORIENTATION_ROTATE_270);
  
  private final int degrees;
  
  private final int exifOrientation;
  
  Orientation(final int degrees, final int exifOrientation) {
    this.degrees = degrees;
    this.exifOrientation = exifOrientation;
  }
  
  public static Orientation fromRotation(final int rotation) {
    // Negative angles gain whole turns: -90 becomes -90 + 360 = 270, sector 3. Sectors floor, so
    // 135 gives 1, and 450 gives 1 after % 360.
    final int rt = rotation < 0 ? (int) (rotation + 360 * (1f + Math.abs(rotation) / 360)) : rotation;
    final int orientation = rt % 360 / 90;
    switch (orientation) {
      case 3:
        return Orientation.ORIENTATION_270;
      case 2:
        return Orientation.ORIENTATION_180;
      case 1:
        return Orientation.ORIENTATION_90;
      case 0:
        return Orientation.ORIENTATION_NORMAL;
      default:
        throw new IllegalStateException("sector is " + orientation);
    }
  }
  
  public final int getDegrees() {
    return this.degrees;
  }
  
  public final int getExifOrientation() {
    return exifOrientation;
  }
}
