/*
 * Saves and restores app navigation state in a Bundle. saveState clears the bundle and writes the
 * database mode, the current view type, and the history and view controller state. If any step
 * throws, it clears the bundle again so no partial state is kept. restoreState hands the bundle
 * back to the history and the view controller and records the saved view type in the holder, with
 * UNKNOWN as the default.
 */
package com.samsung.app.core;

import android.os.Bundle;

import com.samsung.android.media.support.DebugLog;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.PlaceholderView;
import com.samsung.app.ui.item.ViewType;

public final class StateSaver
{
    private ViewTypeHolder viewTypeHolder;
    
    public StateSaver() {
        this.viewTypeHolder = new ViewTypeHolder(this);
    }
    
    public final ViewTypeHolder getViewTypeHolder() {
        return this.viewTypeHolder;
    }
    
    public final void saveState(final Bundle bundle) {
        bundle.clear();
        try {
            // Stays NOT_INITED when the database has not been set up; a read-only database counts
            // as the test environment.
            EnvironmentMode environmentMode = EnvironmentMode.NOT_INITED;
            if (ImageDatabase.isInitialized()) {
                if (ImageDatabase.getInstance().isReadOnly()) {
                    environmentMode = EnvironmentMode.TEST_ENVIRONMENT;
                }
                else {
                    environmentMode = EnvironmentMode.REAL_ENVIRONMENT;
                }
            }
            bundle.putInt("ENV_MODE", environmentMode.ordinal());
            final BaseView currentView = ServiceLocator.getInstance().getViewController().getCurrentView();
            if (currentView != null) {
                final ViewType viewType = currentView.getViewType();
                // Stored as an ordinal, so restoreState depends on ViewType keeping its order.
                bundle.putInt("CURRENT_VIEW_TYPE", viewType.ordinal());
                // Placeholder views add their own entries through a static hook.
                if (currentView instanceof PlaceholderView) {
                    PlaceholderView.onSaveState(bundle);
                }
            }
            ServiceLocator.getInstance().getViewHistory().saveState(bundle);
            ServiceLocator.getInstance().getViewController().saveState(bundle);
        }
        catch (Exception ex) {
            DebugLog.logException("ApplicationPersistencyController", "onSaveInstanceState() failed. Exception ", ex);
            bundle.clear();
        }
    }
    
    public final void restoreState(final Bundle bundle) {
        ServiceLocator.getInstance().getViewHistory().restoreState(bundle);
        ServiceLocator.getInstance().getViewController().restoreState(bundle);
        // A bundle without the key, such as one cleared by a failed save, yields UNKNOWN.
        final ViewType viewType = ViewType.values()[bundle.getInt("CURRENT_VIEW_TYPE", ViewType.UNKNOWN.ordinal())];
        this.viewTypeHolder.setViewType(viewType);
    }
}
