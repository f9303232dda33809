/*
 * Drives the left, right and cursor drag handles of an SGEditTextBox: it places each handle under
 * a text offset on the box's first line, turns handle drags into new selections or cursor
 * positions, and scrolls the text horizontally when a drag crosses the padded edges. A drag
 * arrives as onPointerDown, then repeated onPointerRequestPosition calls, then onPointerUp;
 * mSelectionPointerIndexChange locks that sequence to one handle, and mPointerDownTextPosition
 * anchors every shift to the offset grabbed at touch-down. positionPointer is the common sink: it
 * measures the offset, clamps or hides the handle, then maps it into the container's or root's
 * space through the box's transform. setEditTextDelegate must be called before any of this, since
 * most paths throw IllegalStateException or dereference the delegate otherwise.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.view.Gravity;

import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGQuaternion;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the listener the three handles report drags to and as the policy the edit box
 * configures; the handles call back into this same instance.
 */
class SGEditTextSelectionPolicyImpl implements SGDefaultSelectionPointerListener, SGEditTextSelectionPolicy {

	private static final String				 LOG_TAG					   = "EditTextBox";

	static final int						 RIGHT_SELECTION_INDEX			   = 1;
	static final int						 LEFT_SELECTION_INDEX			   = 0;
	static final int						 CURSOR_POINTER_INDEX			   = 2;
	/**
	 * Index of the handle that owns the current drag, or INVALID_POINTER (-1) when none; set by
	 * onPointerDown and cleared by onPointerShow and onPointerUp.
	 */
	int										 mSelectionPointerIndexChange  = -1;

	
	private SGEditTextSelectionPointerController mSelectionPointerController = null;
	private boolean 						mSelectionEnabled;
	private SGEditTextBox					mEditTextDelegate				 = null;
	/**
	 * When null, handles are attached straight to the box's surface and positioned in root
	 * coordinates instead of container coordinates.
	 */
	private SGWidget						mSelectionPointerContainer		 = null;
	private Context							mContext;
	private boolean							mPointerInversionEnabled;
	
	/**
	 * Scale factors below this magnitude are treated as zero so the divisions in
	 * scaleContainerShiftToLocal and showSelectionPointers never divide by zero.
	 */
	public static final float 				EPSILON_FLOAT = 0.0001f;
	private static final int 				INVALID_POINTER = -1;
	private static final int 				AUTOSCROLL_TRESHOLD = 10;

	/**
	 * Set by saveSelectionState and read by restoreSelectionState; false means restore does
	 * nothing.
	 */
	private boolean	   						mHadSelection;
	private int 							mSelectionStart;
	private int 							mSelectionEnd;
	
	/**
	 * Owned by this instance; the constructor or setSelectionPointerList replaces it. Lookups use
	 * get(index), so entries must stay in LEFT, RIGHT, CURSOR order.
	 */
	List<SGDefaultSelectionPointer>			mPointerList					 = null;

	/**
	 * Local coordinates of the dragged handle at touch-down; null outside a drag, and filled
	 * lazily if a move arrives without a down.
	 */
	private SGVector2f					   mTouchDownCoordinate;

	/**
	 * The edit box is not known yet, so the handles are built here but can only be positioned
	 * after setEditTextDelegate.
	 */
	SGEditTextSelectionPolicyImpl(Context context) {
		mContext = context;
		mSelectionEnabled = true;
		mPointerInversionEnabled = true;
		mSelectionPointerController = new SGEditTextSelectionPointerController();
		initSelectionPointers();
	}

	/**
	 * Creates three 80x80 handles in the order LEFT, RIGHT, CURSOR so that list positions equal
	 * the index constants, and registers this instance as each handle's listener.
	 */
	private void initSelectionPointers() {
		mPointerList = new ArrayList<SGDefaultSelectionPointer>();
		SGVector2f defaultSize = new SGVector2f(80, 80);
		SGDefaultSelectionPointer leftPointer = new SGDefaultSelectionPointer(defaultSize, mContext, this);
		leftPointer.setIndex(LEFT_SELECTION_INDEX);
		mPointerList.add(leftPointer);

		SGDefaultSelectionPointer rightPointer = new SGDefaultSelectionPointer(defaultSize, mContext, this);
		rightPointer.setIndex(RIGHT_SELECTION_INDEX);
		mPointerList.add(rightPointer);

		SGDefaultSelectionPointer cursorPointer = new SGDefaultSelectionPointer(defaultSize, mContext, this);
		cursorPointer.setIndex(CURSOR_POINTER_INDEX);
		mPointerList.add(cursorPointer);
	}

	private void performScrollingInAdvance(int currentPointerPosition) {

		Layout layout = mEditTextDelegate.getInternalEditText().getLayout();
		int moveRight = 1;
		//:Make sure, that we scan text nearby, in order to calculate lastLineLeft chorectly
		int positionAfterItem = currentPointerPosition;
		// Looks one character ahead in the drag direction, so a drag left at offset 8 from a down
		// at 12 tests offset 7, and a drag right at 8 from a down at 5 tests 9 when the text is
		// longer than 9; at either end of the text the current offset is kept.
		if (mPointerDownTextPosition > currentPointerPosition) {
			if (currentPointerPosition > 0) {
				positionAfterItem = currentPointerPosition - moveRight;
			}
		} else if ((mPointerDownTextPosition < currentPointerPosition) 
					&& ((currentPointerPosition + moveRight) < mEditTextDelegate.getInternalEditText().getText().length())) {
			positionAfterItem = currentPointerPosition + moveRight;
		}
		
		// Converts the character's layout x into view x by adding the left padding and removing
		// the current scroll, the same space performHorizontalScrollIfNecessary compares against.
		float lastLineLeft = layout.getPrimaryHorizontal(positionAfterItem) + mEditTextDelegate.getInternalEditText().getTotalPaddingLeft() - mEditTextDelegate.getInternalEditText().getScrollX();

		performHorizontalScrollIfNecessary(lastLineLeft);
	}

	/**
	 * Turns a shift measured in the container's space into the edit box's local space by dividing
	 * by the box's per-axis scale relative to the root; with scale 2, a shift of 10 becomes 5, and
	 * a collapsed axis yields 0.
	 */
	private SGVector3f scaleContainerShiftToLocal(float deltaX, float deltaY, SGDefaultSelectionPointer pointer) {
		SGMatrix4f transform = mEditTextDelegate.getRelativeTransform(null);
		SGVector3f scale = getScale(transform);
		if (Math.abs(scale.getX()) < EPSILON_FLOAT) {
			deltaX = 0.f;
		} else {
			deltaX = deltaX / scale.getX();
		}
		
		if (Math.abs(scale.getY()) < EPSILON_FLOAT) {
			deltaY = 0.f;
		} else {
			deltaY = deltaY / scale.getY();
		}		
			
		return new SGVector3f(deltaX, deltaY, 0.f);
	}

	/**
	 * The dragged handle moves to the new offset while the opposite end of the current selection
	 * stays fixed, and the opposite handle is re-placed on that fixed end.
	 */
	private void updateSelectionByNewPointerPosition(int currentPointerPosition, int pointerIndex) {
		int selectionStart = 0;
		int selectionEnd = 0;

		if (pointerIndex == LEFT_SELECTION_INDEX) {
			selectionStart = mEditTextDelegate.getInternalEditText().getSelectionEnd();
			selectionEnd = currentPointerPosition;
			positionPointer(selectionStart, RIGHT_SELECTION_INDEX);
		} else {
			selectionStart = currentPointerPosition;
			selectionEnd = mEditTextDelegate.getInternalEditText().getSelectionStart();
			positionPointer(selectionEnd, LEFT_SELECTION_INDEX);
		}

		// The first argument is always the left end: dragging the left handle of 3..7 to 1 gives
		// setSelection(1, 7), and dragging the right handle to 9 gives setSelection(3, 9).
		mEditTextDelegate.getInternalEditText().setSelection(selectionEnd, selectionStart);
		mEditTextDelegate.invalidate();
	}

	/**
	 * Attaches a handle to the container, or to the surface when no container is set, or detaches
	 * it; re-adding after removal avoids a duplicate entry and leaves the handle last among its
	 * siblings.
	 */
	void attachDetachWidgetToContainer(boolean isVisible, SGDefaultSelectionPointer selectionWidget) {

		// Hidden first so the handle is not drawn while it is being moved between parents.
		selectionWidget.setVisibility(SGWidgetVisibility.INVISIBLE);

		if (mSelectionPointerContainer == null) {
			SGSurface surface;
			surface = mEditTextDelegate.getSurface();

			// Without a surface, showing is impossible and throws, while hiding just returns with
			// the handle left invisible.
			if (surface == null) {
				if (isVisible) {
					throw new IllegalStateException("onPointerShow: null surface!");
				} else {
					return;
				}
			}

			// On the surface path a handle that is not yet initialized is only removed, never
			// added.
			if (isVisible && (selectionWidget.isInitialized())) {
				surface.removeWidget(selectionWidget);
				surface.addWidget(selectionWidget);
			} else {
				surface.removeWidget(selectionWidget);
			}
		} else {
			if (isVisible) {
				mSelectionPointerContainer.removeWidget(selectionWidget);
				mSelectionPointerContainer.addWidget(selectionWidget);
			} else {
				mSelectionPointerContainer.removeWidget(selectionWidget);
			}
		}

		// bringToFront keeps a shown handle above other widgets of its new parent.
		selectionWidget.setVisibility(isVisible ? SGWidgetVisibility.VISIBLE : SGWidgetVisibility.INVISIBLE);
		selectionWidget.bringToFront();
	}

	/**
	 * Get current editext control.
	 * 
	 * @return SGEditTextBox
	 */

	@Override
	public SGEditTextBox getEditTextDelegate() {
		return mEditTextDelegate;
	}

	/**
	 * Returns the x of the gap before a character on the first line, in the internal edit text's
	 * padded space but without scroll; throws if the delegate, its edit text or its layout is
	 * missing.
	 */
	float getLetterLeftOffset(int position) {

		if (mEditTextDelegate == null || mEditTextDelegate.getInternalEditText() == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy: no EdtiText delegate available, use setEditTextDelegate");
		}

		final Layout layout = mEditTextDelegate.getInternalEditText().getLayout();
		if (layout == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy: null layout");
		}
		final int lineIndex = 0;
		float leftX = layout.getLineStart(lineIndex) + mEditTextDelegate.getInternalEditText().getPaddingLeft();

		// Offsets of zero or less add no text width; larger offsets are clamped to the text
		// length, so offset 50 in a 10-character text measures all 10 characters with the layout's
		// paint.
		if (position > 0) {
			Editable editableText = mEditTextDelegate.getInternalEditText().getText();
			int textLen = editableText.length();
			position = (position > textLen) ? textLen: position;
			leftX += Layout.getDesiredWidth(editableText, 0, position, layout.getPaint());
		}

		return leftX;
	}

	/**
	 * Height of the laid-out text: the top of the line past the last one is the bottom of the
	 * text, from which the layout's own top and bottom padding are removed.
	 */
	float getLineHeight() {

		if (mEditTextDelegate == null || mEditTextDelegate.getInternalEditText() == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy: no EdtiText delegate available, use setEditTextDelegate");
		}

		Layout layout = mEditTextDelegate.getInternalEditText().getLayout();

		int lineY = layout.getLineTop(mEditTextDelegate.getInternalEditText().getLineCount()) - layout.getBottomPadding() - layout.getTopPadding();
		return lineY;
	}

	/**
	 * Derives per-axis scale by pushing unit axis vectors through the matrix with w = 0, which
	 * drops translation, and taking their lengths; a uniform scale of 2 with any rotation gives
	 * (2, 2, 2).
	 */
	SGVector3f getScale(SGMatrix4f transform) {
		SGVector3f scale = new SGVector3f();

		SGVector4f lengthVector1 = new SGVector4f(1, 0, 0, 0);
		SGVector4f lengthVector2 = new SGVector4f(0, 1, 0, 0);
		SGVector4f lengthVector3 = new SGVector4f(0, 0, 1, 0);
		lengthVector1 = transform.transformVector(lengthVector1);
		lengthVector2 = transform.transformVector(lengthVector2);
		lengthVector3 = transform.transformVector(lengthVector3);
		scale.set(lengthVector1.getLength(), lengthVector2.getLength(), lengthVector3.getLength());
		return scale;
	}

	/**
	 * Get current selection pointer anchor Widget.
	 * 
	 * @return SGWidget
	 */

	@Override
	public SGWidget getSelectionPointerContainer() {
		return mSelectionPointerContainer;
	}

	/**
	 * Swaps the left and right handles when a drag has left them crossed; with fewer than two
	 * handles it does nothing.
	 */
	void inversePointerSelection() {
		if (mPointerList == null || mPointerList.size() < 2) {
			return;
		}

		SGDefaultSelectionPointer leftPointer = mPointerList.get(LEFT_SELECTION_INDEX);
		SGDefaultSelectionPointer rightPointer = mPointerList.get(RIGHT_SELECTION_INDEX);

		float leftOffset = leftPointer.getLocalCoordinates().getX();
		float rightOffset = rightPointer.getLocalCoordinates().getX();
		// Uses the unscaled local x stored by positionPointer: left at 120 with offset 9 and right
		// at 40 with offset 2 become left offset 2 and right offset 9, then the selection is reset
		// to 2..9.
		if (leftOffset > rightOffset) {

			// A copy of the left values is taken so they survive being overwritten before they are
			// given to the right handle.
			SGVector2f tempVec = new SGVector2f(leftPointer.getLocalCoordinates());
			leftPointer.setLocalCoordinates(rightPointer.getLocalCoordinates());
			rightPointer.setLocalCoordinates(tempVec);

			tempVec = new SGVector2f(leftPointer.getPosition());
			leftPointer.setPosition(rightPointer.getPosition());
			rightPointer.setPosition(tempVec);

			int temp = leftPointer.getTextPosition();
			leftPointer.setTextPosition(rightPointer.getTextPosition());
			rightPointer.setTextPosition(temp);

			mEditTextDelegate.setSelection(leftPointer.getTextPosition(), rightPointer.getTextPosition());
		}
	}

	/**
	 * Querry whatever text selection is enabled.
	 * 
	 * @return True is selection is enabled, false otherwise.
	 */

	@Override
	public boolean isSelectionEnabled() {
		return mSelectionEnabled;
	}

	/**
	 * True only when both selection handles are visible and sit on the same offset as the cursor,
	 * the state where selection handles show a collapsed selection; saveSelectionState treats it
	 * like a real selection.
	 */
	@Override
	public boolean isSelectionPointersEmptySelection() {
		if (mEditTextDelegate == null || mEditTextDelegate.getInternalEditText() == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy::onPointerShow: no EdtiText delegate available, use setEditTextDelegate");
		}
		SGDefaultSelectionPointer leftPointer = mPointerList.get(LEFT_SELECTION_INDEX);
		SGDefaultSelectionPointer rightPointer = mPointerList.get(RIGHT_SELECTION_INDEX);
		if (leftPointer.getVisibility() != SGWidgetVisibility.VISIBLE) {
			return false;
		}
		if (rightPointer.getVisibility() != SGWidgetVisibility.VISIBLE) {
			return false;
		}

		int cursorPosition = mEditTextDelegate.getCursorPosition();

		int leftPointerTextPosition = leftPointer.getTextPosition();
		int rightPointerTextPosition = rightPointer.getTextPosition();
		if (leftPointerTextPosition == cursorPosition 
			&& leftPointerTextPosition == rightPointerTextPosition) {
			return true;
		}
		return false;
	}

	/**
	 * Is invoked when selection pointer is dragged.
	 * 
	 * @param x - the initial x coordinate of the pointer.
	 * @param y - the initial y coordinate of the pointer.
	 * @param index - the index of the selection pointer being moved.
	 */

	@Override
	public void onPointerDown(float x, float y, int index) {

		// A second finger on another handle is ignored while one handle owns the drag; the owning
		// handle may call again and simply refreshes the recorded state.
		if ((mSelectionPointerIndexChange != INVALID_POINTER) && (mSelectionPointerIndexChange != index)) {
			return;
		} else {
			mSelectionPointerIndexChange = index;
			SGDefaultSelectionPointer pointer = mPointerList.get(index);
			mTouchDownCoordinate = new SGVector2f(pointer.getLocalCoordinates());
			mPointerDownTextPosition = pointer.getTextPosition();
		}
	}

	/**
	 * Text offset of the dragged handle at touch-down; every move measures its shift from this
	 * offset's x, and performScrollingInAdvance compares against it to know the drag direction.
	 * Reset to 0 on release.
	 */
	int mPointerDownTextPosition = 0;

	/**
	 * Is invoked when selection pointer requests a new position.
	 * 
	 * @param x - the initial anchor x position before movement.
	 * @param shiftX - the precalculated horizontal shift of the pointer before any constraints are applied.
	 * @param shiftY - the precalculated vertical shift of the pointer before any constraints are applied.
	 * @param index - the index of the pointer being moved.
	 */

	@Override
	public void onPointerRequestPosition(float x, float shiftX, float shiftY, int index) {

		// Moves from a handle other than the drag owner are dropped.
		if ((mSelectionPointerIndexChange != INVALID_POINTER) && (mSelectionPointerIndexChange != index)) {
			return;
		}

		if (mEditTextDelegate == null || mEditTextDelegate.getInternalEditText() == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy::onPointerRequestPosition: no EdtiText delegate available, use setEditTextDelegate");
		}

		SGDefaultSelectionPointer pointer = mPointerList.get(index);

		if (mTouchDownCoordinate == null)
			mTouchDownCoordinate = new SGVector2f(pointer.getLocalCoordinates());
		
		// Only the horizontal shift is used, because every handle stays on the first line.
		shiftX = scaleContainerShiftToLocal(shiftX, shiftY, pointer).getX();

		// Target x in view space: where the touch-down offset currently is, plus the scaled shift.
		float lastLineLeft = shiftX + (mEditTextDelegate.getInternalEditText().getLayout().getPrimaryHorizontal(mPointerDownTextPosition) 
				+ mEditTextDelegate.getInternalEditText().getTotalPaddingLeft() - mEditTextDelegate.getInternalEditText().getScrollX());
		// Kept so any scroll done below can be compensated in the handle's own touch-start value.
		int originalScrollX = mEditTextDelegate.getInternalEditText().getScrollX();
		performHorizontalScrollIfNecessary(lastLineLeft);

		// Offset under the target x on the first line, read after the first scroll so it reflects
		// the new scroll position.
		int charPosInLine = mEditTextDelegate.getInternalEditText().getOffsetForPosition(lastLineLeft, 0);

		// Scrolls again for the neighbouring character, so the text moves before the handle
		// reaches the very edge.
		performScrollingInAdvance(charPosInLine);
		
		int newScrollX = mEditTextDelegate.getInternalEditText().getScrollX();
		if (newScrollX != originalScrollX) {
			
			// Shifts the handle's touch-start by the scroll just performed: start 100 with scroll
			// going from 0 to 30 becomes 70, so the next shift the handle computes includes the
			// distance the text moved.
			pointer.setOnTouchStartPosition(originalScrollX + (pointer.getOnTouchStartPosition() - newScrollX));
		}

		positionPointer(charPosInLine, index);

		// The cursor handle only moves the caret; a selection handle rewrites the selection and
		// re-places its partner.
		if (index == CURSOR_POINTER_INDEX) {
			mEditTextDelegate.setCursorPosition(charPosInLine);
		} else {
			updateSelectionByNewPointerPosition(charPosInLine, index);
		}
	}

	/**
	 * Is invoked when selection pointer needs to be dismissed
	 * 
	 * @param show - whatever pointer needs to be shown.
	 * @param index - the index of the pointer to dismiss/to show.
	 */

	@Override
	public void onPointerShow(boolean show, int index) {

		// Any show or hide ends an ongoing drag, so the next onPointerDown may come from any
		// handle.
		mSelectionPointerIndexChange = INVALID_POINTER; //we can reset

		if (mEditTextDelegate == null || mEditTextDelegate.getInternalEditText() == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy::onPointerShow: no EdtiText delegate available, use setEditTextDelegate");
		}

		SGDefaultSelectionPointer pointer = mPointerList.get(index);
		attachDetachWidgetToContainer(show, pointer);

		if (show) {
			// The left handle sits on the selection start; the right and cursor handles sit on the
			// selection end, which equals the caret when nothing is selected.
			int position = index == LEFT_SELECTION_INDEX ? Selection.getSelectionStart(mEditTextDelegate.getInternalEditText().getText()) : Selection
					.getSelectionEnd(mEditTextDelegate.getInternalEditText().getText());
			positionPointer(position, index);
		}
	}

	/**
	 * Is invoked when selection pointer is released.
	 * 
	 * @param x - the initial x coordinate of the pointer.
	 * @param y - the initial y coordinate of the pointer.
	 * @param index - the index of the selection pointer being moved.
	 */

	@Override
	public void onPointerUp(float x, float y, int index) {
		mSelectionPointerIndexChange = INVALID_POINTER; //we can reset
		mTouchDownCoordinate = null;
		mPointerDownTextPosition = 0;
		// The cursor handle has no partner, so only selection handles are checked for crossing.
		if (index != CURSOR_POINTER_INDEX && mPointerInversionEnabled) {
			inversePointerSelection();
		}
	}

	/**
	 * Scrolls the internal edit text so cursorX, in view space, lies inside the padded text area;
	 * only left-gravity text is handled, other gravities never scroll here.
	 */
	void performHorizontalScrollIfNecessary(float cursorX) {
		float currentScrollX;
		float newScrollX;
		if ((mEditTextDelegate.getInternalEditText().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
			float rightTextSideX = mEditTextDelegate.getSize().getX() - mEditTextDelegate.getPaddingRight();
			// Lets a running scroll settle before reading scrollX, so the new value is based on
			// the latest offset.
			mEditTextDelegate.getInternalEditText().computeScroll();
			currentScrollX = mEditTextDelegate.getInternalEditText().getScrollX();
			// With width 300 and right padding 20, the right side is 280; a cursorX of 310 at
			// scroll 50 asks for scroll 80.
			if (cursorX >= rightTextSideX) {
				int coordinateOfChar = mEditTextDelegate.getInternalEditText().getOffsetForPosition(rightTextSideX, 0);
				newScrollX = currentScrollX + (cursorX - rightTextSideX);

				Layout layout = mEditTextDelegate.getInternalEditText().getLayout();

				// If the character at the right edge is not the line end, more text is hidden and
				// the overflow amount is scrolled; otherwise, when the text is wider than the box,
				// the line end is aligned to the right side instead.
				if (coordinateOfChar != layout.getLineEnd(0)) {
					mEditTextDelegate.getInternalEditText().scrollTo((int) newScrollX, 0);
				} else if (!mEditTextDelegate.isTextFitsControlHorizontally()) {
					// scroll so that the end of the line is aligned to the right text side
					newScrollX = layout.getLineWidth(0) - rightTextSideX + mEditTextDelegate.getPaddingLeft();
					mEditTextDelegate.getInternalEditText().scrollTo((int) newScrollX, 0);
				}
			} else if (cursorX <= mEditTextDelegate.getPaddingLeft()) {
				// With left padding 10 and cursorX -5, the delta is 15, so scroll 40 becomes 25,
				// while scroll 8 becomes 0 rather than going negative.
				float deltaX = mEditTextDelegate.getPaddingLeft() - cursorX;
				newScrollX = currentScrollX >= deltaX ? currentScrollX - deltaX : 0;
				// No scroll happens unless the view reports it can still scroll left.
				if (mEditTextDelegate.getInternalEditText().canScrollHorizontally(-1)) {
					mEditTextDelegate.getInternalEditText().scrollTo((int) newScrollX, 0);
				}
			}
		}
	}

	/**
	 * Places a handle under the given text offset, just below the text, then maps it into
	 * container space; the delegate and its layout must exist.
	 */
	void positionPointer(int position, int index) {
		SGDefaultSelectionPointer pointer = mPointerList.get(index);

		float horizontalOffset = getLetterLeftOffset(position);
		Layout layout = mEditTextDelegate.getInternalEditText().getLayout();
		float lineStart = (layout == null) ? 0 : layout.getLineLeft(0);
		// Adds the line's left edge and removes the scroll, turning the layout x into the box's
		// visible x.
		horizontalOffset = lineStart + -mEditTextDelegate.getInternalEditText().getScrollX() + horizontalOffset;

		// Handles hang below the text: the text height plus the top padding including any
		// drawables.
		float verticalOffset = getLineHeight() + mEditTextDelegate.getInternalEditText().getTotalPaddingTop();

		// With no selection the handle is clamped into the padded area, so the cursor handle stays
		// visible at the nearest edge instead of being hidden.
		if (mEditTextDelegate.getInternalEditText().getSelectionEnd() == mEditTextDelegate.getInternalEditText().getSelectionStart()) {
			if (horizontalOffset > mEditTextDelegate.getSize().getX() - mEditTextDelegate.getPaddingRight()) {
				horizontalOffset = mEditTextDelegate.getSize().getX() - mEditTextDelegate.getPaddingRight();
			} else if (horizontalOffset < mEditTextDelegate.getPaddingLeft()) {
				horizontalOffset = mEditTextDelegate.getPaddingLeft();
			}
		}

		// Local coordinates keep this untransformed point, which inversePointerSelection compares;
		// the position itself is overwritten by showSelectionPointers below.
		pointer.setPosition(horizontalOffset, verticalOffset);
		pointer.setLocalCoordinates(new SGVector2f(horizontalOffset, verticalOffset));

		// A selection handle whose offset has scrolled out of the padded area is hidden rather
		// than clamped.
		if ((horizontalOffset > mEditTextDelegate.getSize().getX() - mEditTextDelegate.getPaddingRight())
				|| (horizontalOffset < mEditTextDelegate.getPaddingLeft())) {
			pointer.setVisibility(SGWidgetVisibility.INVISIBLE);
		} else {
			pointer.setVisibility(SGWidgetVisibility.VISIBLE);
		}

		// Uses the container when set, otherwise root space, matching where
		// attachDetachWidgetToContainer put the handle.
		showSelectionPointers(mEditTextDelegate, mSelectionPointerContainer, pointer);

		// The offset is stored last; onPointerDown and inversePointerSelection read it back.
		pointer.setTextPosition(position);
		pointer.invalidate();
	}

	@Override
	public void restoreSelectionState() {
		// Reapplies the caret and selection saved earlier; a collapsed saved selection came from
		// the visible-handle state, so handles are forced back on.
		if (mHadSelection) {
			mEditTextDelegate.setCursorPosition(mCursorPosition);
			mEditTextDelegate.setSelection(mSelectionStart, mSelectionEnd);
			if (mSelectionStart == mSelectionEnd) {
				mEditTextDelegate.showSelectionPointersForced();
			}
		}
	}

	@Override
	public void saveSelectionState() {
		mHadSelection = false;
		// Records state both for a real selection and for the collapsed state where the selection
		// handles are still shown.
		if (mEditTextDelegate.hasSelection() || isSelectionPointersEmptySelection()) {
			mHadSelection = true;
			mCursorPosition = mEditTextDelegate.getCursorPosition();
			mSelectionStart = mEditTextDelegate.getInternalEditText().getSelectionStart();
			mSelectionEnd = mEditTextDelegate.getInternalEditText().getSelectionEnd();
		}
	}

	@Override
	public void setCursorPointerDrawable(int aDrawableId) {
		setPointerResourceID(CURSOR_POINTER_INDEX, aDrawableId);
	}

	void setPointerDrawable(int index, Drawable drawable) {
		SGDefaultSelectionPointer pointer = mPointerList.get(index);
		pointer.setDrawable(drawable);
	}

	/**
	 * The index must address an existing entry of mPointerList, as get would throw otherwise.
	 */
	void setPointerResourceID(int index, int id) {
		SGDefaultSelectionPointer pointer = mPointerList.get(index);
		pointer.setDrawableID(id);
	}

	@Override
	public void setPointersContainer(SGWidget aPointersContainer) {
		mSelectionPointerContainer = aPointersContainer;
	}

	/**
	 * Turns on or off selection pointer inversion.
	 * 
	 * @param aEnable flag whatever pointer inversions are enabled
	 */
	@Override
	public void setPointersInversionEnabled(boolean aEnable) {
		mPointerInversionEnabled = aEnable;
	}

	/**
	 * Set a size for the pointers.
	 * 
	 * @param x - a new width
	 * @param y - a new height
	 */
	@Override
	public void setPointersSize(float x, float y) {
		mSelectionPointerController.setPointersSize(x, y, mPointerList);
	}

	@Override
	public void setRightSelectionPointerDrawable(int aDrawableId) {
		setPointerResourceID(RIGHT_SELECTION_INDEX, aDrawableId);
	}

	@Override
	public void setLeftSelectionPointerDrawable(int aDrawableId) {
		setPointerResourceID(LEFT_SELECTION_INDEX, aDrawableId);
	}

	@Override
	public void setLeftSelectionPointerDrawable(Drawable aDrawable) {
		setPointerDrawable(LEFT_SELECTION_INDEX, aDrawable);
	}

	@Override
	public void setRightSelectionPointerDrawable(Drawable aDrawable) {
		setPointerDrawable(RIGHT_SELECTION_INDEX, aDrawable);
	}

	@Override
	public void setCursorPointerDrawable(Drawable aDrawable) {
		setPointerDrawable(CURSOR_POINTER_INDEX, aDrawable);
	}

	/**
	 * Sets a new editext control to be a subject of selection policy.
	 * 
	 * @param aEditTextBox Existing editext control to set
	 */

	@Override
	public void setEditTextDelegate(SGEditTextBox aEditTextBox) {
		mEditTextDelegate = aEditTextBox;
	}

	/**
	 * Can be used to enable or disable control selection functionality.
	 * 
	 * @param - true to enable functionality, false otherwise.
	 */

	@Override
	public void setSelectionEnabled(boolean enabled) {
		// Pointers are shown when selection turns on from off and hidden whenever it is off;
		// staying on leaves them untouched.
		boolean wasEnabled = mSelectionEnabled;
		mSelectionEnabled = enabled;
		if (!wasEnabled || !enabled) {
			showSelectionPointers(enabled);
		}
	}

	/**
	 * Set new selection pointer controller.
	 * 
	 * @param aController
	 */

	public void setSelectionPointerController(SGEditTextSelectionPointerController aController) {
		mSelectionPointerController = aController;
	}

	/**
	 * Set new selection pointers.
	 * 
	 * @param aList list of selection pointers
	 */

	@Override
	public void setSelectionPointerList(List aList) {
		// The list is stored as given, with no copy and no type check, so the caller's list
		// becomes this instance's handle list.
		mPointerList = aList;
	}

	/**
	 * Hide or show cursors glyph.
	 * 
	 * @param - true to show, false to dismiss.
	 */

	@Override
	public void showCursorGlyph(boolean show) {
		if (mSelectionPointerController != null) {
			mSelectionPointerController.showCursorGlyph(show, mPointerList);
		}
	}

	/**
	 * Moves a widget from node-local coordinates into nodeToAttachTo's space (root space when
	 * null), keeping its screen size but copying the node's rotation, and centres it horizontally
	 * on its point.
	 */
	void showSelectionPointers(SGWidget node, SGWidget nodeToAttachTo, SGWidget widget) {
		SGMatrix4f transform = null;
		if (nodeToAttachTo == null) {
			transform = node.getRelativeTransform(null);
		} else {
			transform = node.getRelativeTransform(nodeToAttachTo);
		}

		// Works on a copy so the full transform stays intact for mapping the position below.
		SGMatrix4f transformTemp = new SGMatrix4f(transform);
		transformTemp.translate(new SGVector3f(0, 0, 0));

		SGVector3f scale = getScale(transform);

		// Each axis factor becomes its reciprocal, with 1 kept for a collapsed axis; applying
		// these to the copy cancels the node's scale, leaving rotation for the quaternion.
		if (Math.abs(scale.getX()) < EPSILON_FLOAT) {// it should be ~0.0
			scale.setX(1f);
		} else {
			scale.setX(1.f / scale.getX());
		}

		if (Math.abs(scale.getY()) < EPSILON_FLOAT) {// it should be ~0.0
			scale.setY(1f);
		} else {
			scale.setY(1.f / scale.getY());
		}
		
		if (Math.abs(scale.getZ()) < EPSILON_FLOAT) {// it should be ~0.0 
			scale.setZ(1f);
		} else {
			scale.setZ(1.f / scale.getZ());
		}

		transformTemp.scale(new SGVector3f(scale.getX(), scale.getY(), scale.getZ()));

		SGVector2f size = widget.getSize();
		
		// Identity matrix (diagonal elements 0, 5, 10, 15 set to 1) that is then given only the
		// node's rotation.
		SGMatrix4f rotationMatrix = new SGMatrix4f();
		rotationMatrix.setElement(0, 1.0f);
		rotationMatrix.setElement(5, 1.0f);
		rotationMatrix.setElement(10, 1.0f);
		rotationMatrix.setElement(15, 1.0f);
		SGQuaternion actualQuaternion = new SGQuaternion(transformTemp.getQuaternion());
		rotationMatrix.rotate(actualQuaternion);
				
		//Set it to the center;
		SGVector4f delta = new SGVector4f(-size.getX()/2.f, 0, 0, 1.f);
		// Rotates the half-width offset, so an unrotated 80-wide handle moves 40 left and a
		// rotated one moves along its own rotated x axis.
		delta = rotationMatrix.transformVector(delta);
		SGVector2f deltaVect = new SGVector2f(delta.getX(), delta.getY());
		SGVector4f position4f = new SGVector4f(widget.getPosition().getX(),
												widget.getPosition().getY(),0,1.f);

		// The full transform, with translation and scale, maps the point into the target space.
		position4f = transform.transformVector(position4f);

		SGVector2f position = new SGVector2f(position4f.getX(), position4f.getY());

		position.set(position.getX() + deltaVect.getX(), position.getY() + deltaVect.getY());
		widget.setPosition(position);
		widget.setRotation(actualQuaternion);
	}

	/**
	 * Show or dismiss selection pointers.
	 * 
	 * @param - true to show, false to dismiss pointers.
	 */

	@Override
	public void showSelectionPointers(boolean show) {
		// Both showing and hiding depend on the controller, so a missing one throws instead of
		// leaving the handles in an unknown state.
		if (mSelectionPointerController == null) {
			throw new IllegalStateException("SGEditTextSelectionPolicy: no EdtiText delegate available, use setEditTextDelegate");
		}

		// Requests to show are dropped while selection is disabled; requests to hide always pass.
		if (show && !isSelectionEnabled()) {
			return;
		}

		mSelectionPointerController.showSelectionPointers(show, mPointerList);
	}

	/**
	 * Caret offset recorded by saveSelectionState and reapplied by restoreSelectionState.
	 */
	private int mCursorPosition = 0;

}
