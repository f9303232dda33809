/*
 * Reads camera metadata and file facts for one image and returns them as display strings. The
 * first constructor call fills a static table that maps flash codes to labels from resources.
 * setImage then selects the image, opens its EXIF data and clears the cached size, and the getters
 * read from that state. EXIF getters return "" while no EXIF data is open, so setImage must
 * succeed with an image path before they report anything.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;
import android.media.ExifInterface;
import android.util.Log;

import com.samsung.gallery.db.entity.Image;
import com.samsung.android.sgi.imagebrowser.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExifInfo {
    private static final String TAG = ExifInfo.class.getSimpleName();
    /**
     * Shared by all instances: keys are Integer flash codes from the resource array, values are
     * the label at the same index.
     */
    private static Map flashLabels;
    private ExifInterface exif;
    private long fileSize = -1;
    private Image imageSource;

    public ExifInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null context was passed");
        }
        // Only the first instance loads the table, and later contexts are not consulted. Labels
        // are paired to codes by index, so arrays of different length are rejected with an
        // exception.
        if (flashLabels == null) {
            int[] codes = context.getResources().getIntArray(R.array.flash_codes);
            String[] labels = context.getResources().getStringArray(R.array.flash_labels);
            if (codes.length != labels.length) {
                throw new IllegalArgumentException("Arrays should be equal in size");
            }
            flashLabels = new HashMap();
            for (int i = 0; i < codes.length; i++) {
                flashLabels.put(codes[i], labels[i]);
            }
        }
    }

    // Formats an EXIF "deg/1,min/1,sec/100" triple as degrees, minutes and seconds
    private static String formatGps(String dataString) {
        if (dataString != null) {
            String[] data = dataString.split(",");
            return formatRational(data[0]) + " " + formatRational(data[1]) + "'" + formatRational(data[2]) + "\"";
        }
        return "";
    }

    /**
     * Divides the numerator of an "a/b" string by its denominator and keeps at most two decimals,
     * e.g. "35/10" gives "3.5" and "1/3" gives "0.33". A null input gives "".
     */
    private static String formatRational(String rational) {
        if (rational != null) {
            String[] parts = rational.split("/");
            return new DecimalFormat("0.##").format(Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]));
        }
        return "";
    }

    /**
     * Uses the file's timestamp on disk, not an EXIF date, and returns null when no image or image
     * path is set.
     */
    public final Date getModifiedDate() {
        Date modifiedDate = null;
        if (this.imageSource != null && this.imageSource.getImagePath() != null) {
            File imageFile = new File(this.imageSource.getImagePath());
            modifiedDate = new Date(imageFile.lastModified());
        }
        return modifiedDate;
    }

    /**
     * A null image, or one with neither path, returns false and keeps the previous image. An image
     * with only a thumbnail path is accepted but gets no EXIF data. An IOException is logged and
     * leaves exif null.
     */
    public final boolean setImage(Image image) {
        if (image == null || (image.getThumbnailPath() == null && image.getImagePath() == null)) {
            return false;
        }
        this.imageSource = image;
        // Cleared so that getFileSize reads the new file's length rather than the previous one.
        this.fileSize = -1;
        this.exif = null;
        try {
            if (image.getImagePath() != null) {
                this.exif = new ExifInterface(image.getImagePath());
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return true;
    }


    /**
     * Reads the length on first call and caches it in fileSize, where -1 means not yet read.
     * Returns 0 when no image path is set.
     */
    public final long getFileSize() {
        if (this.imageSource != null && this.imageSource.getImagePath() != null) {
            if (this.fileSize == -1) {
                this.fileSize = new File(this.imageSource.getImagePath()).length();
            }
            return this.fileSize;
        }
        return 0;
    }

    public final String getModel() {
        return this.exif != null ? this.exif.getAttribute("Model") : "";
    }

    /**
     * The attribute goes through formatRational, so "50/1" becomes "50" and the result is "50 mm".
     */
    public final String getFocalLength() {
        if (this.exif != null) {
            String data = formatRational(this.exif.getAttribute("FocalLength"));
            if (!(data == null || data.isEmpty())) {
                return data + " mm";
            }
        }
        return "";
    }

    /**
     * The raw attribute is passed through unchanged, e.g. "0.008" becomes "0.008 s".
     */
    public final String getExposureTime() {
        if (this.exif != null) {
            String data = this.exif.getAttribute("ExposureTime");
            if (!(data == null || data.isEmpty())) {
                return data + " s";
            }
        }
        return "";
    }

    public final String getFNumber() {
        if (this.exif != null) {
            String data = this.exif.getAttribute("FNumber");
            if (!(data == null || data.isEmpty())) {
                return "f/" + data;
            }
        }
        return "";
    }

    /**
     * Parses the numeric Flash tag and looks up its label in the shared table built by the
     * constructor.
     */
    public final String getFlash() {
        if (this.exif != null) {
            String flashVal = this.exif.getAttribute("Flash");
            if (flashVal != null) {
                return (String) flashLabels.get(Integer.parseInt(flashVal));
            }
        }
        return "";
    }

    /**
     * Gives degrees, minutes and seconds without a hemisphere; getGpsLatitudeRef supplies that
     * separately.
     */
    public final String getGpsLatitude() {
        return this.exif != null ? formatGps(this.exif.getAttribute("GPSLatitude")) : "";
    }

    public final String getGpsLatitudeRef() {
        return this.exif != null ? this.exif.getAttribute("GPSLatitudeRef") : "";
    }

    public final String getGpsLongitude() {
        return this.exif != null ? formatGps(this.exif.getAttribute("GPSLongitude")) : "";
    }

    public final String getGpsLongitudeRef() {
        return this.exif != null ? this.exif.getAttribute("GPSLongitudeRef") : "";
    }
}
