/*
 * Animates the switch between a grid main view and a transition view, in the direction chosen by
 * isTransitioning(). setVisible slides one view to or from the anchor widget's position.
 * onLayerShown shrinks the selected widget to a 64-unit thumbnail at an offset from the anchor, or
 * grows it back from there, moves the other widgets, and slides a shadow bitmap across with
 * animateShadow. The finish listener's onLayerHide calls attachWidgets, which hands each widget
 * back to its view and strips the shadow. getWidgets puts the selected widget first, and the other
 * methods rely on that order.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGSuspendBehaviour;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GridTransition extends TransitionView {

	static final String		TAG		= GridTransition.class.getSimpleName();
	/**
	 * Target size of the shrunk selected widget: scale is 64 divided by the widget size, so a
	 * 256-wide widget gets an x scale of 0.25.
	 */
	private static final SGVector2f	thumbnailSize = new SGVector2f( 64, 64 );
	/**
	 * Added to the anchor's position to get where the shrunk selected widget is placed.
	 */
	private static final SGVector2f	titleOffset = new SGVector2f( 50, 48 );
	
	/**
	 * First item of the view that is not the content view; it is package-private because
	 * GridFinishListener restores its opacity.
	 */
	ContainerView			anchorWidget;
	/**
	 * First widget from getWidgets, the one scaled and moved to or from the anchor.
	 */
	private ContainerView			selectedWidget;

	/**
	 * Created once, then reused with a fresh listener assignment by each non-transitioning
	 * onLayerShown.
	 */
	private SGAnimationTransaction	scrollTransaction;
	/**
	 * Filled only on the first non-transitioning run and reused afterwards. targetPositions holds
	 * the target for the entry at the same index, so later size or layout changes are not
	 * reflected.
	 */
	private List<ContainerView>		movedWidgets;
	private List<SGVector2f>		targetPositions;
	/**
	 * Guards anchorPosition and anchorScale, which are likewise computed only once.
	 */
	private boolean			positionsComputed;
	private SGVector2f				anchorPosition;
	private	SGVector2f				anchorScale;
	/**
	 * Bottom edge (y plus height) of the widget at index 4, recorded while movedWidgets is built.
	 */
	private	SGVector2f				bottomOffset;
	private IndexedAnimationListener	finishListener;
	/**
	 * Wraps finishListener; its target index is set to the scroll animation's id on each run.
	 */
	private IndexedAnimationListener	scrollListener;
	/**
	 * Shadow layer that animateShadow adds to the widget layer's decorator and attachWidgets
	 * removes with all other decorator layers.
	 */
	private SGLayerImage			shadowLayer;

	public GridTransition() {
		super();
		this.movedWidgets		= new ArrayList<ContainerView>();
		this.targetPositions	= new ArrayList<SGVector2f>();
		this.positionsComputed	= false;
		this.anchorPosition		= new SGVector2f();
		this.anchorScale		= new SGVector2f();
		this.bottomOffset		= new SGVector2f();
		state					= new GridTransitionCallback( this ); 
		finishListener			= new GridFinishListener( this );
		// This must follow the finishListener assignment because the wrapper is built from it.
		scrollListener			= new IndexedAnimationListener( this.finishListener );
		Bitmap shadow = ResourceCache.getInstance().loadResourceBitmap( R.drawable.ic_shadow_img );
		// The layer is sized to the bitmap, and its height is also the extra distance by which
		// widgets are pushed above the top edge.
		this.shadowLayer = new SGLayerImage( new RectF( 0, 0, shadow.getWidth(), shadow.getHeight() ) );
		this.shadowLayer.setAlphaBlendingEnabled( true );
		this.shadowLayer.setPreMultipliedRGBAEnabled( true );
		this.shadowLayer.setBitmap( shadow );
		this.shadowLayer.setVisibility( true );
	}

	/**
	 * When transitioning, the shadow starts at y 1780 and slides up to just above the top (minus
	 * its own height) over 675 ms (540 × 1.25). Otherwise it starts above the top and slides down
	 * to 1780 over 540 ms.
	 */
	private void animateShadow() {
		SGWidgetDecorator deco = new SGWidgetDecorator( getWidgetLayer() );
		if ( isTransitioning() ) {
			// The start position is set outside the transaction, so only the setPosition between
			// begin and end is animated.
			this.shadowLayer.setPosition( new SGVector2f( 0, 1780 ) );
			deco.addLayer( this.shadowLayer );
			SGAnimationTransaction transaction = new SGAnimationTransaction();
			transaction.setDuration( (int)(540 * 1.25f) );
			transaction.setTimingFunction( new EaseOutTiming() );
			transaction.begin();
			this.shadowLayer.setPosition( new SGVector2f( 0, -this.shadowLayer.getSize().getY() ) );
			transaction.end();
		} else {
			this.shadowLayer.setPosition( new SGVector2f( 0, -this.shadowLayer.getSize().getY() ) );
			deco.addLayer( this.shadowLayer );
			SGAnimationTransaction transaction = new SGAnimationTransaction();
			transaction.setDuration( 540 );
			transaction.setTimingFunction( new EaseOutTiming() );
			transaction.begin();
			this.shadowLayer.setPosition( new SGVector2f( 0, 1780 ) );
			transaction.end();
		}
	}
	
	/**
	 * Reads the anchor's transform from the data source of the view it came from, which is the
	 * view that is not the content view.
	 */
	private WidgetTransform getAnchorInfo() {
		return (isTransitioning() ? getMainView() : getTransitionView() ).getDataSource().getTransform( anchorWidget );
	}

	void setAnchorVisibility( SGWidgetVisibility visibility ) {
		this.anchorWidget.setVisibility( visibility );
	}

	@Override
	public final void setVisible( boolean visible ) {
		super.setVisible( visible );
		if ( isTransitioning() ) {
			// The main view is raised first and then the widget layer, which leaves the widget
			// layer on top.
			getMainView().bringToFront();
			getWidgetLayer().bringToFront();
		}
		getTransitionView().setVisibility( SGWidgetVisibility.VISIBLE );
		getTransitionView().onTransitionStart( getEndValue(), 0, null, getMainView().getViewType() );
		BaseView target = !isTransitioning() ? getMainView() : getTransitionView();
		SGVector2f endPosition;
		// When transitioning, the transition view is placed at the anchor and animated back to its
		// own position. Otherwise, the main view is animated from where it is to the anchor, with
		// a 54 ms offset.
		if ( isTransitioning() ) {
			endPosition = target.getPosition();
			target.setPosition( getAnchorInfo().getPosition() );
		} else {
			endPosition = getAnchorInfo().getPosition();
		}
		SGAnimationTransaction transaction = new SGAnimationTransaction();
		transaction.setDuration( getEndValue() );
		transaction.setOffset( !isTransitioning() ? 54 : 0 );
		transaction.setTimingFunction( new EaseOutTiming() );
		transaction.begin();
		target.setPosition( endPosition );
		transaction.end();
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
		// When transitioning this gives 0.9 × 540 = 486 ms; otherwise it gives 1.1 × 540 = 594 ms.
		return (int)((isTransitioning() ? 0.9f : 1.1f) * 540f);
	}

	@Override
	protected final int getDelay() {
		return 540;
	}

	@Override
	protected final void onLayerShown() {
		Iterator<ContainerView> it;
		Collection<ContainerView> col = getWidgets();
		it = col.iterator(); 
		// Only the first widget becomes selectedWidget; an empty collection leaves the earlier
		// value in place.
		if ( it.hasNext() ) {
			this.selectedWidget = it.next();
		}
		(isTransitioning() ? getTransitionView() : getMainView()).getDataSource().setItems( col );
		this.anchorWidget = (ContainerView) (isTransitioning() ? getMainView() : getTransitionView()).getDataSource().getItems().iterator().next();
		if ( !isTransitioning() ) {
			int transitionIndex = 0;
			Collection<ContainerView> targetWidgets = getTransitionView().getDataSource().getSelectedItems();
			for ( ContainerView widget : targetWidgets ) {
				// Every selected item of the transition view except the last is pushed above the
				// top edge and sent back; with 3 items, indices 0 and 1 move and index 2 stays.
				if ( targetWidgets.size() - 1 == transitionIndex ) {
					break;
				}
				widget.setPosition( widget.getPosition().getX(), -widget.getSize().getY() - shadowLayer.getSize().getY() );
				widget.sendToBack();
				++transitionIndex;
			}
			// The real anchor stays transparent while the selected widget flies to its spot, until
			// GridFinishListener sets it back to 1.
			this.anchorWidget.setOpacity( 0f );
			getTransitionView().setVisibility( SGWidgetVisibility.VISIBLE );
			getTransitionView().bringToFront();
			getWidgetLayer().bringToFront();
			if ( !this.positionsComputed ) {
				WidgetTransform anchorInfo = getTransitionView().getDataSource().getTransform( this.anchorWidget );
				// For example, an anchor at (100, 200) gives a thumbnail position of (150, 248).
				this.anchorPosition.set( anchorInfo.getPosition().getX() + titleOffset.getX(),  anchorInfo.getPosition().getY() + titleOffset.getY() );				
				this.anchorScale.set( thumbnailSize.getX() / this.selectedWidget.getSize().getX(),
									  thumbnailSize.getY() / this.selectedWidget.getSize().getY() );
				this.positionsComputed = true;
			}
			if ( this.movedWidgets.isEmpty() ) {
				// The cast holds because both branches of getWidgets build an ArrayList.
				ArrayList<ContainerView> widgets = (ArrayList<ContainerView>) getWidgets();
				it = widgets.iterator();	// skip selected
				it.next();
				while( it.hasNext() ) {
					ContainerView widget = it.next();
					SGVector2f target = new SGVector2f();
					// Index 0 is the selected widget and is skipped. Indices 1 to 3 slide to y 0,
					// index 4 to y 140, and index 5 to its height plus 140, so a 300-high widget
					// at index 5 ends at y 440.
					if ( widgets.indexOf( widget ) < 4 ) {
						target.set( widget.getPosition().getX(), 0 );
					} else if ( widgets.indexOf( widget ) == 4 ) {
						this.bottomOffset.set( 0, widget.getSize().getY() + widget.getPosition().getY() );
						target.set( widget.getPosition().getX(), 140 );
					} else if ( widgets.indexOf( widget ) == 5 ) {
						target.set( widget.getPosition().getX(), widget.getSize().getY() + 140 );
					}
					this.movedWidgets.add( widget );
					this.targetPositions.add( target );
				}
			}
			if ( this.scrollTransaction == null ) {
				this.scrollTransaction = new SGAnimationTransaction();
				this.scrollTransaction.setDuration( 540 );
				this.scrollTransaction.setTimingFunction( new EaseOutTiming() );
			}
			SGAnimationTransaction transaction = this.scrollTransaction;
			transaction.setAnimationListener( this.scrollListener );
			transaction.begin();
			for( int i = 0; i < movedWidgets.size(); ++i ) {
				ContainerView widget = movedWidgets.get( i );
				widget.setPosition( targetPositions.get( i ) );
			}
			this.selectedWidget.setScale( this.anchorScale );
			this.selectedWidget.setPosition( this.anchorPosition );
			transaction.setOnSuspendBehaviour( SGSuspendBehaviour.FINISH );
			// The id is read between begin and end so the scroll listener targets this
			// transaction's animation.
			this.scrollListener.setTargetIndex( transaction.getCurrentAnimationId() );
			transaction.end();
			animateShadow();
		} else {
			// When transitioning, the anchor is hidden and the selected widget grows over 540 ms
			// from the thumbnail at the anchor offset to its transform in the transition view.
			setAnchorVisibility( SGWidgetVisibility.INVISIBLE );
			getState().onShow();
			WidgetTransform wt = getTransitionView().getDataSource().getTransform( this.selectedWidget );
			SGVector2f startPosition = new SGVector2f( this.anchorWidget.getPosition().getX() + titleOffset.getX(),
													   this.anchorWidget.getPosition().getY() + titleOffset.getY() );
			SGMatrix4f transitionToLayer = this.selectedWidget.getRelativeToAnotherParentTransform( getContentView() );
			// Transforming the zero vector gives the selected widget's origin relative to the
			// content view, and this is subtracted from its data-source position to get
			// endPosition.
			SGVector3f startOffset = transitionToLayer.transformVector( new SGVector3f( 0, 0, 0 ) );
			SGVector2f endPosition = new SGVector2f( wt.getPosition().getX() - startOffset.getX(),
												 	 wt.getPosition().getY() - startOffset.getY() );
			this.selectedWidget.setScale( new SGVector2f( thumbnailSize.getX() / this.selectedWidget.getSize().getX(),
											thumbnailSize.getY() / this.selectedWidget.getSize().getY() ) );
			this.selectedWidget.setPosition( startPosition );
			SGAnimationTransaction transaction = new SGAnimationTransaction();
			transaction.setDuration( 540 );
			transaction.setTimingFunction( new EaseOutTiming() );
			transaction.setOnSuspendBehaviour( SGSuspendBehaviour.FINISH );
			transaction.setDeferredStartEnabled( true );
			// A new wrapper is made on each run and targeted at this transaction's animation id.
			IndexedAnimationListener l = new IndexedAnimationListener( this.finishListener );
			transaction.setAnimationListener( l );
			transaction.begin();
			this.selectedWidget.setScale( wt.getScale() );
			this.selectedWidget.setPosition( endPosition );
			l.setTargetIndex( transaction.getCurrentAnimationId() );
			transaction.end();
			
			ArrayList<ContainerView> list1 = (ArrayList< ContainerView>) getWidgets();
			// The other widgets are sent back so the growing selected widget stays above them,
			// then over 675 ms they are pushed above the top by their height plus the shadow
			// height.
			for( ContainerView widget : list1 ) {
				if ( this.selectedWidget != widget ) {
					widget.sendToBack();
				}
			}
			SGAnimationTransaction transaction1 = new SGAnimationTransaction();
			transaction1.setDuration( (int)(540 * 1.25f) );
			transaction1.setTimingFunction( new EaseOutTiming() );
			transaction1.setDeferredStartEnabled( true );
			transaction1.begin();
			for( ContainerView widget : list1 ) {
				if ( this.selectedWidget != widget ) {
					widget.setPosition( widget.getPosition().getX(), -widget.getSize().getY() - shadowLayer.getSize().getY() );
				} 
			}
			transaction1.end();
			animateShadow();
		}
	}

	@Override
	protected final Collection<ContainerView> getWidgets() {
		Collection<ContainerView> c;
		if ( isTransitioning() ) {
			BaseView m = getTransitionView();
			c = new ArrayList<ContainerView>();
			c.add( m.getDataSource().getSelectedItems().iterator().next() );
			c.iterator().next().setOpacity( 1 );
			c.iterator().next().setVisibility( SGWidgetVisibility.VISIBLE );
			for ( ContainerView cv : getMainView().getDataSource().getSelectedItems() ) {
				if ( cv != getMainView().getDataSource().getItems().iterator().next() ) {
					c.add( cv );
				}
			}
		} else {
			BaseView m = getMainView();
			c = new ArrayList<ContainerView>();
			c.add( m.getDataSource().getSelectedItems().iterator().next() );
			ArrayList<ContainerView> list = (ArrayList< ContainerView>) getTransitionView().getDataSource().getSelectedItems();
			for ( ContainerView cv : list ) {
				if ( list.indexOf( cv ) != list.size() - 1 ) {
					c.add( cv );
				}
			}
		}
		return c;
	}

	@Override
	protected final BaseView getContentView() {
		return isTransitioning() ? getTransitionView() : getMainView();
	}

	@Override
	public final void attachWidgets() {
		if ( isTransitioning() ) {
			ArrayList<ContainerView> list = (ArrayList<ContainerView>) getWidgets();
			if ( list == null ) {
				return;
			}
			BaseView container = getContentView();
			for( ContainerView widget : list ) {
				// indexOf returns the first match, so this relies on the list holding each widget
				// only once.
				if ( list.indexOf( widget ) == 0 ) {
					container.addWidget( widget );
					widget.bringToFront();
					widget.setLocalTransform( SGMatrix4f.getIdentity() );
					WidgetTransform.applyTo( widget, container.getDataSource().getTransform( widget ) );
				} else {
					getMainView().addWidget( widget );
					widget.bringToFront();
					widget.setLocalTransform( SGMatrix4f.getIdentity() );
					WidgetTransform.applyTo( widget, getMainView().getDataSource().getTransform( widget ) );
				}
			}
		} else {
			ArrayList<ContainerView> list = (ArrayList<ContainerView>) getWidgets();
			if ( list == null ) {
				return;
			}
			BaseView container = getTransitionView();
			for( ContainerView widget : list ) {
				if ( list.indexOf( widget ) == 0 ) {
					getMainView().addWidget( widget );
					widget.bringToFront();
					widget.setLocalTransform( SGMatrix4f.getIdentity() );
					WidgetTransform.applyTo( widget, getMainView().getDataSource().getTransform( widget ) );
				} else {
					container.addWidget( widget );
					widget.bringToFront();
					widget.setLocalTransform( SGMatrix4f.getIdentity() );
					WidgetTransform.applyTo( widget, container.getDataSource().getTransform( widget ) );
				}
			}
			getWidgetLayer().removeAllWidgets();
		}
		SGWidgetDecorator decorator = new SGWidgetDecorator( getWidgetLayer() );
		decorator.removeAllLayers();
	}

	@Override
	protected final int getTransitionDuration() {
		return 0;
	}
}
