/*
 * Turns a string into a bitmap by configuring a throwaway TextView from the stored style, laying
 * it out at exactly the bitmap's size, and drawing its drawing cache through one reused Canvas.
 * The style setters only change fields, so they affect the renderText calls that follow.
 */
package com.samsung.android.media.support.util.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.sgi.base.SGVector2f;

public final class TextRenderer {
    private Context context;
    private Canvas canvas;
    private int textSize = 14;
    /**
     * The default size is 14sp until setTextSize switches the unit to pixels.
     */
    private int textUnit = TypedValue.COMPLEX_UNIT_SP;
    private Typeface typeface;
    private int textColor = Color.WHITE;
    private int gravity = Gravity.CENTER;
    /**
     * Left, top, right, bottom order for setPadding; stays all zero here.
     */
    private int[] padding = new int[4];

    public TextRenderer(Context context) {
        this.context = context;
        canvas = new Canvas();
    }

    public final void setTextColor(int color) {
        textColor = color;
    }

    /**
     * The second argument is not read, and size is always taken as pixels.
     */
    public final void setTextSize(int size, int ignored) {
        textSize = size;
        textUnit = TypedValue.COMPLEX_UNIT_PX;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The unit argument is not read; this restores the 14sp default.
     */
    public final void resetTextSize(int unit) {
        textSize = 14;
        textUnit = TypedValue.COMPLEX_UNIT_SP;
    }

    public final Bitmap renderText(SGVector2f size, String text) {
        // Sizes are rounded, so 99.6 by 20.4 gives 100 by 20; a dimension that rounds to zero or
        // less makes createBitmap throw.
        final Bitmap cache = Bitmap.createBitmap(Math.round(size.getX()), Math.round(size.getY()), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(cache);

        TextView textView = new TextView(context);

        textView.setTextColor(textColor);
        textView.setTextSize(textUnit, textSize);
        textView.setGravity(gravity);
        textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        textView.setText(text);

        // EXACTLY forces the view to the bitmap's size, so gravity places the text within it.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);

        textView.measure(widthMeasureSpec, heightMeasureSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }

        textView.setDrawingCacheEnabled(true);
        Bitmap bitmap = textView.getDrawingCache();
        // With no cache, the returned bitmap stays fully transparent.
        if(bitmap != null) {
            Paint paint = null;
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        textView.setDrawingCacheEnabled(false);

        return cache;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
