/*
 * Holds the view type restored by StateSaver, which is UNKNOWN until set; the constructor ignores
 * its StateSaver argument.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.ViewType;

public final class ViewTypeHolder
{
    private ViewType viewType;
    
    public ViewTypeHolder(final StateSaver stateSaver) {
        this.viewType = ViewType.UNKNOWN;
    }
    
    public final ViewType getViewType() {
        return this.viewType;
    }
    
    public final void setViewType(final ViewType viewType) {
        this.viewType = viewType;
    }
}
