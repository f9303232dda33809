/*
 * Holds an image id that is fixed at construction and a path that may be set later; toString
 * prints only the id.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

public final class ImageEntry {
   private long id;
   private String path;

   public ImageEntry(long id) {
      this.id = id;
   }

   public ImageEntry(long id, String path) {
      this(id);
      this.path = path;
   }

   public final String getPath() {
      return this.path;
   }

   public final void setPath(String path) {
      this.path = path;
   }

   public final long getId() {
      return this.id;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.id);
   }
}
