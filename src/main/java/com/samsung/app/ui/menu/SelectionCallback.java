/*
 * Receives bar actions; CameraClickListener calls onPrimaryAction when the camera button is
 * clicked.
 */
package com.samsung.app.ui.menu;

public interface SelectionCallback {
   void onPrimaryAction();

   void onSecondaryAction();
}
