/*
 * Drives two loaders through a LoaderManager: id 2 runs the thumbnail callbacks and id 3 runs an
 * album loader for one bucket. initialize must come first. It stores the manager and the result
 * host as weak references and creates both loaders, and starting is skipped once either reference
 * has been cleared. start launches the thumbnail loader, and only the first call does so. refresh
 * pauses the album loader and restarts it for a bucket, setPlaying switches the run state, and
 * terminate destroys both loaders and stops them.
 */
package com.samsung.app.core;

import android.app.LoaderManager;
import android.content.Context;

import com.samsung.imagedata.ImageDataLoader;
import com.samsung.imagedata.ParserState;
import com.samsung.media.query.ResultListener;
import com.samsung.media.snapshot.AlbumLoaderCallbacks;

import java.lang.ref.WeakReference;

public class LoaderController
{
    private static final String TAG;
    private Context context;
    /**
     * Held weakly so this controller does not keep the host alive; read through getHost.
     */
    private WeakReference hostRef;
    private ImageDataLoader albumLoader;
    private WeakReference loaderManagerRef;
    /**
     * Set by the first thumbnail start and never cleared, so later start calls do not call
     * initLoader again.
     */
    private boolean loaderStarted;
    private AlbumLoaderCallbacks thumbnailLoader;
    
    static 
    {
        TAG = LoaderController.class.getSimpleName();
    }
    
    private void startLoader(final int bucket, final boolean thumbnail) {
        final ResultListener host = this.getHost();
        final LoaderManager loaderManager = this.getLoaderManager();
        if (host != null && loaderManager != null) {
            // Pausing first destroys loader 3, so the initLoader below creates a new one instead
            // of reusing the existing loader. This also happens on thumbnail starts.
            this.pause();
            // loader 2 runs the thumbnail callbacks, loader 3 the album loader
            if (thumbnail) {
                if (!this.loaderStarted) {
                    loaderManager.initLoader(2, null, this.thumbnailLoader);
                    this.loaderStarted = true;
                }
            }
            else {
                this.albumLoader.setBucket(bucket);
                loaderManager.initLoader(3, null, this.albumLoader);
                setLoaderState(this.albumLoader, ParserState.RUN);
            }
        }
    }
    
    /**
     * Tolerates a null loader, which occurs before initialize has run.
     */
    private static void setLoaderState(final ImageDataLoader imageDataLoader, final ParserState state) {
        if (imageDataLoader != null) {
            imageDataLoader.setState(state);
            return;
        }
    }
    
    private void destroyLoader(final int loaderId) {
        final LoaderManager loaderManager = this.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.destroyLoader(loaderId);
        }
    }
    
    private LoaderManager getLoaderManager() {
        LoaderManager loaderManager;
        if (this.loaderManagerRef == null) {
            loaderManager = null;
        }
        else {
            loaderManager = (LoaderManager)this.loaderManagerRef.get();
        }
        return loaderManager;
    }
    
    private ResultListener getHost() {
        ResultListener resultListener;
        if (this.hostRef == null) {
            resultListener = null;
        }
        else {
            resultListener = (ResultListener)this.hostRef.get();
        }
        return resultListener;
    }
    
    /**
     * Bucket 0 is passed only to fill the parameter; the thumbnail path does not read it.
     */
    public final void start() {
        this.startLoader(0, true);
    }
    
    /**
     * Pauses and destroys loader 3, then sets the bucket, creates the loader again and marks it
     * RUN.
     */
    public final void refresh(final int bucket) {
        this.startLoader(bucket, false);
    }
    
    /**
     * Must run before start or refresh, which use both loaders created here.
     */
    public final void initialize(final Context context, final LoaderManager loaderManager, final ResultListener host) {
        this.context = context;
        this.loaderManagerRef = new WeakReference(loaderManager);
        this.hostRef = new WeakReference(host);
        (this.thumbnailLoader = new AlbumLoaderCallbacks()).start(context, this.getHost());
        (this.albumLoader = new ImageDataLoader()).initialize(context, this.getHost());
    }
    
    /**
     * The album loader follows playing (RUN or PAUSED). The thumbnail loader receives
     * setPaused(playing), which its prefetch thread reads as "run", so it also runs while playing.
     */
    public final void setPlaying(final boolean playing) {
        ParserState state;
        if (playing) {
            state = ParserState.RUN;
        }
        else {
            state = ParserState.PAUSED;
        }
        setLoaderState(this.albumLoader, state);
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.setPaused(playing);
        }
    }
    
    /**
     * Destroys loader 3 and recreates it with its current bucket, without changing its parser
     * state.
     */
    public final void restartAlbumLoader() {
        final LoaderManager loaderManager = this.getLoaderManager();
        if (loaderManager != null && this.albumLoader != null) {
            loaderManager.destroyLoader(3);
            loaderManager.initLoader(3, null, this.albumLoader);
        }
    }
    
    /**
     * Destroys both loaders, then moves the album loader from the PAUSED state that pause leaves
     * it in to TERMINATE, and cancels the thumbnail callbacks.
     */
    public final void terminate() {
        this.destroyLoader(3);
        this.destroyLoader(2);
        this.pause();
        setLoaderState(this.albumLoader, ParserState.TERMINATE);
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.cancel();
        }
    }
    
    /**
     * Destroys loader 3 and marks the album loader PAUSED; loader 2 and the thumbnail callbacks
     * keep running.
     */
    public final void pause() {
        final ImageDataLoader albumLoader = this.albumLoader;
        this.destroyLoader(3);
        setLoaderState(albumLoader, ParserState.PAUSED);
    }
}
