/*
 * A process-wide cache of typefaces keyed by font name, created lazily on first use. A
 * ResourceCache must be set with setProvider before load, because load asks it for every name a
 * FontNameProvider lists. getStyle then wraps the cached typeface with a size and color. clear
 * drops the cache and the instance, so the next getInstance starts empty and with no
 * ResourceCache.
 */
package com.samsung.app.ui.text.font;

import android.graphics.Typeface;

import com.samsung.android.media.support.ResourceCache;

import java.util.HashMap;
import java.util.Map;

public final class FontCache {
   private static FontCache instance = null;
   private ResourceCache provider;
   private Map typefaces;

   private FontCache() {
      this.typefaces = new HashMap();
   }

   public static void clear() {
      if(instance != null) {
         instance.provider = null;
         instance.typefaces.clear();
         instance = null;
      }

   }

   public static void setProvider(ResourceCache provider) {
      getInstance().provider = provider;
   }

   public static FontCache getInstance() {
      if(instance == null) {
         instance = new FontCache();
      }

      return instance;
   }

   public final TextStyle getStyle(String name, float size, int color) {
      // An unknown name gives a style with a null typeface rather than an error.
      Typeface tf = (Typeface)this.typefaces.get(name);
      return new TextStyle(tf, size, color);
   }

   public final boolean load(FontNameProvider provider) {
      boolean succeeded = false;
      // Returns false only for a null name provider. Otherwise every listed name is stored and the
      // result is true.
      if(provider != null) {
         String[] names;
         int length = (names = provider.getNames()).length;

         for(int i = 0; i < length; ++i) {
            String fontName = names[i];
            Typeface typeFace = this.provider.getTypeface(fontName);
            // A repeated name overwrites the earlier entry, so the last load wins.
            this.typefaces.put(fontName, typeFace);
         }

         succeeded = true;
      }

      return succeeded;
   }
}
