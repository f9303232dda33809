/*
 * Stack of view types, each paired with optional data, with the top at the end of the list. Reads
 * on an empty stack return HOME_VIEW. saveState stores only the types, as ordinals, so
 * restoreState rebuilds pairs with null data. popToHome trims from the bottom rather than from the
 * top.
 */
package com.samsung.app.core;

import android.os.Bundle;
import android.util.Pair;

import com.samsung.app.ui.item.ViewType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewTypeStack {
    private static final String TAG;
    private List stack;

    static {
        TAG = ViewTypeStack.class.getSimpleName();
    }

    public ViewTypeStack() {
        this.stack = new ArrayList();
    }

    /**
     * Returns 0 for an empty stack, so callers check for emptiness before using the result as an
     * index.
     */
    private int topIndex() {
        int index;
        if (this.stack.isEmpty()) {
            index = 0;
        }
        else {
            index = this.stack.size() - 1;
        }

        return index;
    }

    /**
     * Returns the top type and removes it; an empty stack returns HOME_VIEW and stays empty.
     */
    public final ViewType pop() {
        ViewType viewType;
        if (this.stack.isEmpty()) {
            viewType = ViewType.HOME_VIEW;
        }
        else {
            viewType = (ViewType) ((Pair) this.stack.get(this.topIndex())).first;
        }

        if (!this.stack.isEmpty()) {
            this.stack.remove(this.topIndex());
        }

        return viewType;
    }

    /**
     * An empty stack writes no key, and restoring a bundle without the key leaves the stack empty.
     */
    public final void saveState(Bundle bundle) {
        if (!this.stack.isEmpty()) {
            int[] types = new int[this.stack.size()];
            Iterator iterator = this.stack.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                types[i] = ((ViewType) ((Pair) iterator.next()).first).ordinal();
                ++i;
            }

            bundle.putIntArray("STATE_CONTROLLER_VIEW_TYPE_STACK",
                    types);
            return;
        }
    }

    public final void push(ViewType viewType, Object data) {
        this.stack.add(new Pair(viewType, data));
    }

    /**
     * Removes the last HOME_VIEW entry and every entry below it, keeping only what was pushed
     * after it. Example: types HOME, A, HOME, B give lastHome 2 and three removals at index 0,
     * leaving B. With no HOME_VIEW, lastHome stays -1 and nothing is removed.
     */
    public final void popToHome() {
        // entries are pairs, so look up the last home view by its type
        int lastHome = -1;
        for (int i = this.stack.size() - 1; i >= 0; --i) {
            if (((Pair) this.stack.get(i)).first == ViewType.HOME_VIEW) {
                lastHome = i;
                break;
            }
        }
        int removed = 0;
        while (removed <= lastHome) {
            this.stack.remove(0);
            ++removed;
        }
    }

    /**
     * Clears first, so a bundle with no array, or with an empty one, leaves an empty stack.
     */
    public final void restoreState(Bundle bundle) {
        this.stack.clear();
        int[] types = bundle.getIntArray(
                "STATE_CONTROLLER_VIEW_TYPE_STACK");
        if ((types != null)) {
            if (types.length == 0) {
            }
            else {
                int count = types.length;
                int i;
                for (i = 0; i < count; ++i) {
                    // Each ordinal maps back through ViewType.values(), so the enum order must
                    // match the order used when saving.
                    ViewType viewType = ViewType.values()[types[i]];
                    this.stack.add(new Pair(viewType, null));
                }

                return;
            }
        }
    }

    /**
     * Returns the type just below the top, or HOME_VIEW when there are fewer than two entries.
     * Example: A, B, C gives B.
     */
    public final ViewType peekPrevious() {
        ViewType viewType = this.stack.size() > 1 ? (ViewType) ((Pair) this.stack.get(this.topIndex() - 1)).first :
                ViewType.HOME_VIEW;
        return viewType;
    }

    /**
     * Returns the top pair itself, or a new HOME_VIEW pair with null data when the stack is empty;
     * nothing is removed.
     */
    public final Pair peek() {
        Pair top = new Pair(ViewType.HOME_VIEW, null);
        if (!this.stack.isEmpty()) {
            top = (Pair) this.stack.get(this.topIndex());
        }

        return top;
    }

    /**
     * Returns the oldest entry still present, or HOME_VIEW when the stack is empty.
     */
    public final ViewType getBottomType() {
        ViewType viewType;
        if (this.stack.isEmpty()) {
            viewType = ViewType.HOME_VIEW;
        }
        else {
            viewType = (ViewType) ((Pair) this.stack.get(0)).first;
        }

        return viewType;
    }

    public final ViewType getTopType() {
        ViewType viewType;
        if (this.stack.isEmpty()) {
            viewType = ViewType.HOME_VIEW;
        }
        else {
            viewType = (ViewType) ((Pair) this.stack.get(this.topIndex())).first;
        }

        return viewType;
    }
}
