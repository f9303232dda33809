package com.samsung.gallery.view.animation;

import android.graphics.Color;
import android.text.TextUtils;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;

/**
 * The picture inside a grid cell. The thumbnail is drawn through the grid's shader, which blends
 * it with the layer's flat colour by factorBlend: 1 shows only the colour (a closed cell), 0 only
 * the picture (an open one). Album and person cells show their collection icon, and their name
 * runs along the bottom while captions are on. Until a texture arrives the provider's default
 * picture shows.
 */
final class ThumbnailWidget extends SGWidgetImage {
    private static final float ICON_SIZE = 70.0f;
    private static final float CAPTION_HEIGHT = 60.0f;
    private final IconTextureProvider textures;
    private final SGLayerImage imageLayer;
    private final SGLayerImage iconLayer;
    private final SGFloatProperty blend = new SGFloatProperty(1.0f);
    private final SGFloatProperty shadowFactor = new SGFloatProperty(0.0f);
    private final SGFloatProperty shadowHeight = new SGFloatProperty(1.0f);
    private SGLabel caption;
    private boolean enabled;
    private boolean captionShown = true;
    private CachedTexture image;

    /**
     * Without a provider there is no default picture and no icons; without a shader factory the
     * layer keeps the engine's own program.
     */
    ThumbnailWidget(SGVector2f size, boolean async, IconTextureProvider textures, ShaderProgramFactory shaders) {
        super(size);
        this.textures = textures;
        imageLayer = new SGLayerImage();
        imageLayer.setSize(size);
        imageLayer.setColor(Color.BLACK);
        if (shaders != null) {
            imageLayer.setProgramProperty(shaders.getProgram());
        }
        imageLayer.setProperty("factorBlend", blend);
        // koeficientB 0 leaves the colours unchanged until setShadowHeight turns the shadow on.
        imageLayer.setProperty("koeficientB", shadowFactor);
        imageLayer.setProperty("heightShadow", shadowHeight);
        iconLayer = new SGLayerImage();
        iconLayer.setSize(ICON_SIZE, ICON_SIZE);
        iconLayer.setPosition(10.0f, 10.0f);
        iconLayer.setVisibility(false);
        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        decorator.addLayer(imageLayer);
        decorator.addLayer(iconLayer);
        setImage(null, false);
    }

    final void setShadowHeight(float height) {
        shadowFactor.set(1.0f);
        shadowHeight.set(height);
    }

    /**
     * Only an enabled (collection) cell shows its icon and caption.
     */
    final void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        iconLayer.setVisibility(enabled && iconLayer.getTexture() != null);
        if (caption != null) {
            caption.setVisibility(enabled ? SGWidgetVisibility.VISIBLE : SGWidgetVisibility.INVISIBLE);
        }
    }

    final void setModel(CollectionItem item) {
        SGBitmapTexture2DProperty icon = null;
        if (textures != null) {
            if (item.getType() == ItemType.Album) {
                icon = textures.getIconTexture(IconType.ALBOM);
            } else if (item.getType() == ItemType.Person) {
                icon = textures.getIconTexture(IconType.LIVECOLLECTION);
            }
        }
        iconLayer.setTexture(icon);
        iconLayer.setVisibility(enabled && icon != null);
    }

    /**
     * A null texture shows the default picture. With fadeIn the picture fades in over 200 ms.
     */
    final void setImage(CachedTexture texture, boolean fadeIn) {
        image = texture;
        if (texture != null) {
            imageLayer.setTexture(texture.getTexture());
        } else {
            imageLayer.setTexture(textures != null ? textures.getIconTexture(IconType.DEFAULT) : null);
        }
        if (fadeIn) {
            imageLayer.setOpacity(0.0f);
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setDuration(200);
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
            imageLayer.setOpacity(1.0f);
            transaction.end();
        }
    }

    final CachedTexture getImage() {
        return image;
    }

    /**
     * The name is the caption's text.
     */
    @Override
    public final void setName(String name) {
        if (caption == null) {
            caption = new SGLabel(ResourceCache.getInstance().getContext(),
                    new SGVector2f(getSize().getX(), CAPTION_HEIGHT), "");
            caption.setTextColor(Color.WHITE);
            caption.setTextSize(38.0f);
            caption.setSingleLine();
            caption.setEllipsize(TextUtils.TruncateAt.END);
            caption.setPosition(0.0f, getSize().getY() - CAPTION_HEIGHT);
            caption.setOpacity(captionShown ? 1.0f : 0.0f);
            caption.setVisibility(enabled ? SGWidgetVisibility.VISIBLE : SGWidgetVisibility.INVISIBLE);
            addWidget(caption);
        }
        caption.setText(name);
    }

    /**
     * Opens the cell at once.
     */
    final void showOverlay() {
        blend.set(0.0f);
    }

    /**
     * Opens the cell from closed after delay ms, over duration ms.
     */
    final void animateIn(int delay, int duration, SGAnimationListener listener) {
        blend.set(1.0f);
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setDuration(duration);
        transaction.setOffset(delay);
        transaction.setDeferredStartEnabled(true);
        transaction.setAnimationListener(listener);
        transaction.begin();
        blend.set(0.0f);
        transaction.end();
    }

    /**
     * Closes the cell at once; its picture stays.
     */
    final void reset() {
        blend.set(1.0f);
        imageLayer.setOpacity(1.0f);
    }

    /**
     * Shows or hides the caption; a null config or a zero duration changes it at once.
     */
    final void setCaption(boolean enabled, AnimationConfig config) {
        captionShown = enabled;
        if (caption == null) {
            return;
        }
        if (config != null && config.getDuration() > 0) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(config.getTimingFunction());
            transaction.setAnimationListener(config.getListener());
            transaction.setDuration(config.getDuration());
            transaction.setOffset(config.getOffset());
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
            caption.setOpacity(enabled ? 1.0f : 0.0f);
            transaction.end();
        } else {
            caption.setOpacity(enabled ? 1.0f : 0.0f);
        }
    }

    @Override
    public void setSize(SGVector2f size) {
        super.setSize(size);
        imageLayer.setSize(size);
        if (caption != null) {
            caption.setSize(new SGVector2f(size.getX(), CAPTION_HEIGHT));
            caption.setPosition(0.0f, size.getY() - CAPTION_HEIGHT);
        }
    }
}
