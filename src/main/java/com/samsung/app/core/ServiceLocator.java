/*
 * Process-wide lazy singleton holding the view controller, loader listener, state saver,
 * collection hierarchy and image recognition client. Other classes reach these through
 * getInstance. The setters only store references, and reset drops the instance so the next
 * getInstance builds an empty one. initRecognition disconnects and replaces any existing client,
 * while connectRecognition and releaseRecognition act only when a client is present.
 */
package com.samsung.app.core;

import android.content.Context;

import com.samsung.android.sgi.imagebrowser.service.recognition.ImageRecognitionClient;
import com.samsung.database.CollectionListener;

public final class ServiceLocator {
    /**
     * Created on the first getInstance call and cleared by reset; isInitialized checks it without
     * creating it.
     */
    private static ServiceLocator instance;

	private ImageRecognitionClient recognitionService;
    private TransitionController viewController;
    private LoaderController listener;
	private StateSaver cacheController;
	private CollectionHierarchy viewHistory;
    
    private ServiceLocator() {
        // hide constructor
    }

    /**
     * The instance is detached first, then its fields are cleared. Only the view history gets
     * release() before being dropped; the other references are set to null.
     */
    public static void reset() {
        if (instance != null) {
            ServiceLocator buf = instance;
            instance = null;
            buf.viewController = null;
            if (buf.viewHistory != null) {
                buf.viewHistory.release();
                buf.viewHistory = null;
            }
            buf.cacheController = null;
            buf.recognitionService = null;
            buf.listener = null;
        }
        instance = null;
    }

    /**
     * Never returns null; after reset it returns a fresh instance whose fields are all null.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
    
    public static boolean isInitialized() {
    	return instance != null;
    }

    /**
     * The previous client is disconnected first, so at most one client is held at a time.
     */
    public final void initRecognition(Context context, CollectionListener modelsLoader) {
        releaseRecognition();
        this.recognitionService = new ImageRecognitionClient(context, modelsLoader);
    }

    public final void setViewController(TransitionController value) {
        this.viewController = value;
    }

    public final void setListener(LoaderController value) {
        this.listener = value;
    }
    
    public final void setCacheController(StateSaver value) {
        this.cacheController = value;
    }
    
    public final void setViewHistory(CollectionHierarchy value) {
       this.viewHistory = value;
    }

    public final TransitionController getViewController() {
        return this.viewController;
    }

    public final CollectionHierarchy getViewHistory() {
        return this.viewHistory;
    }

    public final StateSaver getCacheController() {
        return this.cacheController;
    }

    public final ImageRecognitionClient getRecognitionService() {
        return this.recognitionService;
    }

    /**
     * Does nothing when no client has been created yet or releaseRecognition has already run.
     */
    public final void connectRecognition() {
        if (this.recognitionService != null) {
            this.recognitionService.connect();
        }
    }

    public final void releaseRecognition() {
        if (this.recognitionService != null) {
            this.recognitionService.disconnect();
            this.recognitionService = null;
        }
    }
    
    public final LoaderController getListener() {
        return this.listener;
    }
}
