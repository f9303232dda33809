/*
 * Base class for change delivery. attach stores a weak reference to an ObservableSource, and
 * refreshItems copies its still-live listeners into a list. Subclasses implement post using
 * getItems. detach drops the source and empties the list.
 */
package com.samsung.database;

import com.samsung.app.ui.data.ItemCollection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionObserver {

    private final List items;
    /**
     * Kept weak so the observer does not keep its source alive. It stays null until attach and
     * becomes null again after detach, and refreshItems then yields no listeners.
     */
    private WeakReference observable;

    protected CollectionObserver() {
        this.items = new ArrayList();
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void post(ChangeType flag, ItemCollection collection);

    public void onStart() {
    }

    public void onStop() {
    }

    protected void attach(ObservableSource source) {
        observable = new WeakReference(source);
    }

    protected void detach() {
        observable = null;
        items.clear();
    }

    protected final List getItems() {
        return items;
    }

    /**
     * Each entry of the source's observer set is cast to WeakReference and then to
     * CollectionListener. Cleared entries are removed from the source's own set through the
     * iterator, so this call also prunes the source.
     */
    protected final void refreshItems() {
        items.clear();

        ObservableSource source = null;

        if (observable != null) {
            source = (ObservableSource) observable.get();
        }

        if (source != null) {
            Iterator iter = source.getObservers().iterator();

            while (iter.hasNext()) {
                CollectionListener listener = (CollectionListener) ((WeakReference) iter.next()).get();
                if (listener != null) {
                    items.add(listener);
                } else {
                    iter.remove();
                }
            }
        }
    }
}
