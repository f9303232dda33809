/*
 * Runnable posted to the sync thread's handler. It turns one action and one item collection into a
 * broadcast intent through the owner's broadcaster and sends it.
 */
package com.samsung.app.core;

import android.content.Intent;

import com.samsung.app.ui.data.ItemCollection;

final class BroadcastTask implements Runnable
{
    private SyncAction action;
    private ItemCollection mediaSet;
    private SyncThread owner;
    
    BroadcastTask(final SyncThread owner, final SyncAction action, final ItemCollection mediaSet) {
        this.owner = owner;
        this.action = action;
        this.mediaSet = mediaSet;
    }
    
    @Override
    public final void run() {
        final Intent buildIntent = this.owner.broadcaster.buildIntent(this.action, this.mediaSet);
        // buildIntent returns null when there is no context or the collection is null or empty,
        // and then nothing is sent.
        if (buildIntent != null) {
            this.owner.broadcaster.sendIntent(buildIntent);
        }
    }
}
