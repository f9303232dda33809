/*
 * Builds the view for a view type; TransitionController treats a null result as an unknown type.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;

public interface ViewFactory {
    BaseView createView(ViewType viewType);
}
