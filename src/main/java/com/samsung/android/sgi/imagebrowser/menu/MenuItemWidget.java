/*
 * Builds a fixed 950 by 140 row: a title, a grey subtitle under it, border lines and an icon
 * button on the right. The constructor only stores the text, and buildLayout creates the child
 * widgets. enableBottomBorder therefore affects only a buildLayout call made after it, and each
 * buildLayout call adds another set of children. The sizes and a texture property are static and
 * built once, when the class loads.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.samsung.app.ui.text.font.FontCache;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.R;

public final class MenuItemWidget extends SGWidget {

    private static final int BUTTON_HEIGHT = 70;
    private static final int BUTTON_WIDTH = 70;
    private static final int SUBTITLE_HEIGHT = 70;
    private static final int SUBTITLE_WIDTH = 450;
    private static final int TITLE_HEIGHT = 80;
    private static final int TITLE_WIDTH = 800;
    private static final SGVector2f fullSize;
    private static final SGVector2f titleSize;
    private static final SGVector2f subtitleSize;
    private static final SGVector2f buttonSize;
    /**
     * A texture property that clamps at the edges, loaded once with the delete-button bitmap from
     * ResourceCache in the static block.
     */
    private static SGBitmapTexture2DProperty textureProperty = new SGBitmapTexture2DProperty(
            SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);

    static {
        textureProperty.setBitmap(ResourceCache.getInstance().loadResourceBitmap(
                R.drawable.picker_cloud_popup_selector_delete_btn_typeb));
        titleSize = new SGVector2f(TITLE_WIDTH, TITLE_HEIGHT);
        subtitleSize = new SGVector2f(SUBTITLE_WIDTH, SUBTITLE_HEIGHT);
        fullSize = new SGVector2f(950.0f, 140.0f);
        buttonSize = new SGVector2f(BUTTON_WIDTH, BUTTON_HEIGHT);
    }

    private SGWidgetDecorator decorator;
    private final Context context;
    private String subtitle;
    private String title;
    /**
     * The constructor sets this to true and no setter changes it, so every built item gets the top
     * line.
     */
    private boolean showTopBorder;
    private boolean showBottomBorder = false;

    public MenuItemWidget(Context context, String title, String subtitle) {
        super(fullSize);
        this.context = context;
        this.decorator = new SGWidgetDecorator(this);
        this.title = title;
        this.subtitle = subtitle;
        this.showTopBorder = true;
    }

    public final void buildLayout() {
        SGLabel titleLabel = new SGLabel(this.context, titleSize, this.title);
        // Sets the title to 58 pt; a colour of -1 is opaque white as an Android colour int.
        FontCache.getInstance().getStyle(FontFace.MPR.toString(), 58.0f, -1).applyTo(titleLabel);
        // Shrinks the label to its text height so that the positions computed next use the real
        // height.
        titleLabel.setSize(titleLabel.getSize().getX(), titleLabel.getTextHeight());
        // Places the title so it ends at the 80 px slot's edge. A text height of 60 gives titleY
        // 20.
        float titleY = titleSize.getY() - titleLabel.getTextHeight();
        titleLabel.setPosition(new SGVector2f(0.0f, titleY));
        titleLabel.setSingleLine();
        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        addWidget(titleLabel);
        SGLabel subtitleLabel = new SGLabel(this.context, subtitleSize, this.subtitle);
        // The subtitle starts right after the title. With titleY 20 and title height 60, it starts
        // at 80.
        subtitleLabel.setPosition(new SGVector2f(0.0f, titleLabel.getSize().getY() + titleY));
        FontCache.getInstance().getStyle(FontFace.MPR.toString(), 30.0f, Color.LTGRAY).applyTo(subtitleLabel);
        addWidget(subtitleLabel);
        if (this.showTopBorder) {
            // A 2 px strip across the full width, placed at y equal to the widget height, the side
            // opposite y 0.
            SGLayerImage background = new SGLayerImage(new RectF(0.0f, 0.0f, getSize().getX(), 2.0f));
            background.setColor(Color.WHITE);
            background.setPosition(0.0f, getSize().getY());
            this.decorator.addLayer(background);
        }
        if (this.showBottomBorder) {
            // The same 2 px strip, placed at y 0.
            SGLayerImage background = new SGLayerImage(new RectF(0.0f, 0.0f, getSize().getX(), 2.0f));
            background.setPosition(new SGVector2f(0.0f, 0.0f));
            this.decorator.addLayer(background);
        }
        SGButton icon = new SGButton(this.context, buttonSize);
        // The drawable is tinted with SRC_ATOP, which keeps its alpha and replaces its colour with
        // white.
        Drawable drawable = ResourceCache.getInstance().getDrawable(R.drawable.picker_cloud_popup_selector_delete_btn_typeb, false);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        icon.setDrawable(drawable);
        // Puts the icon at the right edge, centred across the height: x is 950 - 70 = 880 and y is
        // (140 - 70) / 2 = 35.
        icon.setPosition(getSize().getX() - icon.getSize().getX(),
                (getSize().getY() - icon.getSize().getY()) / 2.0f);
        addWidget(icon);
    }

    public final void enableBottomBorder(boolean show) {
        this.showBottomBorder = show;
    }

    public final String getTitle() {
        return this.title;
    }
}
