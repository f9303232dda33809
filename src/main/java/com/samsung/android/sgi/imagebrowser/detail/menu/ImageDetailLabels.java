/*
 * Builds a two-column table of image metadata, with a name label and a value label for each
 * DetailId row, placed in four spaced groups. bindDetails fills the values from an Image through
 * an ExifInfo reader. The names come from the detail_names string array, which is loaded once into
 * a static field shared by all instances, so getCount works only after the first construction. The
 * value labels are NotAvailableLabels, so a null or empty value shows as n/a.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.samsung.android.media.support.util.text.Formats;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.gallery.db.entity.Image;

/**
 * <p>Container used by photo view to acquire and display metadata of the selected image.</p>
 *
 */
public final class ImageDetailLabels {

    /**
     * Ordinals of the first row in each of the four groups; layoutLabels adds an extra gap at each
     * of them.
     */
    private static final int[] detailGroupStarts = {DetailId.DIMENSIONS_ID.ordinal(), DetailId.CAMERA_MODEL_ID.ordinal(), DetailId.GPS_LOCATION_ID.ordinal(), DetailId.PATH_ID.ordinal()};
    private static String[] detailNames;
    private SGLabel[] valueLabels;
    private SGLabel[] nameLabels;
    private ExifInfo formatter;

    /**
     * <p>Loads the detail names and lays out the name and value labels.</p>
     */
    public ImageDetailLabels(Context context, float startY) {
        formatter = new ExifInfo(context);
        // Loaded on the first construction only. A resource array whose length differs from the
        // DetailId count throws IllegalArgumentException.
        if (detailNames == null) {
            detailNames = context.getResources().getStringArray(R.array.detail_names);
            if (detailNames.length != DetailId.values().length) {
                throw new IllegalArgumentException("Size of detail id's array and names array should be equal");
            }
        }
        // The table starts at y 1200, the collapsed height of ImageInfoMenu, so it lies in the
        // part that becomes visible once that menu expands.
        layoutLabels(context, 1200);
    }

    public static int getCount() {
        return detailNames.length;
    }

    private void layoutLabels(Context context, float startY) {
        int currentGroup = 0;
        nameLabels = new SGLabel[detailNames.length];
        valueLabels = new SGLabel[detailNames.length];
        for (int i = 0; i < detailNames.length; ++i) {
            // Moves to the next group when row i reaches that group's first ordinal; the bound
            // check stops the count at the last group.
            if (currentGroup + 1 < detailGroupStarts.length && i >= detailGroupStarts[currentGroup + 1]) {
                currentGroup++;
            }
            // rows start 60 below the top, each group adds an extra gap of 50
            float posY = startY + 60 + i * 56 + currentGroup * 50;
            nameLabels[i] = new SGLabel(context, new SGVector2f(450, 46), detailNames[i]);
            nameLabels[i].setPosition(new SGVector2f(100, posY));
            nameLabels[i].setBackgroundColor(Color.TRANSPARENT);
            nameLabels[i].setTextSize(36);
            nameLabels[i].setTextColor(Color.WHITE);
            nameLabels[i].setGravity(Gravity.LEFT);
            // Value labels are NotAvailableLabels, so any empty value set later reads n/a.
            valueLabels[i] = new NotAvailableLabel(this, context, new SGVector2f(450, 46), "");
            valueLabels[i].setPosition(new SGVector2f(600, posY));
            valueLabels[i].setBackgroundColor(Color.TRANSPARENT);
            valueLabels[i].setTextSize(36);
            valueLabels[i].setTextColor(Color.WHITE);
            valueLabels[i].setGravity(Gravity.LEFT);
        }
        int idx = DetailId.PATH_ID.ordinal();
        SGLabel pathLabel = valueLabels[idx];
        // The path value moves under its name at the left margin, one row lower (for example from
        // 1970 to 2026). It widens to 950, doubles its height and wraps to at most two lines with
        // a trailing ellipsis.
        if (pathLabel != null) {
            pathLabel.setPosition(100, pathLabel.getPosition().getY() + 56);
            pathLabel.setSize(950, 2 * pathLabel.getSize().getY());
            pathLabel.setEllipsize(TextUtils.TruncateAt.END);
            pathLabel.setMaxLines(2);
        }

    }

    /**
     * Replaces every value at once, so no text from an earlier image stays visible when the new
     * one can't be read.
     */
    private void fillNotAvailable() {
        for (int i = 0; i < DetailId.values().length; ++i) {
            valueLabels[i].setText("n/a");
        }
    }

    public final SGWidget getNameWidget(int idx) {
        return nameLabels[idx];
    }

    /**
     * Assigns the data of the given image to the detail labels, or "n/a" where it can't be read.
     */
    public final void bindDetails(Image selectedImage) {

        // ExifInfo.setImage must succeed before any of its getters are used; a false result shows
        // n/a in every row.
        if (formatter != null && formatter.setImage(selectedImage)) {
            // Dimensions come from the Image record as width x height, for example 4000 x 3000.
            valueLabels[DetailId.DIMENSIONS_ID.ordinal()].setText(selectedImage.getSizeX() + " x " + selectedImage.getSizeY());

            // The creation date comes from the Image, while the modified date and file size come
            // from ExifInfo.
            String creationDate = Formats.formatDate(selectedImage.getCreationDate());
            valueLabels[DetailId.DATETIME_CREATED_ID.ordinal()].setText(creationDate);
            String modDate = Formats.formatDate(formatter.getModifiedDate());
            valueLabels[DetailId.DATE_TIME_MODIFIED_ID.ordinal()].setText(modDate);

            String fileSize = Formats.formatBytes(formatter.getFileSize());
            valueLabels[DetailId.FILE_SIZE_ID.ordinal()].setText(fileSize);
            valueLabels[DetailId.CAMERA_MODEL_ID.ordinal()].setText(formatter.getModel());

            valueLabels[DetailId.FOCAL_LENGTH_ID.ordinal()].setText(formatter.getFocalLength());
            valueLabels[DetailId.EXPOSURE_TIME.ordinal()].setText(formatter.getExposureTime());
            valueLabels[DetailId.APERTURE_VALUE_ID.ordinal()].setText(formatter.getFNumber());
            valueLabels[DetailId.FLASH_ID.ordinal()].setText(formatter.getFlash());

            String geotag = "";
            String lat = formatter.getGpsLatitude();
            String lng = formatter.getGpsLongitude();

            // A location is shown only when both coordinates are non-empty, each followed by its
            // reference. Otherwise the empty geotag is shown as n/a.
            if (!(lat.equals("") || lng.equals(""))) {
                lat += formatter.getGpsLatitudeRef();
                lng += formatter.getGpsLongitudeRef();
                geotag = lat + ", " + lng;
            }
            valueLabels[DetailId.GPS_LOCATION_ID.ordinal()].setText(geotag);
            valueLabels[DetailId.PATH_ID.ordinal()].setText(selectedImage.getImagePath());
        }
        else {
            fillNotAvailable();
        }
    }

    public final SGWidget getValueWidget(int idx) {
        return valueLabels[idx];
    }

}
