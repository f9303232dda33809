/*
 * Edit text box that sends the back key to the owning view instead of handling it itself, and
 * passes every other key event to the base text box. The owning view is held only weakly, so if it
 * has been collected the back key-down is still reported as handled and never reaches the text
 * box.
 */
package com.samsung.android.sgi.imagebrowser.search;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGKeyAction;
import com.samsung.android.sdk.sgi.ui.SGKeyEvent;
import com.samsung.android.sdk.sgi.widgets.SGEditTextBox;
import com.samsung.app.ui.item.BaseView;

import java.lang.ref.WeakReference;

final class BackAwareEditTextBox extends SGEditTextBox
{

   private final WeakReference viewRef;

   public BackAwareEditTextBox(Context context, SGVector2f size, BaseView delegate)
   {
      super(context, size);
      this.viewRef = new WeakReference(delegate);
   }

   @Override
   public final boolean onKeyEvent(SGKeyEvent sgKeyEvent)
   {
      boolean result;

      // Back key pressed: let the owning view handle it
      if ((4 == sgKeyEvent.getKeyCode()) && (sgKeyEvent.getKeyAction() == SGKeyAction.ON_KEY_DOWN))
      {
         // A null view is skipped, and the key is still consumed.
         BaseView view = (this.viewRef == null) ? null : (BaseView) this.viewRef.get();
         if (view != null)
         {
            view.isBackKeyHandled();
         }

         result = true;
      }
      else
      {
         result = super.onKeyEvent(sgKeyEvent);
      }

      return result;
   }
}
