/*
 * Back-press handler for the pager. Unless a slide animation is active, it clears the item
 * layout's loading state and returns to the previous view.
 */
package com.samsung.app.ui.transition;

import com.samsung.app.ui.item.BackHandler;

final class SwipeCallback implements BackHandler {
    private ImagePagerView owner;

    private SwipeCallback(ImagePagerView owner) {
        this.owner = owner;
    }

    SwipeCallback(ImagePagerView owner, byte b) {
        this(owner);
    }

    @Override
    public final boolean onBackPressed() {
        // Back is ignored while a slide animation is running
        if (!owner.isStretching && owner.slideAnimationId == -1) {
            if (owner.itemLayout != null) {
                owner.itemLayout.clearLoading();
            }
            owner.returnToPreviousView();
        }
        // Returns true even when the press is ignored, so the press is always consumed here.
        return true;
    }
}
