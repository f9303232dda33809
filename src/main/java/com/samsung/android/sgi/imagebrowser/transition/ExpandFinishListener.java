/*
 * Second step of a ZoomTransition's transitioning enter: once the 270 ms enlarge of the focused
 * widget ends, it animates the widget over 330 ms to the end position and scale fixed at
 * construction. The owner's enterListener is attached to that move through a
 * CountingAnimationListener, so shiftWidgets follows it.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.animation.CountingAnimationListener;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;

final class ExpandFinishListener extends IndexedAnimationListener {
	
	private ZoomTransition owner;
	private float width;
	private float height;
	private SGVector3f position;
	private SGVector3f scale;

	ExpandFinishListener(ZoomTransition owner, float width, float height, SGVector3f endPosition, SGVector3f endScale) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.position = endPosition;
		this.scale = endScale;
	}

	@Override
	public final void onFinished( int index, SGVisualValueProvider info ) {
		// The widget is told the target item size, with the same 330 used as the move's duration,
		// before the move starts.
		this.owner.focusedWidget.onItemPositioned( true, 330, 0, new SGVector2f( this.width, this.height ) );
		SGAnimationTransaction transition = new SGAnimationTransaction();
		transition.setDuration( 330 );
		// The count of 2 matches the two properties changed inside this transaction, position and
		// scale.
		transition.setAnimationListener( 
				new CountingAnimationListener( this.owner.enterListener, 2 ) );
		transition.setDeferredStartEnabled( true );
		transition.setTimingFunction( new EaseOutTiming() );
		transition.begin();
		this.owner.focusedWidget.setPosition( this.position );
		this.owner.focusedWidget.setScale( this.scale );
		transition.end();
	}
	
}
