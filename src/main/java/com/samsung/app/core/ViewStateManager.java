/*
 * Tracks the previous, current and next views of a transition, a changed flag and the swipe mode.
 * It forwards back-stack work to its own ViewTypeStack. Entries are pushed as a view type with
 * data and read back through the peek methods. They are popped one at a time or through popToHome,
 * and saved to or restored from a Bundle. The swipe mode starts as ALL and the view references
 * start as null.
 */
package com.samsung.app.core;

import android.os.Bundle;
import android.util.Pair;

import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

public final class ViewStateManager {
    private BaseView previous;
    private BaseView current;
    private SwipeDirection viewMode;
    private boolean changed;
    private BaseView next;
    /**
     * Only this stack is written to and read from the Bundle; the view references and the changed
     * flag are not part of saveState or restoreState.
     */
    private final ViewTypeStack stateHolder;

    public ViewStateManager() {
        this.stateHolder = new ViewTypeStack();
        this.viewMode = SwipeDirection.ALL;
    }

    public final BaseView getCurrent() {
        return this.current;
    }

    public final void saveState(Bundle bundle) {
        this.stateHolder.saveState(bundle);
    }

    public final void setCurrent(BaseView view) {
        this.current = view;
    }

    public final void setViewMode(SwipeDirection value) {
        this.viewMode = value;
    }

    public final void pushView(ViewType viewType, Object data) {
    	this.stateHolder.push(viewType, data);
    }

    public final void setChanged(boolean value) {
        this.changed = value;
    }

    public final void restoreState(Bundle bundle) {
        this.stateHolder.restoreState(bundle);
    }

    public final void setNext(BaseView view) {
        this.next = view;
    }

    /**
     * True once a next view has been set; setNext(null) makes it false again.
     */
    public final boolean hasNext() {
        return this.next != null;
    }

    public final BaseView getNext() {
        return this.next;
    }

    public final void setPrevious(BaseView view) {
        this.previous = view;
    }

    public final boolean isChanged() {
        return this.changed;
    }

    public final BaseView getPrevious() {
        return this.previous;
    }

    public final SwipeDirection getViewMode() {
        return this.viewMode;
    }

    /**
     * Reads the stack through peekPrevious rather than returning the current view field's type.
     */
    public final ViewType getCurrentViewType() {
        return stateHolder.peekPrevious();
    }

    /**
     * Returns the stack's top entry, which pushView stores as a view type together with its data.
     */
    public final Pair getSavedPair() {
        return this.stateHolder.peek();
    }

    /**
     * Pops one stack entry; the view references, mode and changed flag are left untouched.
     */
    public final void clearState() {
        this.stateHolder.pop();
    }

    /**
     * Delegates to popToHome; the view fields stay as they are.
     */
    public final void resetState() {
        this.stateHolder.popToHome();
    }

    public final ViewType getTopViewType() {
        return this.stateHolder.getTopType();
    }

    public final ViewType getBottomViewType() {
        return this.stateHolder.getBottomType();
    }
}
