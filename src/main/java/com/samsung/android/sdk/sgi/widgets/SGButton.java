/*
 * A clickable widget built on SGLabel that wraps an Android Button and keeps its pressed state in
 * step with SG touch events. onTouchEvent first runs processTouch, which counts the pointers that
 * fall inside the widget and calls setPressed. It then lets the label handle the event and always
 * consumes it. setPressed changes the Android button's pressed flag, refreshes the background
 * drawable state and invalidates the widget. The Android component comes from createComponent,
 * whose subclass forwards drawable state changes to the onDrawableStateChanged hook so subclasses
 * can react.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGKeyEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent.SGAction;

/**
 * 클릭할 수 있는 버튼이나 사용자가 입력을 제공하는 또 다른 종류의 UI 구성 요소입니다. <br/>
 * 이 위젯은 Android 버튼을 기본으로 합니다.
 */
public class SGButton extends SGLabel {
	/**
	 * 버튼을 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 */
	public SGButton(Context ctx) {
		super(ctx);
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * 버튼을 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 * @param position 버튼의 초기 화면 좌표
	 */	
	public SGButton(Context ctx, SGVector2f position) {
		this(ctx, position, "");
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * 버튼을 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 * @param position 버튼의 초기 화면 좌표
	 * @param text 레이블로 사용되는 텍스트
	 */	
	public SGButton(Context ctx, SGVector2f position, String text) {
		super(ctx, position, text);
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * 버튼을 인스턴스화합니다.
	 * 
	 * @param ctx 현재 응용 프로그램 {@link Context}
	 * @param text 레이블로 사용되는 텍스트
	 */	
	public SGButton(Context ctx, String text) {
		super(ctx, text);
		setupDefaultTextColors(ctx);
	}
	
	/**
	 * Coordinates are relative to the widget and the edges are inclusive, so on a 100x40 button
	 * the point (100, 40) still counts as on the button.
	 */
	private boolean isPointOnButton(float x, float y) {
		/* 위젯의 가장자리 위도 단추가 상호 작용하지 않도록 하려면
		 * 비교가 엄격하도록 변경하십시오.
		 */ 
		return x >= 0 && x <= getSize().getX() && y >= 0 && y <= getSize().getY();
	}
	
	private void processTouch(SGTouchEvent src) {
		int pCount = src.getPointerCount(), relevantPCount = 0, downCount = 0, upCount = 0;
		
		for(int i = 0; i < pCount; i++) {
			if(isPointOnButton(src.getX(i), src.getY(i))) {
				relevantPCount++;
				switch(src.getAction(i)) {
				case DOWN:
					downCount++;
					break;
				case UP:
					upCount++;
					break;
				default:
					break;
				}
			}
		}
		
		/* 버튼 위의 터치가 모두 사라졌거나 모두 UP이면 눌림을 해제하고,
		 * ACTION_CANCEL은 활성 상태와 관계없이 눌림을 해제합니다.
		 */
		if(downCount > 0 && isEnabled()) {
			// DOWN and UP are distinct actions, so any DOWN keeps relevantPCount above upCount.
			// That means the release below fires in the same event only for CANCEL. For example,
			// two pointers inside with one DOWN and one MOVE leave the button pressed.
			setPressed(true);
		}
		if(((relevantPCount == 0 || relevantPCount == upCount) && isEnabled()) || 
				src.getAction() == SGAction.CANCEL) {
			setPressed(false);
		}
	}
	
	@Override
	protected Button createComponent(Context ctx) {
		SGStateListeningButton result = new SGStateListeningButton(ctx);
		
		result.setGravity(Gravity.CENTER);
		
		return result;		
	}
	
	/**
	 * Returns the pressed state of this button.
	 * 
	 * @return TRUE if the button is pressed, FALSE otherwise
	 */
	public boolean isPressed() {
		return androidComponent.isPressed();
	}
	
	@Override
	protected void onDrawableStateChanged() {
		// Intentionally empty
	}
	
	@Override
	public boolean onKeyEvent(SGKeyEvent source) {
		return super.onKeyEvent(source);
	}
	
	@Override
	public boolean onTouchEvent(SGTouchEvent source) {
		processTouch(source);
		super.onTouchEvent(source);
		// Always returns true so the touch is consumed, whatever the label's own handler returns.
		return true;
	}
	
	/**
	 * Set the pressed state for this button.
	 * 
	 * @param pressed Pass TRUE to set the state to pressed, or FALSE to set it to not pressed.
	 * @return TRUE if the pressed state was changed
	 */
	public boolean setPressed(boolean pressed) {
		boolean result = false;
		
		// The component is only touched on a real change, so a repeated call with the same value
		// returns false and causes no redraw.
		if(isPressed() != pressed) {
			androidComponent.setPressed(pressed);
			
			/* Apply the drawable state, prefixed with state_window_focused, to the button's
			 * background.
			 */
			if(pressed) {
				int[] drawableState = androidComponent.getDrawableState();
				Drawable background = androidComponent.getBackground();
				
				if(drawableState != null && background != null) {
					// The copy is one entry longer, so a two-entry state becomes three entries
					// with state_window_focused first.
					int[] newState = new int[drawableState.length + 1];
					
					newState[0] = android.R.attr.state_window_focused;
					for(int i = 0; i < drawableState.length; i++)
						newState[i + 1] = drawableState[i];
					background.setState(newState);
				}
			}
			
			invalidate();
			result = true;
		}
			
		return result;
	}
	
	@Override
	void setupDefaultTextColors(Context ctx) {
		// Reads the theme's primary text color and falls back to black when the attribute is not
		// set; the TypedArray is recycled right after use.
		TypedArray ta = ctx.obtainStyledAttributes(null, new int[] { android.R.attr.textColorPrimary }); 
		
		androidComponent.setTextColor(ta.getColor(0, Color.BLACK));
		ta.recycle();
	}
	
	class SGStateListeningButton extends Button {
		public SGStateListeningButton(Context ctx) {
			super(ctx);
		}
		
		@Override
		public void drawableStateChanged() {
			super.drawableStateChanged();
			// Forwards every drawable state change of the Android button to the enclosing widget's
			// hook, which this class leaves empty.
			SGButton.this.onDrawableStateChanged();
		}
	}
}
