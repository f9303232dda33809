/*
 * Bar modes, each tied in SelectionBar to its own set of right-hand buttons.
 */
package com.samsung.app.ui.menu;

public enum Mode {
   DEFAULT,
   COPY,
   MOVE,
   FILTER;

}
