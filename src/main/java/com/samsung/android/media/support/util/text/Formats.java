package com.samsung.android.media.support.util.text;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Formats {

    private static final String[] UNITS = {"B", "kB", "MB", "GB", "TB"};

    /**
     * Formats given bytes to a string with correct units (B, kB, MB, GB, TB).
     **/
    public static String formatBytes(long bytes) {

        // Zero and negative values return "0" without a unit.
        if (bytes <= 0) {
            return "0";
        }
        // Number of whole 1024 steps. For example, 1536 bytes gives 1 and formats as "1.5 kB".
        int digitGroups = (int)(Math.log10(bytes)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + UNITS[digitGroups];
    }

    /**
     * Formats given date to a displayable string.
     **/
    public static String formatDate(Date date) {

        if (date == null) {
            return "";
        }
        // Locale.US keeps the digits and separators the same on every device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.US);
        return sdf.format(date);
    }
}
