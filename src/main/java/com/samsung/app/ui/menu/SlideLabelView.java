/*
 * Shows a one-line gray label, optionally preceded by an icon, and replaces it with a sliding
 * transition when the icon or text changes. Each change builds a new full-size slide widget
 * holding the icon layer and label. It moves the previous slide out in the swipe direction and
 * animates the new one in from the opposite side. The widgets list holds slides oldest first, and
 * when an entry animation finishes, RemoveWidgetListener calls removeOldestWidget, so a finished
 * transition leaves only the newest slide. setIconAndText only stores values; showContent and
 * showContentWithDuration store them and animate, and slideIn animates what is already stored.
 */
package com.samsung.app.ui.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.SwipeDirection;

import java.util.ArrayList;
import java.util.List;

public final class SlideLabelView extends GestureWidget {

    private static final int grayColor = Color.argb(255, 178, 178, 178);
    private final Context context;
    private BitmapProvider bitmapProvider;
    private HeaderIcon iconMode;
    private String       text;
    /**
     * Slides in the order they were added, oldest at index 0; animateIn keeps this list at no more
     * than two entries.
     */
    private List widgets;

    public SlideLabelView(SGVector2f sgvector2f, BitmapProvider bitmapProvider1, Context context1) {
        super(sgvector2f);

        // Because text starts empty and the icon starts as NONE, a first showContent with empty
        // text and no icon animates nothing.
        text = "";
        widgets = new ArrayList();

        context = context1;
        bitmapProvider = bitmapProvider1;
        // Slides parked a full view size outside the bounds are clipped rather than drawn.
        setChildrenClipping(true);

        iconMode = HeaderIcon.NONE;
    }


    /**
     * Removes index 0 only while a newer slide exists, so the last remaining slide is never
     * removed. This is called both when an entry animation finishes and before a new one starts.
     */
    final void removeOldestWidget() {
        if (widgets.size() >= 2) {
            SGWidget ssgwidget = (SGWidget) widgets.get(0);
            widgets.remove(0);
            if (ssgwidget != null) {
                removeWidget(ssgwidget);
            }
        }
    }

    private void animateIn(SwipeDirection swipedirection, int i) {

        // If two slides exist because the previous transition is still running, the older one is
        // dropped at once and the other has its animations cleared before it is moved out.
        if (widgets.size() >= 2) {
            removeOldestWidget();
            SGWidget ssgwidget = (SGWidget) widgets.get(0);
            ssgwidget.removeAllAnimations();
        }

        // hide old widget.
        SGAnimationTransaction ssganimationtransaction = new SGAnimationTransaction();
        ssganimationtransaction.setTimingFunction(new EaseOutTiming());
        ssganimationtransaction.setDuration(i);
        ssganimationtransaction.begin();
             // _old stays null for the very first slide, so nothing moves out.
             SGWidget _old = null;
        if(widgets.size()>0)
        {
             _old = (SGWidget) widgets.get(0);

               SGVector2f sgvector2f = _old.getPosition();
               // Old content leaves in the swipe direction by one full view size, e.g. UP moves it
               // to y = -height; with no swipe (ALL, as after a restore) it stays.
               switch (swipedirection) {
                   case UP:
                       sgvector2f = new SGVector2f(0.0f, -getSize().getY());
                       break;
                   case DOWN:
                       sgvector2f = new SGVector2f(0.0f, getSize().getY());
                       break;
                   case LEFT:
                       sgvector2f = new SGVector2f(-getSize().getX(), 0.0f);
                       break;
                   case RIGHT:
                       sgvector2f = new SGVector2f(getSize().getX(), 0.0f);
                       break;
               }
               SGVector2f  pos = sgvector2f;
               _old.setPosition(pos);
        }
        ssganimationtransaction.end();





        SGWidget slide = new SGWidget(getSize());
        SGWidgetDecorator decorator = new SGWidgetDecorator(slide);
        // f is the label's left offset: the icon width plus a 20-unit gap. For example, a bitmap
        // 48 wide gives 68; with no icon, or a null bitmap, f is 0.
        float f;
        if (iconMode != HeaderIcon.NONE) {
            HeaderIcon headericon = iconMode;
            Bitmap bitmap = bitmapProvider.provideBitmap(headericon);
            SGLayerImage sglayerimage = null;
            // A null bitmap from the provider is handled as if there were no icon.
            if (bitmap != null) {
                sglayerimage = new SGLayerImage();
                sglayerimage.setSize(bitmap.getWidth(), bitmap.getHeight());
                SGBitmapTexture2DProperty sgbitmaptexture2dproperty = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
                        SGTextureWrapType.CLAMP_TO_EDGE);
                sgbitmaptexture2dproperty.setBitmap(bitmap);
                sglayerimage.setTexture(sgbitmaptexture2dproperty);

                SwitchPolicyFactory.applyShader(sglayerimage);
                sglayerimage.setColor(grayColor);
            }
            if (sglayerimage != null) {
                decorator.addLayer(sglayerimage);
                // Centres the icon vertically, e.g. slide height 100 and icon height 40 give y =
                // 30.
                sglayerimage.setPosition(0.0f, (slide.getSize().getY() - sglayerimage.getSize().getY()) / 2.0f);
                f = 20.0f + sglayerimage.getSize().getX();
            } else {
                f = 0.0f;
            }
        } else {
            f = 0.0f;
        }
        SGVector2f sgvector2f1 = new SGVector2f(slide.getSize().getX() - f, slide.getSize().getY());
        SGLabel label = new SGLabel(context, sgvector2f1);
        label.setText(text);
        label.setTextSize(58f);
        label.setTextColor(grayColor);
        label.setSingleLine();
        label.setGravity(51);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // The label shrinks to its text size, capped at the width left after the icon; longer text
        // is cut with an ellipsis at the end.
        label.setSize(new SGVector2f(Math.min(sgvector2f1.getX(), label.getTextWidth()), label.getTextHeight()));
        label.setPosition(f, (slide.getSize().getY() - label.getSize().getY()) / 2.0f);

        slide.addWidget(label);

        SGVector2f sgvector2f2 = new SGVector2f(0.0f, 0.0f);
        // New content enters from the opposite side, e.g. UP starts it at y = +height, then
        // animates to the origin; with no swipe it appears in place.
        switch (swipedirection) {
            case UP:
                sgvector2f2 = new SGVector2f(0.0f, getSize().getY());
                break;
            case DOWN:
                sgvector2f2 = new SGVector2f(0.0f, -getSize().getY());
                break;
            case LEFT:
                sgvector2f2 = new SGVector2f(getSize().getX(), 0.0f);
                break;
            case RIGHT:
                sgvector2f2 = new SGVector2f(-getSize().getX(), 0.0f);
                break;
        }
        SGVector2f  newposition = sgvector2f2;
        slide.setPosition(newposition);
        // Appended after the outgoing slide, so index 0 stays the oldest.
        widgets.add(slide);

        addWidget(slide);
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setTimingFunction(new EaseOutTiming());
        // Only the entry transaction carries this listener, so the outgoing slide is removed once
        // the new one has arrived.
        transaction.setAnimationListener(new RemoveWidgetListener(this, (byte) 0));
        transaction.setDuration(i);
        transaction.begin();
        slide.setPosition(new SGVector2f(0.0f, 0.0f));
        transaction.end();
    }


    public final void setIconAndText(HeaderIcon headericon, String s) {

        iconMode = headericon;
        text = s;
    }

    public final void showContent(HeaderIcon headericon, String s, SwipeDirection swipedirection) {
        showContentWithDuration(headericon, s, swipedirection, 350);
    }

    public final void showContentWithDuration(HeaderIcon headericon, String s, SwipeDirection swipedirection, int i) {
        // Only a change of text or icon starts a transition; repeating the current content does
        // nothing.
        if (!text.equals(s) || !iconMode.equals(headericon)) {
            setIconAndText(headericon, s);
            animateIn(swipedirection, i);
        }
    }

    /**
     * Replays the stored content even when it is unchanged, using the default 350 duration.
     */
    public final void slideIn(SwipeDirection swipedirection) {
        animateIn(swipedirection, 350);
    }
}
