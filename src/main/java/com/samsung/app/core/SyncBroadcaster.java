/*
 * Broadcasts changes to image items to receivers in this app's package. start creates and starts a
 * low-priority sync thread. queueSync keeps only the Image items of a set and hands them to that
 * thread. The thread builds an intent holding the action ordinal, the main flag and the item ids,
 * and sends it through the stored context. stop interrupts the thread, which makes its looper
 * quit, and drops it, so later queueSync calls return early.
 */
package com.samsung.app.core;

import android.content.Context;
import android.content.Intent;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;

import java.util.Iterator;

public final class SyncBroadcaster
{
    public static final String TAG;
    /**
     * Shared by all instances; it is appended to the intent action and also sent as an extra.
     */
    private static boolean isMain;
    private Context context;
    private SyncThread syncThread;
    
    static {
        TAG = SyncBroadcaster.class.getSimpleName();
    }
    
    public static String getSyncAction() {
        return "com.samsung.android.sgi.imagebrowser.sync";
    }
    
    public static void setMain(final boolean isMain) {
        SyncBroadcaster.isMain = isMain;
    }
    
    public static String getMainExtraKey() {
        return "IS_MAIN";
    }
    
    public static String getActionExtraKey() {
        return "ACT";
    }
    
    public static String getPayloadExtraKey() {
        return "PAY";
    }
    
    public final void start(final Context context) {
        this.context = context;
        (this.syncThread = new SyncThread(this)).start();
    }
    
    public final void sendIntent(final Intent intent) {
        if (this.context != null) {
            this.context.sendBroadcast(intent);
        }
    }
    
    public final void queueSync(final SyncAction syncAction, final ItemCollection set) {
        if (this.syncThread == null) {
            return;
        }
        if (set != null && !set.isEmpty()) {
            for (final CollectionItem item : (Iterable<CollectionItem>) set) {
                if (item == null || item.getType() != ItemType.Image) {
                    break;
                }
            }
            // Only items of type Image are sent, and a set with none is dropped.
            final ItemCollection images = set.filterByType(ItemType.Image);
            if (images == null || images.isEmpty()) {
                return;
            }
            this.syncThread.enqueue(syncAction, images);
            return;
        }
        else {
            return;
        }
    }
    
    protected final Intent buildIntent(final SyncAction syncAction, final ItemCollection set) {
        Intent intent = null;
        if (this.context != null && set != null && !set.isEmpty()) {
            final Context context = this.context;
            intent = new Intent();
            // The action text ends with true or false from isMain, so main and non-main senders
            // use different actions.
            intent.setAction(getSyncAction() + SyncBroadcaster.isMain);
            intent.putExtra(getMainExtraKey(), SyncBroadcaster.isMain);
            intent.putExtra(getActionExtraKey(), syncAction.ordinal());
            // Ids are copied in iteration order; for example, three items give a three-element
            // array.
            final long[] ids = new long[set.size()];
            final Iterator<CollectionItem> iterator = set.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                ids[index] = iterator.next().getId();
                ++index;
            }
            intent.putExtra(getPayloadExtraKey(), ids);
            // Limits delivery to this app's own package.
            intent.setPackage(context.getApplicationContext().getPackageName());
        }
        return intent;
    }
    
    /**
     * Must follow start, because it uses the thread without a null check.
     */
    public final void stop() {
        this.syncThread.interrupt();
        this.syncThread = null;
    }
}
