package com.samsung.android.sgi.imagebrowser;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    private ViewActivity activity;

    ScanCompletedListener(ViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the scanned uri into the activity's own intent, starts that intent again, then finishes
     * the current instance. A failed scan (null uri) only finishes it.
     */
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (uri == null) {
            this.activity.finish();
            return;
        }
        Object[] params = new Object[1];
        params[0] = "onScanCompleted " + uri;
        this.activity.getIntent().setData(uri);
        this.activity.startActivity(this.activity.getIntent());
        this.activity.finish();
    }
}
