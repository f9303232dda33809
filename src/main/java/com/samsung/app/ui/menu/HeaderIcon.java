/*
 * Header icons, each bound to an image asset path that toString returns in place of the constant
 * name.
 */
package com.samsung.app.ui.menu;

public enum HeaderIcon {
   NONE(""),
   ALBUM("Images/ViewHeader/album_icon.png"),
   LIVE_COLLECTION("Images/ViewHeader/list_icon.png");

   private final String path;

   private HeaderIcon(String path) {
      this.path = path;
   }

   @Override
   public final String toString() {
      return this.path;
   }
}
