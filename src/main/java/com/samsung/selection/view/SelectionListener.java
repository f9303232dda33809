/*
 * Callback fired when a pressed SelectableView receives a touch UP.
 */
package com.samsung.selection.view;

public interface SelectionListener {
    void onSelected();
}
