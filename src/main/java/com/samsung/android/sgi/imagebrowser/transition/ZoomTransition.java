/*
 * Zooms one focused widget between the transition view and the main view, in the direction chosen
 * by isTransitioning(). When transitioning, onLayerShown enlarges the widget and, through
 * ExpandFinishListener, moves and scales it onto the transition view's first item. Otherwise, it
 * shrinks the widget in from the main view's first item. The enter side ends in shiftWidgets
 * through enterListener and the hide side in ExitFinishListener. The entered and finished flags,
 * reset by setVisible, make onHide run after whichever side ends second.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGGroupAnimation;
import com.samsung.android.sdk.sgi.animation.SGVector3fAnimation;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implements the transition effect for when an item is zoomed in / zoomed out inside a {@link TransitionView}. 
 */
public final class ZoomTransition extends TransitionView {
	
	/**
	 * First item of the content view; onLayerShown sets it and ExpandFinishListener reads it.
	 */
	ContainerView			focusedWidget;
	/**
	 * Set by shiftWidgets when the enter side is done.
	 */
	boolean					entered;
	/**
	 * Set by ExitFinishListener when the hide animation is done.
	 */
	boolean					finished;
	/**
	 * Package-private so ExpandFinishListener can attach it to the 330 ms move.
	 */
	IndexedAnimationListener	enterListener	= new EnterFinishListener(this);
	private IndexedAnimationListener	exitListener	= new ExitFinishListener(this);

	private final static SGVector3f	enlargedScale	= new SGVector3f( 1.1f, 1.1f, 1 );
	private final static SGVector3f	normalScale		= new SGVector3f( 1, 1, 1 );

	public ZoomTransition() {
		super();
	}

	/**
	 * Reached from EnterFinishListener, or directly when there is nothing to zoom. If the hide
	 * side has already finished, onHide runs here; otherwise ExitFinishListener runs it later.
	 */
	protected final void shiftWidgets() {
		if ( isTransitioning() ) {
			getState().onShow();
			getState().onLayerHide();
		}
		entered = true;
		if ( finished ) {
			getState().onHide();
		}
	}

	@Override
	public final void setVisible( boolean visible ) {
		entered = false;
		finished = false;
		super.setVisible( visible );
		if ( visible ) {
			getTransitionView().setPosition( 0, 0 );
		}
	}

	@Override
	protected final void resetTransitionPosition() {
		// The transition view goes to the top unless it is transitioning and can be dismissed, in
		// which case it is lowered by the panel height.
		if ( !isTransitioning() || !getTransitionView().canDismiss() ) {
			getTransitionView().setPosition( 0, 0 );
		} else {
			getTransitionView().setPosition( 0, getPanelHeight() );
		}
	}

	@Override
	public final SGAnimationListener getHideListener() {
		return this.exitListener;
	}

	@Override
	protected final int getStartValue() {
		return 0;
	}

	@Override
	protected final int getAnimationTime() {
		return 0;
	}

	@Override
	protected final int getEndValue() {
		// The end value and the delay swap: 620 and 0 when not transitioning, 0 and 620 when
		// transitioning.
		return !isTransitioning() ? 620 : 0;
	}

	@Override
	protected final int getDelay() {
		return !isTransitioning() ? 0 : 620;
	}

	@Override
	protected final void onLayerShown() {
		Iterator<ContainerView> it;
		Collection<ContainerView> col = getWidgets();
		if ( !col.isEmpty() && col.iterator().hasNext() ) {
			it = col.iterator();
			focusedWidget = it.next();
			// The widget gets its data-source transform before any animation reads its position or
			// scale.
			WidgetTransform wt = getContentView().getDataSource().getTransform( focusedWidget );
			WidgetTransform.applyTo( focusedWidget, wt );
		}
		if ( focusedWidget == null ) {
			// Nothing to zoom: the enter half of the switch ends at once.
			if ( !isTransitioning() ) {
				getState().onShow();
			}
			shiftWidgets();
			return;
		}
		focusedWidget.bringToFront();
		
		if ( isTransitioning() ) {
			// endScale maps the focused widget's content size onto the transition view's first
			// item, so a 1080×1920 item with 540×960 content gives a scale of 2. The 270 ms
			// enlarge from 1 to 1.1 runs first.
			ContainerView cv = getTransitionView().getDataSource().getItems().iterator().next();
			float width = cv.getSize().getX(), height = cv.getSize().getY();
			SGVector3f endScale = new SGVector3f( width / focusedWidget.getContentSize().getX(),
					height / focusedWidget.getContentSize().getY(), 1 );
			WidgetTransform wt2 = getTransitionView().getDataSource().getTransform( cv );
			SGVector3f endPosition = new SGVector3f( wt2.getPosition().getX(), wt2.getPosition().getY(), 0 );
			SGVector3fAnimation vva3f = SGAnimationFactory.createScaleAnimation();
			vva3f.setTimingFunction( new EaseOutTiming() );
			vva3f.setDeferredStartEnabled( true );
			vva3f.setStartValue( normalScale );
			vva3f.setEndValue( enlargedScale );
			vva3f.setDuration( 270 );
			vva3f.setAnimationListener( new ExpandFinishListener( this, width, height, endPosition, endScale ) );
			focusedWidget.addAnimation( vva3f );
			focusedWidget.setVisibility( SGWidgetVisibility.VISIBLE );
			return;
		}
		// The main view's first item is hidden with opacity 0 while the focused widget shrinks
		// from that item's size and place to its own.
		getMainView().getDataSource().getItems().iterator().next().setOpacity( 0 );
		getState().onShow();
		focusedWidget.setVisibility( SGWidgetVisibility.VISIBLE );
		ContainerView cv = getMainView().getDataSource().getItems().iterator().next();
		float width = cv.getSize().getX(), height = cv.getSize().getY();
		SGVector2f startScale = new SGVector2f( width / focusedWidget.getContentSize().getX(), height
				/ focusedWidget.getContentSize().getY() );
		focusedWidget.onItemPositioned( false, 600, 0, new SGVector2f( width, height ) );
		SGVector3fAnimation vScale = SGAnimationFactory.createScaleAnimation();
		vScale.setTimingFunction( new EaseOutTiming() );
		vScale.setDeferredStartEnabled( true );
		vScale.setStartValue( new SGVector3f( startScale.getX(), startScale.getY(), 1 ) );
		vScale.setEndValue( normalScale );
		vScale.setDuration( 420 );
		vScale.setDeferredStartEnabled( true );
		WidgetTransform sourceInfo = getMainView().getDataSource().getTransform( cv );
		// The item's position is mapped into widget-layer coordinates so the animation starts
		// where the item appears.
		SGMatrix4f sourceToLayer = cv.getRelativeToAnotherParentTransform( getWidgetLayer() );
		SGVector3f start = sourceToLayer.transformVector( new SGVector3f( sourceInfo.getPosition().getX(), sourceInfo
				.getPosition().getY(), 0 ) );
		SGVector3fAnimation vPosition = SGAnimationFactory.createPositionAnimation();
		vPosition.setStartValue( start );
		vPosition.setDeferredStartEnabled( true );
		// The end value is read before the widget is moved to the start below; reversing that
		// order would make the start and end equal.
		vPosition.setEndValue( focusedWidget.getPosition3f() );
		vPosition.setDuration( 420 );
		vPosition.setTimingFunction( new EaseOutTiming() );
		// Scale and position run together under the 420 ms group that carries enterListener.
		SGGroupAnimation animation = SGAnimationFactory.createGroupAnimation( true );
		animation.setDuration( 420 );
		animation.addAnimation( vScale );
		animation.addAnimation( vPosition );
		animation.setAnimationListener( enterListener );
		focusedWidget.setPosition( start );
		focusedWidget.setScale( startScale );
		focusedWidget.addAnimation( animation );
	}

	@Override
	protected final Collection<ContainerView> getWidgets() {
		// Items of the content view: the main view when transitioning, the transition view
		// otherwise.
		return getContentView().getDataSource().getItems();
	}

	@Override
	protected final BaseView getContentView() {
		return isTransitioning() ? getMainView() : getTransitionView();
	}
}
