/*
 * Keys for bar buttons and images; SHADOW and CLOSE only select bitmaps, not buttons.
 */
package com.samsung.app.ui.menu;

public enum BarButton {
   BACK,
   CAMERA,
   MENU,
   CLOSE,
   SHADOW,
   ACCEPT,
   DISCARD,
   APPLY;

}
