/*
 * Builds a confirmation dialog on top of DialogView, with two image buttons and a rendered
 * message. The inherited button gets the cancel icon and a ConfirmClickListener, which hides the
 * current dialog. An added TouchButton gets the confirm icon and a FinishClickListener, which
 * finishes the Activity behind the dialog's context. The message text is drawn once into a bitmap
 * and shown as an image widget in the dialog content. Back-key handling and dialog hiding both go
 * through the shared view controller.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.text.TextRenderer;
import com.samsung.android.ui.touch.TextureButtonLayer;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.DialogView;
import com.samsung.app.ui.item.ViewType;

public final class ExitConfirmDialog extends DialogView {
    /**
     * One wrap mode for every texture in the dialog, so sampling at a texture border never pulls
     * texels from the opposite edge.
     */
    private static SGTextureWrapType       wrapMode = SGTextureWrapType.CLAMP_TO_EDGE;
    private SGWidgetImage                  image;

    public ExitConfirmDialog(Context context, SGVector2f size) {
        super(context, size);
        getIcon().setColor(0);
        // Keeps the caption's current height and changes only its width to 900.
        getCaption().setSize(new SGVector2f(900.0f, getCaption().getSize().getY()));
        getCaption().setText("ARE YOU SURE?");
        SGBitmapTexture2DProperty textureProperty = new SGBitmapTexture2DProperty(wrapMode, wrapMode);
        textureProperty.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.icon_cancel_exit));
        TextureButtonLayer textureLayer = new TextureButtonLayer();
        textureLayer.setTexture(textureProperty);
        getButton().setObserver(textureLayer);
        getButton().setOnClickListener(new ConfirmClickListener(this));
        // The confirm button takes the inherited button's height with a width of 140, so the two
        // buttons share a height.
        TouchButton touchButton = new TouchButton(new SGVector2f(140.0f, getButton().getSize().getY()));
        textureProperty = new SGBitmapTexture2DProperty(wrapMode, wrapMode);
        textureProperty.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.icon_confirm_exit));
        textureLayer = new TextureButtonLayer();
        textureLayer.setTexture(textureProperty);
        touchButton.setObserver(textureLayer);
        touchButton.setOnClickListener(new FinishClickListener(this));
        addWidget(touchButton);
        // The message area spans the dialog's full width and is 300 tall. The same vector sizes
        // both the rendered bitmap and the widget that shows it.
        SGVector2f imageSize = new SGVector2f(getSize().getX(), 300.0f);
        TextRenderer renderer = new TextRenderer(getAppContext());
        renderer.setTextColor(Color.WHITE);
        renderer.setGravity(Gravity.CENTER);
        renderer.resetTextSize(14);
        // The renderer settings above (white, centred, size 14) must be set before this call,
        // because the text is rendered only once, here in the constructor.
        Bitmap bitmap = renderer.renderText(imageSize, "Do you want to leave our application?");
        textureProperty = new SGBitmapTexture2DProperty(wrapMode, wrapMode);
        textureProperty.setBitmap(bitmap);
        this.image = new SGWidgetImage(imageSize, -1);
        this.image.setTexture(textureProperty);
        addContent(this.image);
        // Reads the inherited button's y at the end of construction and places the confirm button
        // at x 30 on that same row.
        touchButton.setPosition(new SGVector2f(30.0f, getButton().getPosition().getY()));
    }

    @Override
    public final boolean onBackPressed() {
        // Back only hides this dialog while it is open and no transition is running; true is
        // returned either way, so the back key is always consumed.
        if (ServiceLocator.getInstance().getViewController().isStateActive()) {
            if (!ServiceLocator.getInstance().getViewController().isAnimating()) {
                ServiceLocator.getInstance().getViewController().hideCurrentDialog();
            }
        }
        return true;
    }

    @Override
    public final ViewType getViewType() {
        // CONFIRM_DIALOG is the target type that SwitchPolicyFactory pairs with UNKNOWN to pick a
        // ContentFadeAnimator for this dialog.
        return ViewType.CONFIRM_DIALOG;
    }
}
