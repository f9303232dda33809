/*
 * A two-state check box widget that extends the button behavior and uses an Android CheckBox as
 * its component. Touches first go through the button's pressed-state handling. Then only the first
 * pointer's action is examined: DOWN toggles the checked state and UP snaps the drawables to their
 * final state. The checked state itself lives in the Android CheckBox, which the accessors cast
 * and query. The inner CheckBox subclass forwards drawable changes and every invalidation back to
 * this widget, so the scene redraws whenever the Android view does.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;

/**
 * Check box 위젯은 사용자가 타입을 결정할 수 있는 체크 가능 두 가지 상태 버튼의 또 다른 종류입니다. <br/>
 * SGCheckBox는 {@link SGButton}를 확장합니다. 다만, 기존 {@link SGButton} 처리 액션과 다른 점은,
 * SGCheckBox는 멀티터치 이벤트를 처리하지 않습니다.<br/>
 * 체크 박스는 Android의 Check box를 기본으로 합니다.
 *
 */
public class SGCheckBox extends SGButton {
	/**
	 * 체크 박스를 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 */	
	public SGCheckBox(Context ctx) {
		super(ctx);
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * 체크 박스를 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 * @param position 체크 박스의 초기 화면 좌표
	 * @param text 레이블로 사용되는 텍스트
	 */	
	public SGCheckBox(Context ctx, SGVector2f position, String text) {
		super(ctx, position, text);
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * 체크 박스를 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 * @param text 레이블로 사용되는 텍스트
	 */	
	public SGCheckBox(Context ctx, String text) {
		super(ctx, text);
		setupDefaultTextColors(ctx);
	}
	
	@Override
	protected CheckBox createComponent(Context ctx) {
		// Passes this widget to the component so that it can forward its invalidations back here.
		return new SGStateListeningCheckBox(ctx, this);
	}
	
	/**
	 * @return TRUE if the checkbox is checked, FALSE otherwise
	 */
	public final boolean isChecked() {
		return ((CheckBox)androidComponent).isChecked();
	}
	
	@Override
	public boolean onTouchEvent(SGTouchEvent source) {
		super.onTouchEvent(source);
		
		// Only pointer 0 is read, so other pointers never toggle. A DOWN toggles on every press
		// while enabled, regardless of position, and the redraw below always follows.
		switch(source.getAction(0)) {
		case DOWN:
			if (androidComponent.isEnabled()) {
				toggle();
			}
			break;
		case UP:
			// Ending the drawable transitions makes the check mark show its final state as soon as
			// the touch is released.
			androidComponent.jumpDrawablesToCurrentState();
			break;
		default:
		}
		
		invalidate();
		return true;
	}
	
	/**
	 * @param drawable Drawable used for the button graphic (between checkbox and text)
	 */
	public void setButtonDrawable(Drawable drawable) {
		((CheckBox)androidComponent).setButtonDrawable(drawable);
	}
	
	/**
	 * Changes the checked state of this button.
	 * 
	 * @param checked TRUE to check the button, FALSE to uncheck it.
	 */
	public final void setChecked(boolean checked) {
		((CheckBox)androidComponent).setChecked(checked);
	}
	
	@Override
	void setupDefaultTextColors(Context ctx) {
		// Same theme lookup as in the button: the primary text color, or black when it is missing.
		TypedArray ta = ctx.obtainStyledAttributes(null, new int[] { android.R.attr.textColorPrimary }); 
		
		androidComponent.setTextColor(ta.getColor(0, Color.BLACK));
		ta.recycle();
	}
	
	/**
	 * Inverts the checkbox's state.	 
	 */
	public final void toggle() {
		((CheckBox)androidComponent).toggle();
	}
	
	class SGStateListeningCheckBox extends CheckBox {
		private SGCheckBox parent; 
		
		public SGStateListeningCheckBox(Context ctx, SGCheckBox parent) {
			super(ctx);
			
			this.parent = parent;
		}
		
		@Override
		public void drawableStateChanged() {
			super.drawableStateChanged();
			SGCheckBox.this.onDrawableStateChanged();
		}
		
		@Override
		public void invalidate() {
			// May be called from the CheckBox constructor before parent is assigned
			if (parent != null){
				// The widget is invalidated first, then the Android view itself.
				parent.invalidate();
			}
			super.invalidate();
		}
		
		@Override
		public void invalidate(int l, int t, int r, int b) {
			if (parent != null){
				// Converts the integer bounds to a RectF for the widget's invalidate, so (0, 0,
				// 20, 20) becomes the same rectangle in floats.
				parent.invalidate(new RectF(l, t, r, b));
			}
			super.invalidate(l, t, r, b);
		}
		
		@Override
		public void invalidate(Rect dirty) {
			if (parent != null){
				// Wraps the dirty Rect in a RectF so the widget receives the same region before
				// the Android view handles it.
				parent.invalidate(new RectF(dirty));
			}
			super.invalidate(dirty);
		}
	}
}
