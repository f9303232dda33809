/*
 * A row widget with a single-line title and a thin black rule under it. The label and rule are
 * created on the first setLabel call. Later calls only change the text.
 */
package com.samsung.app.ui.search;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.app.ui.text.font.FontCache;
import com.samsung.app.ui.text.font.TextStyle;
import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;

public class SearchItemBase extends SGWidget {
   /**
    * The title box is 850 by 100. The rule's offset of 102 puts it just below the label.
    */
   private static final SGVector2f TITLE_SIZE = new SGVector2f(850.0F, 100.0F);
   private static final SGVector2f SCALE = new SGVector2f(1.0F, 1.0F);
   private static final SGVector2f LABEL_OFFSET = new SGVector2f(0.0F, 102.0F);
   private final Context context;
   private SGLabel label;

   public SearchItemBase(SGVector2f aSize, Context aContext) {
      super(aSize);
      this.context = aContext;
   }

   public final void setLabel(String Title) {
      if(this.label == null) {
         // The placeholder text is replaced by the setText call at the end of this method.
         SGLabel label = new SGLabel(this.context, TITLE_SIZE, "empty");
         label.setSingleLine();
         label.setEllipsize(TextUtils.TruncateAt.END);
         // Looks up the style by the font's string form at size 55. A color of -1 is opaque white
         // in ARGB. The style carries a null typeface if that name was never loaded into the
         // cache.
         TextStyle style = FontCache.getInstance().getStyle(FontFace.MPR.toString(), 55.0F, -1);
         style.applyTo(label);
         this.label = label;
         this.addWidget(this.label);
         SGWidgetImage separator = new SGWidgetImage(SCALE, -16777216);
         separator.setScale(TITLE_SIZE.getX(), SCALE.getY());
         separator.setPosition(LABEL_OFFSET);
         this.addWidget(separator);
      }

      this.label.setText(Title);
   }
}
