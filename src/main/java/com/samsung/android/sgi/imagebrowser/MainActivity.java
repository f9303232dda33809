/*
 * Hosts the image browser view and ties app-wide services to the activity lifecycle. A static weak
 * reference lets only one instance run the browser. A new instance that finds a live predecessor
 * flags that predecessor for exit, shows a placeholder layout and posts ActivityRecreateRunnable
 * after 4000 ms; its recreated flag then makes its later callbacks skip all service work.
 * Otherwise onCreate registers two receivers and builds ImageBrowserView, and onDestroy releases
 * the presenter, the database, the caches and the pools.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.DebugLog;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.pool.WidgetPool;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncBroadcaster;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.memory.MemoryTrimmer;
import com.samsung.app.ui.text.font.FontCache;

import java.lang.ref.WeakReference;

public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Held weakly, so this static field alone does not keep a destroyed activity reachable.
     * onCreate treats a null or cleared reference as meaning no instance is running.
     */
    private static WeakReference<MainActivity> instanceRef;
    private ImageBrowserView viewPresenter;
    private final MemoryTrimmer memoryListener = new TrimMemoryCallback();
    /**
     * Set only in an instance that found a live predecessor. Such an instance never builds a
     * presenter, so the lifecycle callbacks check this flag before touching ServiceLocator or
     * viewPresenter.
     */
    private boolean recreated;
    /**
     * Set on the older instance by its replacement, so that the older instance's onDestroy keeps
     * the process alive instead of calling System.exit.
     */
    private boolean exitRequested;
    private BroadcastReceiver imageCaptureReceiver;
    private BroadcastReceiver storageReceiver;

    /**
     * Runs both from onCreate and from every non-recreated onResume, so the shader resets repeat
     * on each resume.
     */
    private static void initializeSdk() {
        SyncBroadcaster.setMain(true);
        SwitchPolicyFactory.resetLayerShader();
        SwitchPolicyFactory.resetShaders();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. RESULT_OK reports a ready image to the presenter's
        // listener, and any other result reports a discarded one.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    this.viewPresenter.getEventListener().onImageReady();
                } else {
                    this.viewPresenter.getEventListener().onImageDiscarded();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the earlier instance is still reachable, this one returns before replacing
        // instanceRef or registering any receiver. That is why a recreated onDestroy has nothing
        // to unregister.
        if (instanceRef != null) {
            MainActivity old = instanceRef.get();
            if (old != null) {
                this.recreated = true;
                old.exitRequested = true;
                setContentView(R.layout.process_data_view);
                new Handler().postDelayed(new ActivityRecreateRunnable(this), 4000);
                return;
            }
        }

        instanceRef = new WeakReference<MainActivity>(this);
        initializeSdk();
        this.imageCaptureReceiver = new ActivityLauncherReceiver(this);
        IntentFilter imageFilter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        registerReceiver(this.imageCaptureReceiver, imageFilter);
        this.storageReceiver = new MainSyncBroadcastReceiver(true);
        // The filter action is the sync action string with the text false appended by string
        // concatenation.
        IntentFilter storageIntent = new IntentFilter(SyncBroadcaster.getSyncAction() + false);
        registerReceiver(this.storageReceiver, storageIntent);
        Object[] params = new Object[1];
        DebugLog.enable(true);
        params = new Object[2];
        params[0] = this;
        params[1] = Process.myPid();

        params = new Object[1];
        params[0] = savedInstanceState;

        params = new Object[1];
        params[0] = getApplicationContext();

        params = new Object[1];
        params[0] = getApplicationContext().getPackageName();

        String action = getIntent().getAction();

        // ACTION_VIEW intents end in an IllegalAccessError, so this activity serves only the
        // browsing entry path.
        if (Intent.ACTION_VIEW.equals(action)) {
            params = new Object[1];
            params[0] = ContentUris.parseId(getIntent().getData()) + " ACTION_VIEW!!!!!!!!";

            throw new IllegalAccessError("use ViewActivity!");
        } else {
            params = new Object[1];
            params[0] = TAG;

            this.viewPresenter = new ImageBrowserView(this);
            boolean start = true;
            if (this.viewPresenter == null) {
                start = false;
            } else {
                this.viewPresenter.setSelectedId(-1);
                this.viewPresenter.setLoaderManager(getLoaderManager());
            }

            if (start) {
                setContentView(this.viewPresenter);
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (this.recreated) {
            super.onDestroy();
        } else {
            if (this.viewPresenter != null) {
                this.viewPresenter.releaseResources();
                this.viewPresenter = null;
            }

            ServiceLocator.getInstance().releaseRecognition();
            ServiceLocator.getInstance().getListener().terminate();

            if (ImageDatabase.isAvailable()) {
                ImageDatabase.getInstance().close();
            }

            unregisterReceiver(this.imageCaptureReceiver);
            unregisterReceiver(this.storageReceiver);
            ServiceLocator.getInstance().getViewHistory().clear();
            ResourceCache.release();
            MediaScannerManager.release();
            ServiceLocator.reset();
            SwitchPolicyFactory.clearPolicies();
            FontCache.clear();
            WidgetPool.destroy();

            // Swaps in an empty layout so that the released presenter view is no longer the
            // content view.
            this.setContentView(new LinearLayout(this));

            // A replaced instance clears the static reference and lets the process live on for its
            // successor's delayed runnable. Otherwise System.exit(0) ends the whole process after
            // teardown.
            if (this.exitRequested) {
                instanceRef = null;
                super.onDestroy();
            } else {
                super.onDestroy();
                System.exit(0);
            }
        }
    }

    /**
     * Consumes every key-up by returning true without calling the superclass, so default key-up
     * handling never runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res;

        res = true;
        return res;
    }

    /**
     * Stops the shared view controller and suspends the presenter. Both steps are skipped for a
     * recreated instance.
     */
    @Override
    protected void onPause() {
        Object[] params = new Object[1];
        params[0] = "onPause " + this.isFinishing();
        super.onPause();
        if (!this.recreated) {
            ServiceLocator.getInstance().getViewController().setRunning(false);
            this.viewPresenter.suspend();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Object[] params = new Object[1];
        params[0] = "onRestoreInstanceState " + savedInstanceState;
        super.onRestoreInstanceState(savedInstanceState);
        if (!this.recreated) {
            ServiceLocator.getInstance().getCacheController().restoreState(savedInstanceState);
        }

    }

    /**
     * Resets the shader state before the superclass call. It then restarts the view controller, if
     * one exists, and resumes the presenter.
     */
    @Override
    protected void onResume() {
        if (this.recreated) {
            super.onResume();
        } else {
            initializeSdk();
            super.onResume();
            if (ServiceLocator.getInstance().getViewController() != null) {
                ServiceLocator.getInstance().getViewController().setRunning(true);
            }

            if (this.viewPresenter != null) {
                this.viewPresenter.resume();
            }

        }
    }

    /**
     * Cache controller state goes into the Bundle only for a non-recreated instance, matching the
     * restore in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!this.recreated) {
            ServiceLocator.getInstance().getCacheController().saveState(outState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        Object[] params = new Object[1];
        params[0] = "onStop " + this.isFinishing();

        super.onStop();
    }

    /**
     * The trim level reaches TrimMemoryCallback only when this instance owns the services.
     */
    @Override
    public void onTrimMemory(int onLowMemory) {
        super.onTrimMemory(onLowMemory);

        if (!this.recreated) {
            this.memoryListener.trimMemory(onLowMemory);
        }

    }
}
