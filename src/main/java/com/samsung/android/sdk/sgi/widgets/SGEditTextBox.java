/*
 * Hosts an Android EditText inside an SG label widget so that text editing, a separately drawn
 * cursor, selection pointers and the soft input keyboard (SIP) work inside the SG scene. The
 * EditText sits in an unattached LinearLayout that is measured and laid out by hand, and onDraw
 * paints it onto the widget canvas shifted by its own scroll offset. Touches arrive as
 * SGTouchEvent, set the pressed state, and are rebuilt as MotionEvents for the EditText and a
 * double-tap detector. Setters for text, size, gravity and style run through
 * onTextAppearenceChanged, textSettedUp and updateCursor, which recheck horizontal scrolling,
 * pointer visibility and the cursor rectangle. Boolean flags shared by these paths track whether
 * the cursor glyph and the SIP are currently shown.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent.SGAction;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.vi.SGInputConnectionListener;
import com.samsung.android.sdk.sgi.vi.SGView;

/**
 * Editable text widget.
 * The widget inherits its members and functionality from the SGLabel class that should be observed for the detailed reference.
 * @ingroup CONTROLS
 */
public class SGEditTextBox extends SGLabel implements SGInputConnectionListener {

    // data
	SGCustomLayout mCustomLayout = null;
    /**
     * Obtained in initWidget; showSip, hideSip and restartInput do nothing with the keyboard while
     * it is null.
     */
    InputMethodManager mInputMethodManager = null;
    Context mContext = null;
    /**
     * Widget-level cursor switch; when false, updateCursor hides the drawn cursor and
     * showCursorGlyph returns early.
     */
    boolean mCursorVisible = true;
    /**
     * True only while the selection policy is showing the cursor glyph; hideCursorGlyph returns
     * early when it is false, and updateCursorGlyph redraws the glyph only when it is true.
     */
    boolean mCursorGlyphVisible = false;
    /**
     * Guards showSip and hideSip so repeated calls do not repeat InputMethodManager requests; it
     * is set only after a successful show.
     */
    boolean mSipVisible = false;
    
    // highlight color
    private int mHighlightColor = 0x6633B5E5;

    /**
     * Created in initSelectionPolicy; every pointer and glyph setter below is a no-op while this
     * is null.
     */
    private SGEditTextSelectionPolicy mSelectionPolicy = null;
    
    // cursor
    private static final float mDefaultCursorWidth = 2.0f;
    /**
     * ARGB value handed to showCursor and moveCursor; the default is opaque black.
     */
    private int mCursorColor = 0xff000000;
    /**
     * True while the drawn cursor is hidden; updateCursor calls showCursor for the first
     * appearance and moveCursor for later updates.
     */
    private boolean mIsHideCursor = true;
    /**
     * X holds the cursor width, starting at the default of 2; Y is rewritten on each updateCursor
     * with the bottom of the first text line.
     */
    private SGVector2f mCursorSize = null;
    /**
     * Cursor origin in widget coordinates, clamped by updateCursor to lie between the left padding
     * and the right padding edge.
     */
    private SGVector2f mCursorPosition = null;

    /**
     * Fed with MotionEvents built in customForwardTouchToDetectors, not with real view events.
     */
    GestureDetector gestureDetector = null;

    private static final String LOG_TAG = "EditTextBox";

    /**
     * External listener, called after the internal handler has already hidden the SIP for
     * IME_ACTION_DONE.
     */
    TextView.OnEditorActionListener mEditorActionListener = null;
    
    /**
     * Updated from the EditText after each setTypeFace call, so it holds the typeface the EditText
     * actually resolved.
     */
    private Typeface mTextTypeface;
	/**
	 * Set in createEditText and setHintTypeface; getHintTypeface returns it.
	 */
	private Typeface mDefaultTextTypeface;
    
    /**
     * Parent for the EditText that is never attached to a window; update measures with a zero
     * MeasureSpec, which means UNSPECIFIED with size 0, and lays the layout out at a zero
     * rectangle so the child still receives a measured size and a layout.
     */
    class SGCustomLayout extends LinearLayout {
        public SGCustomLayout(Context context) {
            super(context);
        }

        public void update() {
            super.measure(0, 0);
            super.layout(0, 0, 0, 0);
        }
    }

    /**
     * On the UP of the second tap it selects the word at the cursor and consumes the event; other
     * double-tap phases go to the base onDoubleTap.
     */
    class SGCustomDoubleClickDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP)
                selectWord();
            else {
                return super.onDoubleTap(e);
            }
            return true;
        }
    }

    // gravity of the widget
    private int mHorizontalGravityMask = 0;
    private int mVerticalGravityMask = 0;
    private int mGravity = 0;

    /**
     * EditText subclass that keeps the native cursor off and forwards selection, drawable-state
     * and scroll notifications to the enclosing widget before the base handling runs.
     */
    class SGCustomEditText extends EditText {
        public SGCustomEditText(Context context) {
            super(context);
        }

        /**
         * The native cursor is always kept off whatever is requested; the widget draws its own
         * cursor through showCursor and moveCursor.
         */
        @Override
        public void setCursorVisible(boolean visible) {
            super.setCursorVisible(false);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            onSelectionChangedWrapper(selStart, selEnd);
            super.onSelectionChanged(selStart, selEnd);
        }
        
        @Override
        public void drawableStateChanged() {
        	super.drawableStateChanged();
        	onDrawableStateChanged();
        }
        
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            onScrollChangedWrapper(l, t, oldl, oldt);
            super.onScrollChanged(l, t, oldl, oldt);
        }


    }
    
    /**
     * Refreshes the drawn cursor, and for a collapsed selection asks the policy implementation to
     * position a pointer at selStart with mode 2. Pointers are hidden only when there is no
     * selection and the policy does not report pointers for an empty selection, then the
     * overridable hook runs.
     */
    final void onSelectionChangedWrapper(int selStart, int selEnd) {
    	updateCursor();
    	boolean isPointersVisible = false;
    	if(mSelectionPolicy != null){
    		isPointersVisible = mSelectionPolicy.isSelectionPointersEmptySelection();
    		if(selEnd == selStart)
    			((SGEditTextSelectionPolicyImpl)mSelectionPolicy).positionPointer(selStart, 2);
    	}
    	if(!hasSelection() && !isPointersVisible)
    		hideSelectionPointers();
    	onSelectionChanged(selStart, selEnd);
    }
    
    /**
     * The cursor x and the glyph both depend on the EditText scroll offset, so both are
     * repositioned before the overridable hook is called.
     */
    final void onScrollChangedWrapper(int l, int t, int oldl, int oldt) {
        updateCursor();
        updateCursorGlyph();
    	showSelectionPointers();
        onScrollChanged(l, t, oldl, oldt);
    }
    
    /**
     * This is called when the scroll position is changed.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * This is called when the selection has changed.
     */
    protected void onSelectionChanged(int selStart, int selEnd) {
    }

    /**
     * Reads the theme's textColorPrimary and falls back to opaque black when the attribute is
     * missing.
     */
    @Override
    void setupDefaultTextColors(Context context) {
		int[] attrs = new int[1];
		attrs[0] = android.R.attr.textColorPrimary;
		TypedArray a = context.obtainStyledAttributes(null, attrs);
		androidComponent.setTextColor(a.getColor(0, 0xff000000));
		a.recycle();
	}

    /**
     * Expects androidComponent to already hold the EditText. The cursor must be set up before
     * setSize, because setSize reaches invalidate and updateCursor, which write into mCursorSize.
     * setGravity has to come after mCustomLayout is created, since setGravityInternal returns
     * early without it, and initDefaultPointers comes after initSelectionPolicy because the
     * pointer setters ignore calls while no policy exists.
     */
    private void initWidget(Context context, SGVector2f size) {
        mContext = context;
        mInputMethodManager = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));

        getInternalEditText().setLayoutParams(new LinearLayout.LayoutParams((int) size.getX(), (int) size.getY()));

        mCustomLayout = new SGCustomLayout(context);
        mCustomLayout.addView(getInternalEditText());
        mCustomLayout.invalidate();
        mCustomLayout.update();
        
        setFocusable(true);

        initCursor();
        initSelectionPolicy();
        initGestures();

        setSize(size);

        setGravity(Gravity.CENTER_VERTICAL);

        getInternalEditText().setEllipsize(TextUtils.TruncateAt.END);

        initDefaultPointers();
        
        setHoverable(true);
        setupDefaultTextColors(context);
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(mContext, new SGCustomDoubleClickDetector());
    }


    /**
     * Looks up the platform's left, right and centre text-selection handle resources from the
     * theme; a resource id of 0 means the attribute is absent and that drawable is skipped. The
     * pointer size is taken only from the left handle's bounds.
     */
    private void initDefaultPointers() {
        int leftPointerDrawableResId;
        int rightPointerDrawableResId;
        int cursorGlyphResId;

        int[] attrs = new int[3];
        attrs[0] = android.R.attr.textSelectHandleLeft;
        attrs[1] = android.R.attr.textSelectHandleRight;
        attrs[2] = android.R.attr.textSelectHandle;

        TypedArray a = mContext.obtainStyledAttributes(null, attrs);

        leftPointerDrawableResId = a.getResourceId(0, 0);
        if(leftPointerDrawableResId != 0){
        	setupPointerSize(leftPointerDrawableResId);
        	setLeftSelectionPointerDrawable(leftPointerDrawableResId);
        }
        
        rightPointerDrawableResId = a.getResourceId(1, 0);
        if(rightPointerDrawableResId != 0)
        	setRightSelectionPointerDrawable(rightPointerDrawableResId);
        
        cursorGlyphResId = a.getResourceId(2, 0);
        if(cursorGlyphResId != 0)
        	setCursorPointerDrawable(cursorGlyphResId);

        a.recycle();
    }

    /**
     * Null while the widget has no surface; most SIP and focus methods return early in that case.
     */
    private View getRootView() {
        return getSurface() != null ? getSurface().getView() : null;
    }

    /**
     * Constructor of SGEditTextBox.
     * @param context Context instance.
     */
    public SGEditTextBox(Context context) {
        // initWidget's setSize clears mAutoSizeEnabled, so it is turned back on afterwards, and
        // makeAutosize then sizes the widget to fit its text.
        super(context);
        initWidget(context, mDefaultSize);

        mAutoSizeEnabled = true;
        makeAutosize();
    }

    /**
     * Constructor of SGEditTextBox.
     * @param context Context instance.
     * @param size The size of the widget.
     */
    public SGEditTextBox(Context context, SGVector2f size) {
        // The explicit size stays fixed, because the setSize inside initWidget leaves auto-size
        // off.
        super(context, size);
        initWidget(context, size);
    }


	/**
	 * Hit test in local coordinates with inclusive edges; for a size of 100x40, (100, 40) counts
	 * as inside and (-1, 0) does not.
	 */
	private boolean isPointOnButton(float x, float y) {
        return (x >= 0) && (x <= getSize().getX()) && (y >= 0) && (y <= getSize().getY());
    }

    /**
     * Width starts at the default of 2, and height starts at 0 until updateCursor measures the
     * first line.
     */
    private void initCursor() {
        mCursorSize = new SGVector2f(mDefaultCursorWidth, 0);
        mCursorPosition = new SGVector2f();
    }

    /**
     * The policy receives this widget as its delegate, so pointer drags can act on the text.
     */
    void initSelectionPolicy() {
    	SGEditTextSelectionPolicy selectionPolicy = new SGEditTextSelectionPolicyImpl(mContext);
    	selectionPolicy.setEditTextDelegate(this);
    	setSelectionPolicy(selectionPolicy);
    }
    
    /**
     * Rechecks scrolling and gravity, shows pointers again if a selection exists, and hides the
     * glyph, whose position may now be out of date.
     */
    private void onTextAppearenceChanged() {
    	horizontalScrollCheckOnTextChanged();
    	showSelectionPointers();
    	hideCursorGlyph();
    }

    /**
     * Runs only when the widget is attached and the IME manager exists, so the IME picks up the
     * replaced text state.
     */
    private void restartInput() {
        View rootView = getRootView();

        if (rootView != null && mInputMethodManager != null)
            mInputMethodManager.restartInput(rootView);
    }

    /**
     * Selects the word around the cursor, bounded by space characters.
     */
    final void selectWord() {
        // Worked example with "ab cd" and cursor 4: start begins at 3 ('c'), the left walk meets
        // the space at 2 and sets start to 3, and the right walk moves end to 5, so "cd" is
        // selected. With cursor 3 the character before it is a space and nothing is selected.
        Editable text = getInternalEditText().getText();
        int end = getCursorPosition();
        int length = text.length();
        if (length == 0)
            return;

        int start = end > 0 ? end - 1 : 0;
        // Only the character before the cursor is checked here, so a cursor placed right after a
        // space selects nothing even if a word follows.
        if (Character.isSpaceChar(text.charAt(start)))
            return;

        // The walk ends at index 0 without testing it, so a word that reaches the start of the
        // text begins at 0.
        for (; start > 0; start--) {
            if (start < length && Character.isSpaceChar(text.charAt(start))) {
                start++;
                break;
            }
        }
        while (end < length && !Character.isSpaceChar(text.charAt(end)))
            end++;

        // setSelection applies the selection-enabled and enabled checks again and clamps the
        // range.
        setSelection(start, end);
    }
    
    /**
     * Adds a TextWatcher to track text changes.
     */
    public void addTextChangedListener(TextWatcher watcher) {
    	if(getInternalEditText() != null)
    		getInternalEditText().addTextChangedListener(watcher);
    }
    
    /**
     * Reports whether the given view is this widget's internal EditText.
     */
    @Override
    public  boolean checkInputConnectionProxy(View view) {
        if(getInternalEditText() == null)
            return false;
        EditText edittext = getInternalEditText();
        if (edittext == null)
            return false;

        return edittext.equals(view);

    }

    @Override
    protected TextView createComponent(Context context) {
        return createEditText(context);
    }
    /**
     * Sizes the EditText from the widget's current size and records its initial gravity and
     * typefaces as defaults. The text watcher hides pointers before each change, then after the
     * change rechecks horizontal scrolling, hides the glyph and redraws.
     */
    EditText createEditText(Context context) {
        SGVector2f targetTextBoxSize = super.getSize();
        int width = (int) targetTextBoxSize.getX();
        int height = (int) targetTextBoxSize.getY();
		SGCustomEditText edittext = new SGCustomEditText(context);
		edittext.setCursorVisible(false);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
    	edittext.setWidth(width);
    	edittext.setHeight(height);
    	
    	
       	// Recorded so that getGravity matches the EditText default before setGravity is ever
       	// called.
       	mGravity = edittext.getGravity();
    
    	mDefaultTextTypeface = Typeface.create(edittext.getTypeface(), Typeface.NORMAL);
    	mTextTypeface = Typeface.create(edittext.getTypeface(), Typeface.NORMAL);

        edittext.setHighlightColor(Color.rgb(172, 224, 244));
        edittext.setTextColor(edittext.getTextColors().getDefaultColor());

		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				horizontalScrollCheckOnTextChanged();
				hideCursorGlyph();
		    	invalidate();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				hideSelectionPointers();	
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// IME_ACTION_DONE closes the SIP before the external listener runs. That listener always
		// receives a null KeyEvent, and false is returned when no listener is set.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE)
					hideSip();
				return mEditorActionListener != null ? mEditorActionListener.onEditorAction(v, actionId, null) : false;
			}
		});
		
		edittext.setCursorVisible(false);
        return edittext;
	}
	
	 /**
	  * Splits the gravity into its horizontal and vertical parts. When the text overflows the
	  * width, only the vertical part goes to the EditText, so scrolled text starts at the left;
	  * for example CENTER (0x11) becomes 0x10. isTextFitsControlHorizontally also switches
	  * horizontal scrolling as a side effect. The layout is measured and laid out again by hand
	  * because it is never attached.
	  */
	 void setGravityInternal(int gravity) {
	    	if(mCustomLayout == null)
	    		return;
	    	mGravity = gravity;
	    	hideSelectionPointers();
    		mHorizontalGravityMask = (gravity) & Gravity.HORIZONTAL_GRAVITY_MASK;
    		mVerticalGravityMask = (gravity) & Gravity.VERTICAL_GRAVITY_MASK;

	    	if(mHorizontalGravityMask != 0 && !isTextFitsControlHorizontally()){
	    		getInternalEditText().setGravity(mVerticalGravityMask);
	    	}
	    	else{
	    		getInternalEditText().setGravity(gravity); 
	    	}
	    	mCustomLayout.measure(0, 0);
	    	mCustomLayout.layout(0, 0, 0, 0);
	    	showSelectionPointers();
	    	updateCursorGlyph();
	    	updateCursor();
	    }
    
    /**
     * The cast holds because createComponent builds the component through createEditText.
     */
    EditText getInternalEditText() {
    	return (EditText)androidComponent;
    }

	/**
	 * Provides the context of application.
	 */
    public Context getContext() {
        return mContext;
    }
    
    /**
	 * Returns the cursor color.
	 */
    public int getCursorColor() {
        return mCursorColor;
    }

    /**
     * Returns the position of a cursor.
     */
    public int getCursorPosition() {
        // The cursor is the selection start, so with an active selection this returns its left
        // end; it returns 0 while the EditText is absent.
        return getInternalEditText() == null ? 0 : getInternalEditText().getSelectionStart();
    }

    /**
	 * Returns the cursor width and height.
	 */
    public SGVector2f getCursorSize() {
        return mCursorSize;
    }
    
    public InputFilter[] getFilters() {
        return getInternalEditText().getFilters();
    }

    /**
     * Gets the widget gravity.
     */
    @Override
    public int getGravity(){
    	return mGravity;
    }
    
    /**
	 * Returns selection area's highlight color.
	 */
    public final int getHighlightColor() {
        return mHighlightColor;
    }
    
    @Override
    public CharSequence getHint() {
        return getInternalEditText().getHint();
    }

    public int getHintColor() {
        return getInternalEditText().getCurrentHintTextColor();
    }

    public float getHintSize() {
        // Hint and text share the EditText text size, which setHintSize also changes, so this is
        // the current text size.
        return getInternalEditText().getTextSize();
    }


    public Typeface getHintTypeface() {
        // Holds the typeface last passed to setHintTypeface, or the creation default.
        return mDefaultTextTypeface;
    }

    public int getImeActionId() {
        return getInternalEditText().getImeActionId();
    }

    public CharSequence getImeActionLabel() {
        return getInternalEditText().getImeActionLabel();
    }

    public int getImeOptions() {
        return getInternalEditText().getImeOptions();
    }

    public int getInputType() {
        return getInternalEditText().getInputType();
    }
    
    public int getTextColor() {
        return getInternalEditText().getCurrentTextColor();
    }
    
    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    /**
     * Measures the text as a single line, or the hint when the text is empty; it returns 0 for
     * empty text with no hint. The fit check and auto-sizing use this width.
     */
    @Override
    public float getTextWidth() {
        float textWidth = 0;

        if (androidComponent == null || androidComponent.getPaint() == null || androidComponent.getText() == null) {
            return 0;
        }

        if (androidComponent.getText().length() == 0) {
            if (androidComponent.getHint() != null) {
                textWidth = androidComponent.getPaint().measureText(androidComponent.getHint().toString());
            }
        } else {
            textWidth = androidComponent.getPaint().measureText(androidComponent.getText().toString());
        }

        return textWidth;
    }

    /**
     * Checks whether the text has some selection.
     */
    public boolean hasSelection() {
        return getInternalEditText() == null ? false : getInternalEditText().hasSelection();
    }
    
    /**
     * Clears the flag even when no layout exists yet, so a later updateCursorGlyph will not bring
     * the glyph back.
     */
    void hideCursorGlyph() {
    	if(!mCursorGlyphVisible) 
    		return;
    	if(mSelectionPolicy != null && getInternalEditText().getLayout() != null){
    		mSelectionPolicy.showCursorGlyph(false);
    	}
    	mCursorGlyphVisible = false;
	}
    
    void hideSelectionPointers(){
    	if(mSelectionPolicy != null){
    		mSelectionPolicy.showSelectionPointers(false);
    	}
    }

    /**
     * Close sip.
     */
    public void hideSip() {

        // When attached, it clears focus on the root view, releases this widget's SIP claim in
        // SGView and hides the keyboard. The flag is cleared even when the widget is not attached.
        if (!mSipVisible)
            return;

        View rootView = getRootView();

        if (rootView != null && mInputMethodManager != null) {
            rootView.clearFocus();
            SGView.releaseSip(this);
            mInputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        hideCursorGlyph();
        mSipVisible = false;
    }
    
    /**
     * When the text fits, the stored gravity is applied again through setGravity, which also
     * redraws; when it overflows, only the vertical part is applied.
     */
    void horizontalScrollCheckOnTextChanged() {
    	if(isTextFitsControlHorizontally()) {
			setGravity(mGravity);
		}
		else{
			// setGravityInternal recomputes the horizontal mask and the gravity from a vertical-only
			// value, so the saved mask and gravity are put back afterwards.
			int savedHorizontalGravityMask = mHorizontalGravityMask;
			int savedGravity = mGravity;
			setGravityInternal(mVerticalGravityMask);
			mHorizontalGravityMask = savedHorizontalGravityMask;
			mGravity = savedGravity;
		}
    }

	/**
	 * Every redraw request also moves or hides the drawn cursor, keeping it in step with the text.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		updateCursor();
	}
    
    /**
	 * Checks if the cursor is visible.
	 */
    public boolean isCursorVisible() {
        return mCursorVisible;
    }
    
    /**
     * Uses a strict comparison. With an EditText width of 200 and padding of 10 on each side, 180
     * is available, and text measuring exactly 180 does not fit and turns horizontal scrolling on.
     */
    boolean isTextFitsControlHorizontally() {
    	float textWidth = getTextWidth();

    	boolean textWidthFitsRectangle = textWidth < getInternalEditText().getWidth() - getPaddingLeft() - getPaddingRight();
    	
    	getInternalEditText().setHorizontallyScrolling(!textWidthFitsRectangle);

    	return textWidthFitsRectangle;
    }

    /**
     * Checks whether the text is selectable.
     */
    public boolean isTextSelectable() {
    	return this.mSelectionPolicy != null ? this.mSelectionPolicy.isSelectionEnabled() : false ;
    }
    
    /**
     * Measures with UNSPECIFIED specs to get the natural height, and takes the width as the
     * truncated text width plus the EditText padding; for example 120.7 with 8+8 padding gives
     * 136. setSize clears the flag, so it is set back at the end.
     */
    void makeAutosize() {
        if (!mAutoSizeEnabled)
            return;

        int length = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        androidComponent.measure(length, width);

        int height = androidComponent.getMeasuredHeight();
        width = (int) getTextWidth() + androidComponent.getPaddingLeft() + androidComponent.getPaddingRight();
        this.setSize(new SGVector2f(width, height));
        mAutoSizeEnabled = true;
    }
    
    /**
     * Delegates to the EditText and returns null when there is none.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection data = null;
        EditText edittext = getInternalEditText();

        if (edittext != null) {
            data = edittext.onCreateInputConnection(outAttrs);
        }

        return data;
    }

    /**
     * EditText.draw paints content in scrolled coordinates, so shifting the canvas by the negative
     * scroll offset places the visible part at the widget origin.
     */
    @Override
    public void onDraw(Canvas c) {
    	c.translate(-(float)getInternalEditText().getScrollX(), -(float)getInternalEditText().getScrollY());
    	getInternalEditText().draw(c);
    }

    /**
     * Ignored while not attached; gaining focus opens the SIP, and losing it closes the SIP and
     * hides the selection pointers.
     */
    @Override
    public void onFocusChanged() {
        View rootView = getRootView();

        if (rootView == null)
            return;
            

        if (isInFocus())
        {
        	startSipInput();
        } else {
        	stopSipInput();
        	hideSelectionPointers();
        }
    }

    /**
     * Only a hover-enter on an unfocused widget takes focus and is consumed.
     */
    @Override
    public boolean onHoverEvent(SGTouchEvent event) {
    	if(event != null && event.getAction() == SGAction.HOVER_ENTER && !isInFocus()){
    		setFocus();
    		return true;
    	}
    	return false;
    }

    /**
     * Wraps the EditText's own connection; the result is null when the EditText is absent or
     * returned no connection.
     */
    @Override
    public InputConnection onInputConnectionCreated(EditorInfo outAttrs) {
        SGEditTextBoxWrappedConnection wrappedConnection = null;
        InputConnection connection;
        EditText edittext;

        edittext = getInternalEditText();

        if (edittext != null) {
            connection = onCreateInputConnection(outAttrs);
            if (connection != null) {
                wrappedConnection = new SGEditTextBoxWrappedConnection(connection, getInternalEditText());
            }
        }

        return wrappedConnection;
    }

    @Override
    public void onResumeSip() {
    }

    @Override
    public void onSuspendSip() {

    }

    @Override
    public boolean onTouchEvent(SGTouchEvent event) {
    	super.onTouchEvent(event);
    	// Counts only pointers inside the widget bounds, and among them those going DOWN or UP.
    	int pointerCount = event.getPointerCount();
    	int pressed = 0;
    	int unpressed = 0;
    	int onButton = 0;
        for (int i = 0; i < pointerCount; i++) {
            float x = event.getX(i);
            float y = event.getY(i);
            if (!isPointOnButton(x, y))
                continue;
            onButton++;
            switch (event.getAction(i)) {
                case DOWN:
                    pressed++;
                    break;
                case UP:
                    unpressed++;
                    break;
                default:
                    break;
            }
        }

        // Any DOWN inside presses the widget. It is released when no pointer is inside, or when
        // every inside pointer is UP; with two pointers inside, one UP and one MOVE, onButton
        // minus unpressed is 1 and the widget stays pressed.
        if (pressed > 0 && isEnabled())
        	setPressed(true);
        if (onButton == 0 && isEnabled()) {
            setPressed(false);
        } else if (onButton - unpressed == 0 && isEnabled()) {
        	setPressed(false);
        }

        View rootView = getRootView();

        // Forwarding to the EditText and the detectors, as well as focus and SIP handling, happen
        // only while the widget is attached to a surface.
        if (rootView != null) {
        	if(event.getAction() == SGAction.UP){
        		setFocus();
        		getInternalEditText().requestFocus();
            	showSip();
        	}
			
            // The EditText gets the event first so its selection is updated before the double-tap
            // detector may call selectWord.
            translateTouch(event, getInternalEditText());
            customForwardTouchToDetectors(event);
            invalidate();
            // After a release, the glyph is shown only for a collapsed cursor in non-empty text;
            // otherwise it is hidden.
            if(event.getAction() == SGAction.UP){
            	CharSequence text = androidComponent.getText();
            	
            	if(!hasSelection() && (text != null && text.length() > 0))
            		showCursorGlyph();
            	else hideCursorGlyph();
            }
        }
        // The event is always reported as consumed, whether or not it fell inside the widget.
        return true;
    }

    /**
     * Removes the TextChanged listener to track the editing state.
     */
    public void removeTextChangedListener(TextWatcher watcher) {
    	if(getInternalEditText() != null)
    		getInternalEditText().removeTextChangedListener(watcher);
    }


    /**
     * Selects entire text.
     */
    public void selectAll() {
        // A disabled widget ignores the call; otherwise the glyph is hidden because the selection
        // pointers take its place.
        if (!isEnabled())
            return;

        getInternalEditText().selectAll();
        getInternalEditText().requestFocus();
        showSelectionPointers();
        hideCursorGlyph();
        invalidate();
    }

    public void setBackground(Drawable drawable) {
        getInternalEditText().setBackgroundDrawable(drawable);   
        invalidate();
    }

    /**
     * Sets the color of the cursor.
     */
    public void setCursorColor(int color) {
        mCursorColor = color;
        updateCursor();
    }
    
    /**
     * Sets the drawable of the cursor pointer.
     */
    public void setCursorPointerDrawable(int id){
    	if(mSelectionPolicy != null){
    		mSelectionPolicy.setCursorPointerDrawable(id);
        }
    }
    
    /**
     * Sets the drawable of the cursor pointer.
     */
    public void setCursorPointerDrawable(Drawable cursor){
    	if(mSelectionPolicy != null){
    		mSelectionPolicy.setCursorPointerDrawable(cursor);
        }
    }
    /**
     * Sets the position of a cursor.
     */
    public void setCursorPosition(int position) {
    	// The public setter always makes the cursor visible and requests focus for the EditText.
    	setCursorPosition(position, true);
    }
    
    /**
     * Makes the cursor visible/invisible.
     */
    public void setCursorVisible(boolean visible) {
        // Changes only the drawn cursor; the native EditText cursor stays off.
        mCursorVisible = visible;
        updateCursor();
    }

    /**
     * Sets the cursor width.
     */
    public void setCursorWidth(float width) {
        mCursorSize.setX(width);
        updateCursor();
    }

    @Override
    public void setEnabled(boolean enabled) {
    	// Disabling hides the glyph and pointers; enabling does not show them again.
    	if(!enabled){
    		hideCursorGlyph();
    		hideSelectionPointers();
    	}
        super.setEnabled(enabled);
    }

    public void setFilters(InputFilter[] filter) {
        getInternalEditText().setFilters(filter);
        onTextAppearenceChanged();
        invalidate();
    }

    /**
     * Sets the widget gravity.
     */
    @Override
    public void setGravity(int gravity) {
        setGravityInternal(gravity);
        invalidate();
    }
    
    /**
     * Sets selection area's highlight color.
     */
    public void setHighlightColor(int highlight) {
        mHighlightColor = highlight;
        getInternalEditText().setHighlightColor(mHighlightColor);
        invalidate();
    }
    
    public void setHint(int resid) {
        getInternalEditText().setHint(resid);
        textSettedUp();
    }

    @Override
    public void setHint(CharSequence hint) {
        getInternalEditText().setHint(hint);
        textSettedUp();
    }

    public void setHintColor(int color) {
        getInternalEditText().setHintTextColor(color);
        invalidate();
    }

    /**
     * Negative sizes throw, and zero is allowed. The size is applied in pixels to the EditText
     * text, so it changes the text size as well as the hint size.
     */
    public void setHintSize(float size) {
        if (size < 0.0f)
            throw new IllegalArgumentException("The size of text cannot be negative.");
        getInternalEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        onTextAppearenceChanged();
        makeAutosize();
        invalidate();
    }

    public void setHintTypeface(Typeface tf) {
    	setHintTypeface(tf, Typeface.NORMAL);
    }
    
    /**
     * The typeface is applied to the whole EditText, so it also changes the text; mTextTypeface is
     * not updated.
     */
    public void setHintTypeface(Typeface tf, int style) {
    	mDefaultTextTypeface = Typeface.create(tf, style);
    	getInternalEditText().setTypeface(mDefaultTextTypeface);
    	onTextAppearenceChanged();
    	invalidate();
    }

    public void setImeActionLabel(CharSequence label, int actionId) {
        getInternalEditText().setImeActionLabel(label, actionId);
        onTextAppearenceChanged();
    }

    public void setImeOptions(int imeOptions) {
        getInternalEditText().setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        getInternalEditText().setInputType(type);
        onTextAppearenceChanged();
    }
    
    /**
     * Sets the drawable for the left pointer.
     */
    public void setLeftSelectionPointerDrawable(int id) {
        if (mSelectionPolicy != null) {
        	mSelectionPolicy.setLeftSelectionPointerDrawable(id);
        }
    }

    /**
     * Sets the drawable for the left pointer.
     */
    public void setLeftSelectionPointerDrawable(Drawable pointerDrawable) {
    	if (mSelectionPolicy != null) {
    		mSelectionPolicy.setLeftSelectionPointerDrawable(pointerDrawable);
    	}
    }
    
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mEditorActionListener = l;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Auto-sizing runs before the appearance update so that the fit check uses the new size.
        getInternalEditText().setPadding(left, top, right, bottom);
        makeAutosize();
        onTextAppearenceChanged();
        invalidate();
    }

    /**
     * Sets the whole pointers (selection and right/left selection) container.
     */
    public void setPointersContainer(SGWidget external) {
        if (mSelectionPolicy != null) {
        	mSelectionPolicy.setPointersContainer(external);
        }
    }

    /**
     * Sets the size of the pointers.
     */
    public void setPointersSize(float width, float height) {
        if (mSelectionPolicy != null) {
            mSelectionPolicy.setPointersSize(width, height);
        }
    }

    /**
     * Sets the drawable for the right pointer.
     */
    public void setRightSelectionPointerDrawable(int id) {
        if (mSelectionPolicy != null) {
        	mSelectionPolicy.setRightSelectionPointerDrawable(id);
        }
    }

    /**
     * Sets the drawable for the right pointer.
     */
    public void setRightSelectionPointerDrawable(Drawable drawable) {
        if (mSelectionPolicy != null) {
        	mSelectionPolicy.setRightSelectionPointerDrawable(drawable);
        }
    }

    /**
     * Sets selection area by selection positions. The left pointer's position are these start position, and the right pointer's position are end position.
     */
    public void setSelection(int start, int end) {
    	// Runs when there is no policy, or when selection is enabled and the widget is enabled.
    	// Ends are swapped and then clamped; with length 5, (8, -2) becomes (-2, 8) and is clamped
    	// to (0, 5).
    	if(mSelectionPolicy == null || (mSelectionPolicy.isSelectionEnabled() && isEnabled())){
    		getInternalEditText().requestFocus();
    		if (end < start) {
    			int temp = start;
    			start = end;
    			end = temp;
    		}
    		end = end > getText().length() ? getText().length() : end;
    		start = start > getText().length() ? getText().length() : start;
    		start = start < 0 ? 0 : start;
    		end = end < 0 ? 0 : end;

    		getInternalEditText().setSelection(start, end);

    		showSelectionPointers();
    		hideCursorGlyph();
    		invalidate();
    	}
    }

    
    /**
     * Sets the mode when the pointers can exchange.
     */
    public void setSelectionPointersInversionEnabled(boolean enable) {
        if (mSelectionPolicy != null) {
        	mSelectionPolicy.setPointersInversionEnabled(enable);
        }
    }

    void setSelectionPolicy(SGEditTextSelectionPolicy policy) {
    	this.mSelectionPolicy = policy;
    }

    /**
     * Returns early until initWidget has created the layout. An explicit size turns auto-size off,
     * so the makeAutosize reached through textSettedUp returns at once instead of resizing again.
     */
    @Override
    public final void setSize(float width, float height) {
		super.setSize(width, height);
		if(mCustomLayout == null || getInternalEditText() == null)
			return;
		getInternalEditText().setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
    	mCustomLayout.invalidate();
        mCustomLayout.update();

		
		onTextAppearenceChanged();
    	mAutoSizeEnabled = false;
    	textSettedUp();
    }

    @Override
    public void setSize(SGVector2f size) {
        setSize(size.getX(), size.getY());
    }

    /**
     * Both setText overloads go through textSettedUp, which scrolls back to the start and restarts
     * IME input.
     */
    @Override
    public void setText(int resid) {
        getInternalEditText().setText(resid);
        textSettedUp();
    }

    @Override
    public void setText(CharSequence text) {
        getInternalEditText().setText(text);
        textSettedUp();
    }

    /**
     * inJustDecodeBounds makes the decoder fill in only the dimensions in options, which are then
     * used as the pointer size; any bitmap returned is recycled.
     */
    void setupPointerSize(int drawableRes) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
    	Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableRes, options);
    	int h = options.outHeight;
    	int w = options.outWidth;
    	setPointersSize(w, h);
    	if(bitmap != null)
    		bitmap.recycle();
    }

    @Override
    public void setTextColor(int color) {
        getInternalEditText().setTextColor(color);
        onTextAppearenceChanged();
        invalidate();
    }
    
    /**
     * Makes the text selectable by user's gesture.
     */
    public void setTextIsSelectable(boolean selectable) {
    	if(mSelectionPolicy != null)
    		mSelectionPolicy.setSelectionEnabled(selectable);
    }
    
    @Override
    public void setTextSize(int unit, float size) {
        if (size < 0.0f)
            throw new IllegalArgumentException("The size of text cannot be negative.");
        getInternalEditText().setTextSize(unit, size);
        onTextAppearenceChanged();
        makeAutosize();
        invalidate();
    }
    
    /**
     * Sets the strike effect at text.
     */
    public void setTextStrike(boolean enabled){
    	// Keeps the cursor position and, when selection is enabled, the policy's selection state,
    	// then rebuilds the text with one strikethrough span over all of it or with every
    	// strikethrough span removed. The text goes straight to the EditText, which skips
    	// textSettedUp's scroll reset, IME restart and auto-size. EXCLUSIVE_EXCLUSIVE means text
    	// typed at either end is not struck.
    	int pos = getCursorPosition();
    	if(mSelectionPolicy != null && mSelectionPolicy.isSelectionEnabled())
    		mSelectionPolicy.saveSelectionState();		
    	SpannableStringBuilder sb = new SpannableStringBuilder(getText());
    	if(enabled)
    		sb.setSpan(new StrikethroughSpan(), 0, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	else{
    		StrikethroughSpan[] spans;
    		spans = sb.getSpans(0, getText().length(), StrikethroughSpan.class);
    		for (int i = 0; i < spans.length; i++){
    		  sb.removeSpan(spans[i]);
    		}
    	}
    	getInternalEditText().setText(sb);
		onTextAppearenceChanged();
		// Restoring the position also sets the widget cursor visible and requests focus.
		setCursorPosition(pos);
		if(mSelectionPolicy != null && mSelectionPolicy.isSelectionEnabled()){
			mSelectionPolicy.restoreSelectionState();
		}
		invalidate();
    }
    
    /**
     * Sets the underlined effect at text.
     */
    public void setTextUnderline(boolean enabled){
    	// Follows the same steps as setTextStrike, but with INCLUSIVE_INCLUSIVE, so text typed at
    	// either end of the underlined range is also underlined.
    	int pos = getCursorPosition();	
    	if(mSelectionPolicy != null && mSelectionPolicy.isSelectionEnabled())
    		mSelectionPolicy.saveSelectionState();

    	SpannableStringBuilder sb = new SpannableStringBuilder(getText());
    	if(enabled)
    		sb.setSpan(new UnderlineSpan(), 0, getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	else{
    		UnderlineSpan[] spans;
    		spans = sb.getSpans(0, getText().length(), UnderlineSpan.class);
    		for (int i = 0; i < spans.length; i++){
    			sb.removeSpan(spans[i]);
    		}
    	}
    	getInternalEditText().setText(sb);
		onTextAppearenceChanged();
		setCursorPosition(pos);

		if(mSelectionPolicy != null && mSelectionPolicy.isSelectionEnabled()){
			mSelectionPolicy.restoreSelectionState();
		}
		invalidate();
    }
    
    @Override
    public void setTypeFace(Typeface tf) {
    	// The stored typeface is read back from the EditText, so getTextTypeface returns what the
    	// EditText actually uses.
    	getInternalEditText().setTypeface(tf);
    	mTextTypeface = getInternalEditText().getTypeface();
    	onTextAppearenceChanged();
    	invalidate();
    }
    
    @Override
    public void setTypeFace(Typeface tf, int style) {
    	getInternalEditText().setTypeface(tf, style);
    	mTextTypeface = getInternalEditText().getTypeface();
    	onTextAppearenceChanged();
    	invalidate();
    }

    /**
     * Collapses the selection to charIndex; showPointers also becomes the cursor visibility flag,
     * and only when it is true is focus requested and a redraw made.
     */
    private void setCursorPosition(int charIndex, boolean showPointers) {
        getInternalEditText().setSelection(charIndex);
        setCursorVisible(showPointers);
        if(showPointers){
        	getInternalEditText().requestFocus();
        	invalidate();
        }
    }
    
    /**
     * Acts only when the pressed state changes and returns whether it did. On press,
     * state_window_focused is put ahead of the background's drawable state so the background
     * drawable shows its pressed state even though the EditText has no window.
     */
    private boolean setPressed(boolean pressed) {

        boolean result = false;

        if (androidComponent.isPressed() != pressed) {
            androidComponent.setPressed(pressed);

            if (pressed) {
                int[] backgroundDrawableState = androidComponent.getDrawableState();
                Drawable d = androidComponent.getBackground();

                if (backgroundDrawableState != null && d != null) {
                    int[] mergedDrawableState = new int[backgroundDrawableState.length + 1];
                    mergedDrawableState[0] = android.R.attr.state_window_focused;
                    for (int i = 0; i < backgroundDrawableState.length; i++) {
                        mergedDrawableState[i + 1] = backgroundDrawableState[i];

                    }
                    d.setState(mergedDrawableState);
                }
            }

            invalidate();
            result = true;
        }

        return result;
    }

    /**
     * Requires a visible cursor and an enabled widget. The glyph flag is set only once a layout
     * exists, but the selection pointers are hidden whenever a policy exists.
     */
    void showCursorGlyph() {
    	if(!isCursorVisible())
    		return;
    	if(isEnabled()){
	    	if(mSelectionPolicy != null){
	    		if(getInternalEditText().getLayout() != null){
	    			mSelectionPolicy.showCursorGlyph(true);
	    			mCursorGlyphVisible = true;
	    		}
	    		mSelectionPolicy.showSelectionPointers(false);
	    	}
    	}
		
	}

    /**
     * Shows pointers only for an actual selection and only after the EditText has a layout.
     */
    void showSelectionPointers() {
    	if(hasSelection() && mSelectionPolicy != null) {
    		if(getInternalEditText().getLayout() != null) {
    			mSelectionPolicy.showSelectionPointers(true);
    		}
    	}
    }
    
    /**
     * Same as showSelectionPointers without the selection check, so pointers can appear for a
     * collapsed cursor.
     */
    void showSelectionPointersForced() {
    	if(mSelectionPolicy != null) {
    		if(getInternalEditText().getLayout() != null) {
    			mSelectionPolicy.showSelectionPointers(true);
    		}
    	}
    }

    /**
     * Displays a sip keyboard.
     */
    public void showSip() {
        // Needs attachment, an IME manager and an enabled widget. It claims the SIP in SGView,
        // restarts input on the root view and shows the keyboard; the flag is set only on this
        // path.
        if (mSipVisible)
            return;

        View rootView = getRootView();
        
        if (rootView != null && mInputMethodManager != null && isEnabled()) {
        	getInternalEditText().requestFocus();
        	rootView.requestFocus();

            SGView.requestSip(this);
            mInputMethodManager.restartInput(rootView);
            mInputMethodManager.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT);
            mSipVisible = true;
        }
    }

    /**
     * The root view is made focusable in touch mode so that requestFocus can succeed while the
     * device is in touch mode.
     */
    private void startInput() {
		View rootView = getRootView();

		if (rootView != null) {
			rootView.setFocusable(true);
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			setFocus();
			showSip();
			invalidate();
		}
	}
	
    private void startSipInput() {
		// showSip is called twice on this path; once it succeeds, the second call returns early
		// because of the flag.
		getInternalEditText().requestFocus();
		setFocus();
		startInput();
		showSip();
	}

	private void stopInput() {
		invalidate();
	}

	private void stopSipInput() {
		hideSip();
		invalidate();
	}

	/**
	 * Releases whichever listener currently holds the SIP in SGView, and clears its focus when it
	 * is a widget.
	 */
	static void suspendSip() {
		SGInputConnectionListener listener = SGView.getInputConnectionListener();
		if(listener != null){
			SGView.releaseSip(listener);
			if(listener instanceof SGWidget){
				((SGWidget)listener).clearFocus();
			}
		}
	}

	/**
	 * A null event maps to ACTION_CANCEL; every action other than DOWN or UP, including hover,
	 * maps to ACTION_MOVE.
	 */
	private static int actionFromTouchEvent(SGTouchEvent event) {
		if (event == null)
			return MotionEvent.ACTION_CANCEL;
		switch (event.getAction()) {
		case DOWN:
			return MotionEvent.ACTION_DOWN;
		case UP:
			return MotionEvent.ACTION_UP;
		default:
			return MotionEvent.ACTION_MOVE;
		}
	}

	

    /**
     * Builds a new MotionEvent with both times set to now, carrying the x coordinate and a y of 0,
     * dispatches it to the view and recycles it.
     */
    private static void translateTouch(SGTouchEvent event, View view) {
        if (event == null || view == null)
            return;

        int actionId = actionFromTouchEvent(event);
        float x = event.getX();

        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actionId, x, 0, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
    
    /**
     * Builds a MotionEvent with the touch x and y and returns whether the double-tap detector
     * consumed it; without a detector it returns false.
     */
    private boolean customForwardTouchToDetectors(SGTouchEvent event) {
        boolean handled = false;

        if (gestureDetector != null) {
            float x = event.getX();
            float y = event.getY();
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actionFromTouchEvent(event), x, y, 0);
            handled = gestureDetector.onTouchEvent(ev);

            ev.recycle();

            if (handled)
                handled = handled;
        }
        return handled;
    }


    /**
     * Scrolls back to the text start, restarts the IME, rechecks appearance and redraws;
     * auto-sizing runs last so it measures the new text.
     */
    private void textSettedUp() {
    	getInternalEditText().setScrollX(0);
        restartInput();
        onTextAppearenceChanged();
        invalidate();
        makeAutosize();
    }
    
    /**
     * Updates sip keyboard.
     */
    public void updateSip() {
        // Makes SIP visibility follow focus; both calls return early when the SIP is already in
        // the requested state.
        if (isInFocus()) {
            showSip();
        } else {
            hideSip();
        }
    }

    private void updateCursor() {
        // The drawn cursor is hidden while it is switched off, while a selection exists, or while
        // the widget is disabled.
        if (!mCursorVisible || hasSelection() || !isEnabled()) {
            hideCursor();
            mIsHideCursor = true;
            return;
        }

        int curIndex = getCursorPosition();
        if (curIndex < 0 ||getInternalEditText() == null) {
            return;
        }
        // calculate cursor position
        Layout layout = getInternalEditText().getLayout();
        // Before the EditText has a layout there is nothing to measure, so the cursor keeps its
        // previous state.
        if (layout == null) {
            return;
        }

        float x = layout.getPrimaryHorizontal(curIndex) + getInternalEditText().getTotalPaddingLeft() - getInternalEditText().getScrollX();
        float y = getInternalEditText().getTotalPaddingTop();

        mCursorSize.setY(layout.getLineBottom(0));

        mCursorPosition.setX(x);
        mCursorPosition.setY(y);
        
        x = mCursorPosition.getX();
        // Clamps x to the padded area; with a width of 200 and right padding of 10, a computed 230
        // becomes 190.
        float rightEdge = getSize().getX() - getPaddingRight();
        if(x > rightEdge){
            	mCursorPosition.setX(rightEdge);
        } 
        else if(x < getPaddingLeft()){
        	mCursorPosition.setX(getPaddingLeft());
        }
        
        // Show the cursor when it first appears, afterwards only move it
        if (mIsHideCursor) {
            showCursor(mCursorSize, mCursorPosition, mCursorColor);
            mIsHideCursor = false;
        } else {
            moveCursor(mCursorSize, mCursorPosition, mCursorColor);
            
        }
    }
    
    void updateCursorGlyph() {
    	// Only a glyph that is already shown is repositioned; showCursorGlyph rechecks visibility
    	// and the enabled state.
    	if(mCursorGlyphVisible)
    		showCursorGlyph();
    }

}
