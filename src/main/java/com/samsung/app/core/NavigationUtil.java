/*
 * Static helpers that move the browser back one level through the view controller and view history
 * held by ServiceLocator. canNavigate either steps back at once or, while a state is active, asks
 * the controller to hide its dialog and leaves the step to NavigationCallbackImpl.onExit.
 * navigateBackOneStep walks up the history to a level with images, the home view or the search
 * view. It then switches to that view and replays a minimal transition so its widgets show.
 */
package com.samsung.app.core;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewType;

public final class NavigationUtil {

	private static final String TAG = NavigationUtil.class.getSimpleName();

	/**
	 * Set only by markReady and never cleared in this class; while it is false, canNavigate
	 * handles the back step itself.
	 */
	private static boolean ready;
	
	private NavigationUtil() {
		// hide constructor
	}
	
	public static void markReady() {
		ready = true;
	}
	
	public static boolean isReady() {
		return ready;
	}

	/**
	 * When ready, nothing else happens and the result is true. Otherwise the back step happens at
	 * most once per call, either here or later from the callback.
	 */
	public static boolean canNavigate() {
		boolean result = true;
		if (!ready) {
			result = !ServiceLocator.getInstance().getViewController().isStateActive();
			if (!result) {
				// navigate back later, from the callback
				ServiceLocator.getInstance().getViewController()
						.hideDialogWith(new NavigationCallbackImpl());
			}
			// The two branches exclude each other: a false result defers the step, a true one runs
			// it now and ignores its return value.
			if (result) {
				navigateBackOneStep();
			}
		}
		return result;
	}
	
	/**
	 * True only when the current level of the view history holds a non-null, non-empty image
	 * collection.
	 */
	public static boolean hasItems() {
		ItemCollection visibleItems = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
		return visibleItems != null && !visibleItems.isEmpty();
	}
	
	/**
	 * Returns whether a target view was found. For example, leaving an image view shown over the
	 * 3D time view with a non-zero parent count finishes the state and targets TIME3D_VIEW without
	 * moving the history.
	 */
	static boolean navigateBackOneStep() {
		ViewType fromType = getCurrentViewType();
		ViewType toType = null;
		CollectionHierarchy viewHistory = ServiceLocator.getInstance().getViewHistory();
		TransitionController viewController = ServiceLocator.getInstance().getViewController();
		int parentCount = viewHistory.getParentCount();
		if (fromType == ViewType.IMAGE_VIEW && viewController.getViewType() == ViewType.TIME3D_VIEW && parentCount != 0) {
			toType = ViewType.TIME3D_VIEW;
			viewController.finishState();
		} else {
			// step back until the current level has images or a root view is reached
			ViewType stepType = fromType;
			// Each pass either stops because the current level has images, or finishes the
			// controller's state. Before finishing, it moves the history up unless the target is
			// an image or 3D view; an image over the 3D time view still moves up. If images exist
			// on entry, the loop ends with no target and the method returns false.
			while (stepType != null) {
				if (hasItems()) {
					stepType = null;
				} else {
					viewController = ServiceLocator.getInstance().getViewController();
					ViewType curViewType = getCurrentViewType();
					stepType = viewController.getViewType();
					if (curViewType != ViewType.IMAGE_VIEW && curViewType != ViewType.TIME3D_VIEW
							|| curViewType == ViewType.IMAGE_VIEW && stepType == ViewType.TIME3D_VIEW) {
						ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
					}
					viewController.finishState();
				}
				// toType keeps the last non-null type the controller reported, so the switch below
				// goes to the level where the walk stopped.
				if (stepType != null) {
					toType = stepType;
				}
				// Home ends the walk; search also ends it, but first moves the history one more
				// level up.
				if (stepType == ViewType.HOME_VIEW) {
					break;
				}
				if (stepType == ViewType.SEARCH_VIEW) {
					ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
					break;
				}
			}
		}
		boolean hasItems = toType != null;
		if (hasItems) {
			// simulate view transition
			viewController = ServiceLocator.getInstance().getViewController();
			BaseView fromView = viewController.getCurrentView();
			viewController.switchToView(toType);
			BaseView toView = ServiceLocator.getInstance().getViewController().getCurrentView();
			// Only home, search and time grid targets get a replayed transition; for any other
			// target, switching the view is all that happens.
			switch (toType) {
			case HOME_VIEW:
			case SEARCH_VIEW:
				toView.onTransitionStart(0, 0, null, fromView.getViewType());

				// Coming from the 3D time view, every selected item of the new view is laid out;
				// otherwise only the first item of its data source.
				if (fromView.getViewType() == ViewType.TIME3D_VIEW) {
					// show all 3d items
					showAllItems();
				} else if (!toView.getDataSource().getItems().isEmpty()) {
					// show only 1 item
					ContainerView cw = toView.getDataSource().getItems().iterator().next();
					if (cw != null) {
						WidgetTransform.applyTo(cw, toView.getDataSource().getTransform(cw));
						cw.setVisibility(SGWidgetVisibility.VISIBLE);
						// The widget is positioned twice: first with a 1x1 size, then with the
						// size it reports after that call, followed by a layout change.
						SGVector2f size = new SGVector2f(1.0f, 1.0f);
						cw.onItemPositioned(true, 0, 0, size);
						size = cw.getSize();
						cw.onItemPositioned(false, 0, 0, size);
						cw.onLayoutChanged(true, 0, 0);
					}
				}
				break;
			case TIME_GRID_VIEW: {
				// The view is reset to the origin, and then only its first item is made fully
				// opaque and visible.
				toView.setPosition(0.0f, 0.0f);
				toView.onTransitionStart(0, 0, null, fromView.getViewType());
				ContainerView cw = toView.getDataSource().getItems().iterator().next();
				if (cw != null) {
					cw.setOpacity(1.0f);
					cw.setVisibility(SGWidgetVisibility.VISIBLE);
				}
				break;
			}
			default:
				break;
			}
		}
		return hasItems;
	}

	/**
	 * Applies the same positioning steps as the single-item case above to each selected item of
	 * the current view.
	 */
	private static void showAllItems() {
		BaseView baseView = ServiceLocator.getInstance().getViewController().getCurrentView();
		for (ContainerView cw : baseView.getDataSource().getSelectedItems()) {
			WidgetTransform.applyTo(cw, baseView.getDataSource().getTransform(cw));
			cw.setVisibility(SGWidgetVisibility.VISIBLE);
			SGVector2f size = new SGVector2f(1.0f, 1.0f);
			cw.onItemPositioned(true, 0, 0, size);
			size = cw.getSize();
			cw.onItemPositioned(false, 0, 0, size);
			cw.onLayoutChanged(true, 0, 0);
		}
	}
	
	/**
	 * Reads the controller's target type, which navigateBackOneStep compares with the controller's
	 * own view type.
	 */
	private static ViewType getCurrentViewType() {
		return ServiceLocator.getInstance().getViewController().getTargetType();
	}
}
