/*
 * A fixed typeface, text size and color that can be copied onto any SGLabel.
 */
package com.samsung.app.ui.text.font;

import android.graphics.Typeface;

import com.samsung.android.sdk.sgi.widgets.SGLabel;

public class TextStyle {
   private Typeface typeface;
   private float size;
   private int color;

   private TextStyle() {
   }

   public TextStyle(Typeface aTypeface, float aSize, int aColor) {
      this();
      this.typeface = aTypeface;
      this.size = aSize;
      this.color = aColor;
   }

   /**
    * Sets all three label properties. A null typeface is passed to the label as is.
    */
   public void applyTo(SGLabel aLabel) {
      aLabel.setTypeFace(this.typeface);
      aLabel.setTextSize(this.size);
      aLabel.setTextColor(this.color);
   }
}
