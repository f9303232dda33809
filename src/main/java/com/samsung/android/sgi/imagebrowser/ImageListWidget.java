/*
 * Shows a batch of pooled SelectionItemWidget children and then schedules their removal. show
 * fills the WidgetPool through ItemWidgetFactory, acquires the items and adds them as children. It
 * then posts ImageListRunnable, which tears them down 16 ms later and calls the ListCallback.
 */
package com.samsung.android.sgi.imagebrowser;

import android.graphics.Color;
import android.os.Handler;

import com.samsung.android.media.support.util.pool.WidgetPool;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.gallery.view.animation.SelectionItemWidget;
import com.samsung.gallery.view.animation.ShaderProgramFactory;

import java.util.List;

public class ImageListWidget extends SGWidget {
    static final SGVector2f ITEM_SIZE = new SGVector2f(360, 360);
    static final int BACKGROUND_COLOR = Color.argb(100, 0, 0, 0);
    private static final String tag = ImageListWidget.class.getSimpleName();
    final ListCallback callback;
    final BitmapTextureProvider textures;
    final ShaderProgramFactory animationHelper;
    private final ItemWidgetFactory widgetFactory;
    /**
     * The fixed count that show uses for both pool allocation and acquisition: 24 + 30 = 54 item
     * widgets.
     */
    private final int itemCount = 24 + 30;

    public ImageListWidget(SGVector2f itemSize, int itemCount, ListCallback callback) {
        super(itemSize);
        this.callback = callback;
        // The factory is built before textures and animationHelper are assigned. This works
        // because the factory reads those fields only inside create, and create first runs during
        // show.
        this.widgetFactory = new ItemWidgetFactory(this, (byte) 0);
        this.textures = new BitmapTextureProvider(this);
        this.animationHelper = new ShaderProgramFactory();
    }

    public final void show(Handler handler) {
        WidgetPool.getInstance().allocate(SelectionItemWidget.class, this.itemCount, this.widgetFactory);
        List<SelectionItemWidget> list = WidgetPool.getInstance().acquireMany(SelectionItemWidget.class, this.itemCount);

        for (SelectionItemWidget w : list) {
            addWidget(w);
        }

        handler.postDelayed(new ImageListRunnable(this, list), 16);
    }

}
