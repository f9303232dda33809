package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetCanvas;

/**
 * Base class of Labels
 */
public class SGLabel extends SGWidgetCanvas {
	/**
	 * Starting size for the text-only constructor; makeAutosize replaces it right away.
	 */
	protected static final SGVector2f mDefaultSize = new SGVector2f(20f, 20f);
	protected TextView androidComponent;
	private boolean mIncludeFontPadding = true;
	/**
	 * Integer.MAX_VALUE means no line limit. The value is applied both to the label's TextView and
	 * to the separate measuring view.
	 */
	private int maxLines = Integer.MAX_VALUE;

	private int mBackgroundColor = 0;

	/**
	 * Created on first use by getMeasureSpec. It is a separate view, so measuring with open bounds
	 * leaves the fixed layout of androidComponent untouched.
	 */
	private TextView mTextMeasureView = null;

	/**
	 * Set only by the text-only constructor. Any call to the setSize override clears it, and from
	 * then on makeAutosize does nothing.
	 */
	boolean mAutoSizeEnabled;

	public SGLabel(Context context) {
		this(context, ""); //$NON-NLS-1$
	}

	public SGLabel(Context context, SGVector2f size) {
		this(context, size, ""); //$NON-NLS-1$
	}

	public SGLabel(Context context, SGVector2f size, String text) {
		super(size, Bitmap.Config.ARGB_8888);
		androidComponent = createComponent(context);
		androidComponent.setText(text);
		androidComponent.setMaxLines(maxLines);
		setupDefaultTextColors(context);
		// Goes through the override, so the TextView is laid out at this size and autosizing stays
		// off.
		setSize(size);
	}

	public SGLabel(Context context, String text) {
		super(mDefaultSize, Bitmap.Config.ARGB_8888);
		androidComponent = createComponent(context);
		androidComponent.setText(text);
		androidComponent.setMaxLines(maxLines);
		setupDefaultTextColors(context);
		// This must be set before makeAutosize, which returns without measuring while the flag is
		// false.
		mAutoSizeEnabled = true;
		makeAutosize();
	}

	/**
	 * Called from the constructors, so an override runs before the subclass's own field
	 * initializers. The default view passes drawable state changes to onDrawableStateChanged.
	 */
	protected TextView createComponent(Context context) {
		return new SGStateListeningView(this, context);
	}

	public Drawable getBackground() {
		return androidComponent.getBackground();
	}

	/**
	 * Returns the value last given to setBackgroundColor, not read back from the view. It stays
	 * unchanged after setBackgroundResource or setDrawable.
	 */
	public final int getBackgroundColor() {
		return mBackgroundColor;
	}

	public final int getCurrentTextColor() {
		return androidComponent.getCurrentTextColor();
	}

	public final int getDrawingCacheBackgroundColor() {
		return androidComponent.getDrawingCacheBackgroundColor();
	}

	public TruncateAt getEllipsize() {
		return androidComponent.getEllipsize();
	}

	public int getGravity() {
		return androidComponent.getGravity();
	}

	public CharSequence getHint() {
		return androidComponent.getHint();
	}

	public final boolean getIncludeFontPadding() {
		return mIncludeFontPadding;
	}

	public int getMaxLines() {
		return maxLines;
	}

	public final int getPaddingBottom() {
		return androidComponent.getPaddingBottom();
	}

	public final int getPaddingLeft() {
		return androidComponent.getPaddingLeft();
	}

	public final int getPaddingRight() {
		return androidComponent.getPaddingRight();
	}

	public final int getPaddingTop() {
		return androidComponent.getPaddingTop();
	}

	public final TextPaint getPaint() {
		return androidComponent.getPaint();
	}

	public final CharSequence getText() {
		return androidComponent.getText();
	}

	public final ColorStateList getTextColors() {
		return androidComponent.getTextColors();
	}

	/**
	 * Returns the current height of the text bounding box, without any
	 * padding. The value may change when text size or font type are changed.
	 * 
	 * @return the current text height
	 */
	public float getTextHeight() {
		// Measured on a copy with no size limit, so it is the natural text height whatever size
		// the label has.
		return getMeasureSpec().getY();

	}

	public final float getTextScaleX() {
		return androidComponent.getTextScaleX();
	}

	public final float getTextSize() {
		return androidComponent.getTextSize();
	}

	/**
	 * Returns the current width of the text bounding box, without any
	 * padding. The value may change when text size or font type are changed.
	 * 
	 * @return the current text width
	 */
	public float getTextWidth() {
		return getMeasureSpec().getX();
	}

	public final Typeface getTypeFace() {
		return androidComponent.getTypeface();
	}

	public final boolean isEnabled() {
		return androidComponent.isEnabled();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The TextView must already be laid out by setSize or makeAutosize, or it draws with its
		// previous bounds.
		androidComponent.draw(canvas);
	}

	/**
	 * Called when the drawable state of the wrapped text view changes.
	 */
	protected void onDrawableStateChanged() {
		
	}

	/**
	 * Builds the natural text size from the label's text size, typeface and maxLines. It uses the
	 * hint only when the text is null, and returns (0, 0) while there is no component.
	 */
	private SGVector2f getMeasureSpec() {
		if (androidComponent == null) {
			return new SGVector2f();
		}
		if (mTextMeasureView == null) {
			mTextMeasureView = new TextView(androidComponent.getContext());
		}
		mTextMeasureView.setLayoutParams(androidComponent.getLayoutParams());
		mTextMeasureView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				androidComponent.getTextSize());
		mTextMeasureView.setTypeface(androidComponent.getTypeface());

		CharSequence text = androidComponent.getText();
		if (text == null) {
			text = androidComponent.getHint();
		}
		if (text != null) {
			mTextMeasureView.setText(text);
		}
		mTextMeasureView.setBackgroundColor(Color.TRANSPARENT);
		mTextMeasureView.setTextColor(Color.BLACK);
		mTextMeasureView.setMaxLines(maxLines);
		// With UNSPECIFIED and 0 there is no width limit, so text wraps only at explicit line
		// breaks.
		final int widthMeasureSpec = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int heightMeasureSpec = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mTextMeasureView.measure(widthMeasureSpec, heightMeasureSpec);

		final int w = mTextMeasureView.getMeasuredWidth();
		final int h = mTextMeasureView.getMeasuredHeight();

		return new SGVector2f(w, h);
	}

	private void makeAutosize() {
		if (mAutoSizeEnabled) {

			// Obtain intrinsic width of the wrapped content.

			androidComponent.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.EXACTLY));
			// The open-bound measure gives the content's own size, including padding.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			androidComponent.measure(widthMeasureSpec, heightMeasureSpec);

			int w = androidComponent.getMeasuredWidth();
			int h = androidComponent.getMeasuredHeight();

			// Fit parent contents
			androidComponent.setLayoutParams(new LayoutParams(w, h));
			// Layout is needed so that onDraw uses the new bounds and not only the new
			// measurement.
			androidComponent.layout(0, 0, w, h);
			// This calls the base setSize on purpose. The override would clear mAutoSizeEnabled
			// and stop autosizing on the next text change.
			super.setSize(w, h);

		}
	}

	/**
	 * Sets the background color for this view.
	 * 
	 * @param color
	 *            the color of the background
	 */
	public final void setBackgroundColor(int color) {
		mBackgroundColor = color;
		androidComponent.setBackgroundColor(mBackgroundColor);
		invalidate();
	}

	/**
	 * Set the background to a given Drawable, identified by its resource id.
	 * 
	 * @param resId
	 *            the identifier of the resource.
	 */
	public final void setBackgroundResource(int resId) {
		androidComponent.setBackgroundResource(resId);
		// A background drawable can change the view's padding, so the content size is measured
		// again.
		makeAutosize();
		invalidate();
	}

	/**
	 * Sets the widget background to the specified drawable.
	 * 
	 * @param d
	 *            The shape to use in the background
	 */
	public final void setDrawable(Drawable d) {
		androidComponent.setBackgroundDrawable(d);
		makeAutosize();
		invalidate();
	}

	public void setEllipsize(TruncateAt where) {
		androidComponent.setEllipsize(where);
		makeAutosize();
		invalidate();
	}

	/**
	 * The width only ever grows. One em is taken as the measured text height, e.g. ems 10 with
	 * height 18 gives 180 when the current width is below that. Resizing here turns autosize off.
	 */
	public void setEms(int ems) {
		if (ems * getTextHeight() > getSize().getX()) {
			androidComponent.setEms(ems);
			setSize(ems * getTextHeight(), getSize().getY());
		}
	}

	public void setEnabled(boolean enabled) {
		androidComponent.setEnabled(enabled);
		setEventActive(enabled);
		invalidate();
	}

	public void setGravity(int gravity) {
		androidComponent.setGravity(gravity);
		invalidate();
	}

	public void setHint(CharSequence hint) {
		androidComponent.setHint(hint);
		makeAutosize();
		invalidate();
	}

	public void setHorizontallyScrolling(boolean whether) {
		androidComponent.setHorizontallyScrolling(whether);
		invalidate();
	}

	public final void setIncludeFontPadding(boolean includefontpadding) {
		this.mIncludeFontPadding = includefontpadding;
		androidComponent.setIncludeFontPadding(mIncludeFontPadding);
		makeAutosize();
		invalidate();
	}

	public void setLineSpacing(float add, float mult) {
		androidComponent.setLineSpacing(add, mult);
	}

	public void setMaxLines(int maxlines) {
		// The field is kept as well because getMeasureSpec applies it to the measuring view.
		androidComponent.setMaxLines(this.maxLines = maxlines);
		makeAutosize();
		invalidate();
	}

	public void setPadding(int left, int top, int right, int bottom) {
		androidComponent.setPadding(left, top, right, bottom);
		makeAutosize();
		invalidate();
	}

	public void setSingleLine() {
		setSingleLine(true);
	}

	public void setSingleLine(boolean singleLine) {
		androidComponent.setSingleLine(singleLine);
		invalidate();
	}

	/**
	 * <P>
	 * set overridden implementation. cared TextView and renderer internal state both
	 * </P>
	 */
	@Override
	public void setSize(float x, float y) {
		// The base widget is sized first, then the TextView gets matching layout params, bounds
		// and an exact measure. Floats are cut toward zero, e.g. 20.9 becomes 20.
		super.setSize(x, y);

		androidComponent.setLayoutParams(new LayoutParams((int) x, (int) y));
		androidComponent.layout(0, 0, (int) x, (int) y);
		androidComponent.measure(MeasureSpec.makeMeasureSpec((int) x,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) y,
				MeasureSpec.EXACTLY));
		invalidate();
		// An explicit size sticks: later text or style changes no longer resize the label.
		mAutoSizeEnabled = false;
	}

	/**
	 * <P>
	 * set overridden implementation. cared TextView and renderer internal state both
	 * </P>
	 */
	@Override
	public void setSize(SGVector2f size) {
		setSize(size.getX(), size.getY());
	}

	public void setText(int id) {
		androidComponent.setText(id);
		makeAutosize();
		invalidate();
	}

	public void setText(CharSequence text) {
		androidComponent.setText(text);
		makeAutosize();
		invalidate();
	}

	public void setTextColor(int color) {
		androidComponent.setTextColor(color);
		invalidate();
	}

	public void setTextColor(ColorStateList color) {
		androidComponent.setTextColor(color);
		invalidate();
	}

	/**
	 * Sets the horizontal scaling factor for the text. A value of 1.0 is the
	 * normal size, 0.5 is half the normal width, 2.0 is twice the normal width,
	 * and so on.
	 * 
	 * @param size
	 *            Font scale
	 */
	public final void setTextScaleX(float size) {
		androidComponent.setTextScaleX(size);
		makeAutosize();
		invalidate();
	}

	public void setTextSize(float size) {
		// The size is in pixels here, unlike TextView.setTextSize(float), which uses sp.
		androidComponent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		makeAutosize();
		invalidate();
	}

	/**
	 * Set the default text size to a given unit and value.
	 * 
	 * synopsis {@link TypedValue#applyDimension(int, float, android.util.DisplayMetrics)}
	 * 
	 * @param unit
	 *            The desired dimension unit.
	 * @param size
	 *            The desired size in the given units.
	 */
	public void setTextSize(int unit, float size) {
		androidComponent.setTextSize(unit, size);
		makeAutosize();
		invalidate();
	}

	public void setTypeFace(Typeface tf) {
		androidComponent.setTypeface(tf);
		makeAutosize();
		invalidate();
	}

	public void setTypeFace(Typeface tf, int style) {
		androidComponent.setTypeface(tf, style);
		makeAutosize();
		invalidate();
	}

	void setupDefaultTextColors(Context context) {
		// With a null attribute set the values come from the context's theme. Index 0 is the hint
		// colour and index 1 the primary text colour.
		TypedArray a = context.obtainStyledAttributes(null, 
				new int[] {android.R.attr.textColorHint, android.R.attr.textColorPrimary});
		int textColorHint = a.getColor(0, Color.LTGRAY);
		androidComponent.setHintTextColor(textColorHint);
		int textColor = a.getColor(1, Color.BLACK);
		androidComponent.setTextColor(textColor);
		// The TypedArray must not be read after recycle.
		a.recycle();
    }
}
