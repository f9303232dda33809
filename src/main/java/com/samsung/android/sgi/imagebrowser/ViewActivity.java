/*
 * Entry activity for viewing one image from an ACTION_VIEW intent. onCreate resets shader state,
 * registers a sync receiver and then branches on the scheme of the data uri. A content uri becomes
 * an ImageBrowserView opened at the parsed id, a file uri is handed to the media scanner, and
 * anything else is reported before the activity finishes. Pause and resume toggle the view
 * controller's running flag around suspending and resuming the view, and onDestroy releases the
 * view and the database and then ends the process.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.media.support.DebugLog;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncBroadcaster;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.memory.MemoryTrimmer;

public class ViewActivity extends Activity {
    private final MemoryTrimmer trimCallback = new TrimMemoryCallback();
    private BroadcastReceiver receiver;
    private ImageBrowserView contentView = null;

    /**
     * Shared by onCreate and onResume, so shader state is reset each time the activity returns to
     * the foreground with a view.
     */
    private static void initialize() {
        SyncBroadcaster.setMain(false);
        SwitchPolicyFactory.resetLayerShader();
        SwitchPolicyFactory.resetShaders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();

        receiver = new MainSyncBroadcastReceiver(false);
        IntentFilter filter = new IntentFilter(SyncBroadcaster.getSyncAction() + "true");
        registerReceiver(receiver, filter);
        DebugLog.enable(true);

        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            Uri data = this.getIntent().getData();
            String scheme = data.getScheme();

            boolean isValidUri = false;

            if (scheme.compareToIgnoreCase("content") == 0) {
                long id;
                try {
                    // parseId reads the last path segment as a number, so a uri ending in 42
                    // yields 42. A non-numeric segment throws, and the activity shows a toast and
                    // finishes.
                    id = ContentUris.parseId(data);
                } catch (NumberFormatException e) {
                    notifyUser("Unknown resource uri " + data);
                    return;
                }
                contentView = new ImageBrowserView(this);
                contentView.setSelectedId(id);
                if (contentView != null) {
                    contentView.setLoaderManager(getLoaderManager());
                    isValidUri = true;
                }
                if (isValidUri) {
                    setContentView(contentView);
                }
            } else if (scheme.compareToIgnoreCase("file") == 0) {
                String path = data.getPath();
                // The file branch sets no content view. ScanCompletedListener receives the scan
                // result for this activity.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new ScanCompletedListener(this));
            } else {
                notifyUser("Unknown resource uri " + data);
            }
        } else {
            notifyUser("Incorrect intent " + this.getIntent().getAction());
        }
    }

    @Override
    protected void onDestroy() {
        // Without a view, only the receiver is unregistered. The database and view history are
        // left alone, and the process keeps running.
        if (contentView == null) {
            super.onDestroy();
            unregisterReceiver(receiver);
            return;
        }

        contentView.releaseResources();
        contentView = null;
        setContentView(new LinearLayout(this));

        if (ImageDatabase.isInitialized()) {
            ImageDatabase.getInstance().close();
        }
        super.onDestroy();
        unregisterReceiver(receiver);
        ServiceLocator.getInstance().getViewHistory().release();

        // System.exit ends the whole process once cleanup is done, so no singleton state carries
        // over to a later launch.
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) {
            // Skipped when no content view was created, as for file uris and rejected intents.
            ServiceLocator.getInstance().getViewController().setRunning(false);
            contentView.suspend();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            initialize();
            // Unlike onPause, this checks that the view controller exists before using it.
            if (ServiceLocator.getInstance().getViewController() != null) {
                ServiceLocator.getInstance().getViewController().setRunning(true);
            }
            contentView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        trimCallback.trimMemory(level);
    }

    /**
     * Every rejection path ends here: a long toast with the message, then finish.
     */
    private void notifyUser(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        this.finish();
    }
}
