/*
 * Draws one selection handle of an edit text box and turns its touches into listener callbacks.
 * The handle's image comes either from a resource id, turned into a bitmap that onDraw scales into
 * the widget's size rectangle, or from a Drawable drawn with bounds set to that rectangle. Each
 * setter clears the other source. A blue background layer shows until an image is set and is then
 * made transparent. Touch callbacks carry raw coordinates and the handle's index, so one listener
 * can tell several handles apart.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidgetCanvas;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

class SGDefaultSelectionPointer extends SGWidgetCanvas {

    private static final String LOG_TAG = "EditTextBox";

    /**
     * Identifies this handle in every listener callback; the controller treats the pointer with
     * index 2 as the text cursor.
     */
    private int mIndex = 0;

    private int mTextPosition = 0;
    /**
     * Minimum horizontal travel, in raw touch units, from the start position before a move is
     * reported.
     */
    private static final float mDefaultTouchTreshold = 5f;

    /**
     * Set on DOWN or by setOnTouchStartPosition and left alone on MOVE, so each reported move
     * delta is measured from where the drag began, not from the previous event.
     */
    float mStartPositionX = 0;
    float mEndPositionX = 0;

    SGLayerImage mBackgroundLayer = null;
    Bitmap mBitmap = null;
    Context mContext = null;
    Paint mPaint = null;

    Drawable mDrawable = null;
    /**
     * True only when mBitmap was rendered by this class; a BitmapDrawable's bitmap belongs to that
     * drawable and must not be recycled here.
     */
    private boolean mOwnsBitmap = false;

    SGDefaultSelectionPointerListener mPointerListener = null;
    /**
     * Source rectangle covering the whole bitmap; mSizeRect below is the destination covering the
     * widget, and onDraw scales one into the other.
     */
    Rect mBitmapRect = null;
    Rect mSizeRect = null;

    private SGVector2f mLocalCoordinates = null;

    public SGDefaultSelectionPointer(SGVector2f initialSize, Context context, SGDefaultSelectionPointerListener listener) {
        super(initialSize);

        mContext = context;
        initBackground(initialSize);

        mPointerListener = listener;
        setFocusable(true);

        // Destination for drawing, taken from the size the widget reports once constructed;
        // setSize keeps it current afterwards.
        mSizeRect = new Rect(0, 0,(int) this.getSize().getX(), (int)this.getSize().getY() );
    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        // A BitmapDrawable's own bitmap is returned without drawing anything.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Render other drawables into a bitmap of their intrinsic size, or the widget size if they have none
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, mSizeRect.width());
        // Bitmap.createBitmap rejects zero sizes, hence the floor of 1: a shape with no intrinsic
        // size in a 40 by 0 widget gets a 40 by 1 bitmap.
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, mSizeRect.height());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void initBackground(SGVector2f initialSize) {

        mBackgroundLayer = new SGLayerImage();
        mBackgroundLayer.setSize(initialSize);
        // Blue until setDrawable or setDrawableID makes it transparent, so a handle with no image
        // is still visible.
        mBackgroundLayer.setColor(Color.BLUE);

        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        decorator.addLayer(mBackgroundLayer);

    }

    public int getIndex() {
        return mIndex;
    }

    SGVector2f getLocalCoordinates() {
        return mLocalCoordinates;
    }

    float getOnTouchStartPosition() {
        return mStartPositionX;
    }

    public int getTextPosition() {
        return mTextPosition;
    }

    /**
     * True once either image source is set; setDrawable(null) alone does not make it true.
     */
    public boolean isInitialized() {
        if (mBitmap != null || mDrawable != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The setters clear the other source, so usually only one of these two draws.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mBitmapRect, mSizeRect, mPaint);
        }
        if(mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(SGTouchEvent event) {

        // Checked before the event, so a missing listener throws even for a null event.
        if (mPointerListener == null) {
            throw new IllegalStateException("SGDefaultSelectionPointer: null listener!");
        }

        if (event == null) {
            return false;
        }

        // Raw coordinates are reported, so the values do not depend on where the handle itself is
        // placed.
        float coordinateX = event.getRawX();
        float coordinateY = event.getRawY();

        switch (event.getAction()) {

            case DOWN: {
                mPointerListener.onPointerDown(coordinateX, coordinateY, getIndex());
                mEndPositionX = coordinateX;
                mStartPositionX = coordinateX;
                break;
            }

            case MOVE: {

                mEndPositionX = coordinateX;
                float difference = Math.abs(mEndPositionX - mStartPositionX);
                // Example: down at x 100, a move to 103 gives a difference of 3 and no callback; a
                // move to 108 reports x 108 with delta 8.
                if (difference < mDefaultTouchTreshold) {
                    break;
                }

                mPointerListener.onPointerRequestPosition(mEndPositionX,mEndPositionX - mStartPositionX,coordinateY, getIndex());
                break;
            }

            case UP: {
                mPointerListener.onPointerUp(coordinateX, coordinateY, getIndex());
                mEndPositionX = coordinateX;
                break;
            }
            default:
                break;
        }


        // Every non-null event is consumed, including moves under the threshold and actions not
        // handled above.
        return true;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;

        if(mDrawable != null ) {

            // The drawable fills the widget. The bitmap is recycled if owned and cleared so onDraw
            // uses only the drawable.
            mDrawable.setBounds(mSizeRect);
            mBackgroundLayer.setColor(Color.TRANSPARENT);

            if(mBitmap != null && mOwnsBitmap) {
                mBitmap.recycle();
            }
            mBitmap = null;

        }
        // Redraws even when the drawable is null, in which case any existing bitmap stays in use.
        invalidate();
    }

    public void setDrawableID(int id) {

        // The old bitmap is released before being replaced, but only if this class rendered it.
        if(mBitmap != null && mOwnsBitmap) {
            mBitmap.recycle();
        }
        Drawable drawable = mContext.getResources().getDrawable(id);
        // Decided before conversion, because drawableToBitmap hands back a BitmapDrawable's own
        // bitmap, which must not be recycled here.
        mOwnsBitmap = !(drawable instanceof BitmapDrawable);
        mBitmap =  drawableToBitmap(drawable);

        if (mBitmap != null) {

            mBackgroundLayer.setColor(Color.TRANSPARENT);
            mDrawable = null;
            if(mPaint == null) {
                mPaint = new Paint();
            }

            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();

            // Spans the whole bitmap so onDraw scales it to the widget: a 20 by 30 bitmap in a 40
            // by 60 widget is drawn at double size.
            mBitmapRect = new Rect(0, 0, w, h);
          }

        invalidate();
    }
    public void setIndex(int index) {
        mIndex = index;
    }
    void setLocalCoordinates(SGVector2f localCoordinates) {
        mLocalCoordinates = localCoordinates;
    }
    void setOnTouchStartPosition(float position) {
        mStartPositionX = position;
    }

    @Override
    public void setPosition(float x, float y) {
        setPosition(new SGVector2f(x, y));
    }

    @Override
    public void setSize(float sizeX, float sizeY) {
        super.setSize(sizeX, sizeY);
        // Recomputed so onDraw's destination and the drawable bounds follow the new size;
        // fractions are truncated, so 12.9 becomes 12.
        mSizeRect = new Rect(0, 0, (int) sizeX, (int) sizeY);

        if(mDrawable != null) {
            mDrawable.setBounds(mSizeRect);
        }
        invalidate();
    }

    @Override
    public void setSize(SGVector2f newSize) {
        // Routed through the float overload so both ways of resizing update mSizeRect.
        setSize(newSize.getX(), newSize.getY());
    }

    public void setTextPosition(int position) {
        mTextPosition = position;
    }
}
