package com.samsung.android.sdk.sgi.widgets;

import android.graphics.Bitmap;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerCanvas;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

/**
 * Scroll indicator class.
 * 
 */
public class SGScrollIndicator extends SGWidget {

	/**
	 * Scroll Indicator Orientation
	 *
	 */
	public enum SGScrollIndicatorOrientation {
		/**
		 * Horizontal scrolling.
		 */
		HORIZONTAL,
		
		/**
		 * Vertical scrolling.
		 */
		VERTICAL
	}

	SGLayer mLayer;
	SGScrollableIndicatorListener mScrollableIndicatorListener;
	/**
	 * Position along the track, 0.0 to 1.0; setScrollTo ignores values outside this range.
	 */
	float mProgress;
	SGVector2f mContentAreaSize;
	/**
	 * Size of the visible viewport; both the indicator length and its travel are derived from it.
	 */
	SGVector2f mSizeParent;
	float mSizeInd;
	/**
	 * Lower bound for the indicator length along the orientation axis.
	 */
	float mMinScrollSize;
	/**
	 * Gap from the far edge across the axis: the right edge when vertical, the bottom edge when
	 * horizontal.
	 */
	float mPadding;
	/**
	 * Gap at the start of the track along the axis; setEndOffset sets the matching gap at the end.
	 */
	float mStartOffset;
	float mEndOffset;

	SGScrollIndicatorOrientation mOrientation;

	/** scroll position. (vector size of 2). */
	SGVector2f mScrollPosition;

	/**
	 * Current indicator size, changed in place and then handed to the layer.
	 */
	SGVector2f mLayerSize;

	/**
	 * Construct the scroll indicator.
	 * 
	 * @param indicatorImage
	 * 			image resource for the scroll indicator. If set null, default image will be replaced.
	 * @param scrollableAreaSize
	 * 			the size of scrollable area.
	 */
	public SGScrollIndicator(Bitmap indicatorImage,
			SGVector2f scrollableAreaSize, SGVector2f scrollableWidgetParentSize) {
		super(new SGVector2f(8, 8));
		mProgress = 0;
		mSizeInd = 8;
		// The minimum length starts at twice the default thickness, 16.
		mMinScrollSize = 8 * 2;
		mPadding = 4.0f;
		mStartOffset = 4.0f;
		mEndOffset = 4.0f;
		mOrientation = SGScrollIndicatorOrientation.VERTICAL;
		mScrollableIndicatorListener = new SGScrollableIndicatorListener();

		mSizeParent = scrollableWidgetParentSize;
		mContentAreaSize = scrollableAreaSize;
		mScrollPosition = new SGVector2f();

		// With no bitmap, a canvas layer is painted by the listener.
		if (indicatorImage == null) {
			mLayer = new SGLayerCanvas();
			((SGLayerCanvas) mLayer)
					.setRedrawListener(mScrollableIndicatorListener);
		} else {
			if (indicatorImage.getNinePatchChunk() != null
					&& indicatorImage.getNinePatchChunk().length != 0) {
				mLayer = new SGLayerImage();
			} else {
				mLayer = new SGLayerImage();
			}
			((SGLayerImage) mLayer).setBitmap(indicatorImage);
		}

		mLayerSize = new SGVector2f(mSizeInd, mSizeInd);
		mLayer.setSize(mLayerSize);
		mLayer.setPosition(new SGVector2f(0.0f, mProgress));

		// Computes the initial length and places the indicator at progress 0.
		setContentAreaSize(mContentAreaSize);

		SGWidgetDecorator layerContainer = new SGWidgetDecorator(this);
		layerContainer.addLayer(mLayer);

	}

	public SGScrollIndicator(SGVector2f scrollableAreaSize,
			SGVector2f scrollableWidgetParentSize) {
		this(null, scrollableAreaSize, scrollableWidgetParentSize);
	}

	public SGVector2f getContentAreaSize() {
		return mContentAreaSize;
	}

	/**
	 * get end offset of the current orientation.
	 * @return the end padding
	 */
	public float getEndOffset() {
		return mEndOffset;
	}

	/**
	 * get the indicator size.
	 * @return the indicator size
	 */
	public float getIndicatorSize() {
		return this.mSizeInd;
	}

	/**
	 * get minimum scroll size.
	 * @return minimum size of the scroll
	 */
	public float getMinScrollSize() {
		return mMinScrollSize;
	}

	/**
	 * get orientation. {@link SGScrollIndicatorOrientation#VERTICAL} or {@link SGScrollIndicatorOrientation#HORIZONTAL}
	 * @return the current orientation
	 */
	public SGScrollIndicatorOrientation getOrientation() {
		return mOrientation;
	}

	/**
	 * Returns the padding of the indicator.
	 * The padding is normal to the orientation.
	 * @return the indicator padding
	 */
	public float getPadding() {
		return mPadding;
	}

	/**
	 * get the indicator position.
	 * @return the indicator position of 0.0 and 1.0
	 */
	public float getScrollAt() {
		return mProgress;
	}

	/**
	 * get start offset of the current orientation.
	 * @return the start padding
	 * 
	 */
	public float getStartOffset() {
		return mStartOffset;
	}

	/**
	 * Set the size of the area which can be scrolled.
	 * This call recalculates the scroll indicator's size and sets new internal size.
	 * If contentAreaSize has 0.0f length and orientation of scroll have set to 
	 * {@link SGScrollIndicatorOrientation#HORIZONTAL} or {@link SGScrollIndicatorOrientation#VERTICAL}, 
	 * this function will do nothing.
	 * 
	 * @param contentAreaSize
	 *            the size of scrollable area.
	 */
	public void setContentAreaSize(SGVector2f contentAreaSize) {

		// Do nothing, if content area size has a 0.0f length and its orientation
		//  is same with it
		if (((contentAreaSize.getX() <= 0) && (SGScrollIndicatorOrientation.HORIZONTAL == mOrientation))
				|| ((contentAreaSize.getY() <= 0) && (SGScrollIndicatorOrientation.VERTICAL == mOrientation))) {
			// A non-positive length along the axis would be a divisor below, so the previous
			// content size and length are kept.
			return;
		}

		mContentAreaSize = contentAreaSize;
		float h = 0;
		float w = 0;

		if (SGScrollIndicatorOrientation.VERTICAL == mOrientation) {
			// Length = track length × viewport / content, at most the whole track. E.g. viewport
			// 400, offsets 4 + 4, content 1600 gives 392 × 400 / 1600 = 98.
			h = (mSizeParent.getY() - mStartOffset - mEndOffset)
					* Math.min(1.0f, mSizeParent.getY() / mContentAreaSize.getY());
			w = mSizeInd;

			if (h < mMinScrollSize) {
				h = mMinScrollSize;
			}
		} else if (SGScrollIndicatorOrientation.HORIZONTAL == mOrientation) {
			w = (mSizeParent.getX() - mStartOffset - mEndOffset)
					* Math.min(1.0f, mSizeParent.getX() / mContentAreaSize.getX());
			h = mSizeInd;

			if (w < mMinScrollSize) {
				w = mMinScrollSize;
			}
		}

		mLayerSize.set(w, h);
		mLayer.setSize(mLayerSize);
		// A new length changes the travel, so the indicator is placed again at the same progress.
		setScrollTo(mProgress);
	}

	/**
	 * Set end offset of the current orientation.
	 * @param end 
	 * 		set the end padding
	 * 
	 */
	public void setEndOffset(float end) {
		// Not applied until the next setContentAreaSize or setScrollTo; the same holds for the
		// start offset and padding.
		mEndOffset = end;
	}

	/**
	 * Set the indicator size.
	 * The slider indicator is assumed as square in shape.
	 * 
	 * @param size 
	 *           the size of square, the scroll indicator size.
	 */
	public void setIndicatorSize(float size) {
		if (size <= 0) {
			throw new IllegalArgumentException(
					"Size of slider must be greater than zero"); //$NON-NLS-1$
		}

		mSizeInd = size;
		// Both sides become size, replacing the length from setContentAreaSize until that is
		// called again.
		mLayerSize.set(mSizeInd, mSizeInd);
		mLayer.setSize(mLayerSize);
	}

	/**
	 * Sets minimum scroll size.
	 * The length of scroll is less than size, it is changed to size.
	 * @param size
	 *          minimum size of the scroll
	 * @return changed value
	 */
	public float setMinScrollSize(float size) {
		if (size <= 0) {
			throw new IllegalArgumentException(
					"Length of slider must be greater than zero"); //$NON-NLS-1$
		}

		mMinScrollSize = size;

		if (mOrientation == SGScrollIndicatorOrientation.VERTICAL) {
			// The limit keeps the indicator and its travel inside the viewport. E.g. viewport 400,
			// layer 98, offsets 4 + 4 gives 294.
			float maxHeight = mSizeParent.getY() - mLayerSize.getY()
					- mStartOffset - mEndOffset;
			if (mMinScrollSize >= maxHeight) {
				mMinScrollSize = maxHeight;
			}
		} else if (mOrientation == SGScrollIndicatorOrientation.HORIZONTAL) {
			float maxWidth = mSizeParent.getX() - mLayerSize.getX()
					- mStartOffset - mEndOffset;
			if (mMinScrollSize >= maxWidth) {
				mMinScrollSize = maxWidth;
			}
		}

		// May be smaller than the argument. The layer is not resized until the next
		// setContentAreaSize.
		return mMinScrollSize;
	}

	/**
	 * set orientation.
	 * @param orientation
	 * 				set the type of orientation
	 * <p>
	 * The orientation should be {@link SGScrollIndicatorOrientation#VERTICAL} or {@link SGScrollIndicatorOrientation#HORIZONTAL}.
	 * </p>
	 */
	public void setOrientation(SGScrollIndicatorOrientation orientation) {
		if (orientation == null) {
			throw new NullPointerException("parameter orientation is null"); //$NON-NLS-1$
		}

		mOrientation = orientation;

		// This recomputes the length for the new axis. The following setScrollTo covers the case
		// where setContentAreaSize returns early without placing the indicator.
		setContentAreaSize(mContentAreaSize);
		setScrollTo(mProgress);
	}

	/**
	 * set the new padding of the indicator.
	 * The padding is normal to the orientation.
	 * @param padding
	 * 			new padding
	 */
	public void setPadding(float padding) {
		mPadding = padding;
	}

	/**
	 * Nothing is recomputed; the new size is used from the next setContentAreaSize or setScrollTo.
	 */
	void setScrollAreaSize(SGVector2f scrollAreaSize) {
		mSizeParent = scrollAreaSize;
	}

	/**
	 * set the indicator's new position.
	 * @param position 
	 *             the position have to be between 0.0 and 1.0. If out of bounds, do nothing.
	 */
	public void setScrollTo(float position) {
		if (position < 0.0f || position > 1.0f) {
			return;
		}

		mProgress = position;
		float x = 0;
		float y = 0;

		float layerWidth = mLayerSize.getX();
		float layerHeight = mLayerSize.getY();

		if (SGScrollIndicatorOrientation.VERTICAL == mOrientation) {
			x = mSizeParent.getX() - layerWidth - mPadding;
			// Travel = viewport − length − both offsets, scaled by progress and shifted by the
			// start offset. E.g. 400, 98, 4 + 4 at 0.5 gives 147 + 4 = 151; the end limit is 298.
			y = (mSizeParent.getY() - layerHeight - mStartOffset - mEndOffset)
					* mProgress;
			y += mStartOffset;
			if (y >= mSizeParent.getY() - layerHeight - mEndOffset) {
				y = mSizeParent.getY() - layerHeight - mEndOffset;
			}
		} else if (SGScrollIndicatorOrientation.HORIZONTAL == mOrientation) {
			x = (mSizeParent.getX() - layerWidth - mStartOffset - mEndOffset)
					* mProgress;
			x += mStartOffset;
			y = mSizeParent.getY() - mPadding - layerHeight;
			if (x >= mSizeParent.getX() - layerWidth - mEndOffset) {
				x = mSizeParent.getX() - layerWidth - mEndOffset;
			}
		}

		mScrollPosition.set(x, y);
		// This moves the whole widget; the layer keeps its own position inside it.
		this.setPosition(mScrollPosition);
	}

	/**
	 * set start offset of the current orientation.
	 * @param start
	 * 				set the start padding
	 */
	public void setStartOffset(float start) {
		mStartOffset = start;
	}

}
