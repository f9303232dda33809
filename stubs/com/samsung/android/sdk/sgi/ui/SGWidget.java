/*
 * Stand-in for the graphics engine's widget (the engine is a native renderer that is not rebuilt
 * here). Widgets form a tree under a surface, keep every value set on them and hand touch and key
 * events down the tree: a DOWN goes to the front-most visible, event-active child under the
 * pointer, which keeps the following events of that touch; when no child consumes the DOWN, the
 * front-most child under it still gets the following events first. What no child consumes
 * reaches the widget's own onTouchEvent, and a tap on a widget with a click listener calls it.
 * Nothing is drawn.
 */
package com.samsung.android.sdk.sgi.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.animation.SGAnimation;
import com.samsung.android.sdk.sgi.animation.SGAnimationTarget;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGQuaternion;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGFilterPass;
import com.samsung.android.sdk.sgi.vi.SGGeometryGenerator;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGWidget implements SGAnimationTarget {
    private SGWidget parent;
    /** Set on the hidden root that holds a surface's widgets. */
    private SGSurface surface;
    private final List<SGWidget> children = new ArrayList<SGWidget>();
    private String name;

    private final SGVector2f size = new SGVector2f();
    private final SGVector3f position = new SGVector3f();
    private final SGVector3f scale = new SGVector3f(1, 1, 1);
    private SGQuaternion rotation = new SGQuaternion();
    private final SGVector2f positionPivot = new SGVector2f();
    private final SGVector2f scalePivot = new SGVector2f();
    private final SGVector2f rotationPivot = new SGVector2f();
    private SGMatrix4f localTransform = new SGMatrix4f();
    private float opacity = 1.0f;
    private boolean inheritOpacity = true;
    private SGWidgetVisibility visibility = SGWidgetVisibility.VISIBLE;
    private boolean eventActive = true;
    private boolean focusable;
    private boolean hoverable;
    private boolean childrenClipping;

    private SGClickListener clickListener;
    private SGWidgetTransformationListener transformationListener;

    /**
     * The child that took the current touch's DOWN, else the front-most one under it; it gets the
     * rest of that touch, and what a child that did not take the DOWN leaves reaches this widget.
     */
    private SGWidget touchTarget;
    private boolean touchTargetTookDown;
    private boolean clickArmed;

    /** The hidden root of the widget's layer tree; the decorator adds the layers under it. */
    final SGLayer layers = new SGLayer();
    final List<SGFilter> filters = new ArrayList<SGFilter>();
    final Map<String, SGProperty> properties = new HashMap<String, SGProperty>();
    SGGeometryGenerator geometryGenerator;
    SGVector2f filterFrameBufferSize;

    public SGWidget() {
    }

    public SGWidget(SGVector2f size) {
        this.size.set(size.getX(), size.getY());
    }

    /** The hidden root widget of a surface; its children are the surface's widgets. */
    public static SGWidget createSurfaceRoot(SGSurface surface) {
        SGWidget root = new SGWidget();
        root.surface = surface;
        return root;
    }

    // Tree

    public int addWidget(SGWidget widget) {
        return insertWidget(widget, children.size());
    }

    public int addWidget(SGWidget widget, int index) {
        return insertWidget(widget, index);
    }

    private int insertWidget(SGWidget widget, int index) {
        if (widget.parent != null) {
            widget.parent.detachWidget(widget.parent.children.indexOf(widget));
        }
        index = Math.max(0, Math.min(index, children.size()));
        children.add(index, widget);
        widget.parent = this;
        return index;
    }

    public void removeWidget(SGWidget widget) {
        int index = children.indexOf(widget);
        if (index >= 0) {
            detachWidget(index);
        }
    }

    public void removeWidget(int index) {
        detachWidget(index);
    }

    public void removeAllWidgets() {
        while (!children.isEmpty()) {
            detachWidget(children.size() - 1);
        }
    }

    private void detachWidget(int index) {
        SGWidget widget = children.remove(index);
        widget.parent = null;
        if (touchTarget == widget) {
            touchTarget = null;
        }
    }

    public int getWidgetsCount() {
        return children.size();
    }

    public SGWidget getWidget(int index) {
        return children.get(index);
    }

    /** The first widget of that name in this widget's subtree, or null. */
    public SGWidget getWidget(String name) {
        for (SGWidget child : children) {
            if (name.equals(child.name)) {
                return child;
            }
            SGWidget found = child.getWidget(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public int getWidgetIndex(SGWidget widget) {
        return children.indexOf(widget);
    }

    public void swapWidgets(SGWidget first, SGWidget second) {
        int i = children.indexOf(first);
        int j = children.indexOf(second);
        if (i >= 0 && j >= 0) {
            children.set(i, second);
            children.set(j, first);
        }
    }

    public SGWidget getParent() {
        return parent == null || parent.surface != null ? null : parent;
    }

    /** The surface this widget's tree is attached to, or null. */
    public SGSurface getSurface() {
        SGWidget w = this;
        while (w.parent != null) {
            w = w.parent;
        }
        return w.surface;
    }

    /** Moves this widget in front of its siblings (drawn last, touched first). */
    public void bringToFront() {
        if (parent != null) {
            parent.children.remove(this);
            parent.children.add(this);
        }
    }

    public void sendToBack() {
        if (parent != null) {
            parent.children.remove(this);
            parent.children.add(0, this);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Geometry

    public SGVector2f getSize() {
        return new SGVector2f(size);
    }

    public void setSize(SGVector2f size) {
        setSize(size.getX(), size.getY());
    }

    public void setSize(float width, float height) {
        size.set(width, height);
        if (transformationListener != null) {
            transformationListener.onSizeChanged(this, new SGVector2f(size));
        }
    }

    public SGVector2f getPosition() {
        return new SGVector2f(position.getX(), position.getY());
    }

    public SGVector3f getPosition3f() {
        return new SGVector3f(position);
    }

    public void setPosition(SGVector2f p) {
        setPosition(p.getX(), p.getY(), position.getZ());
    }

    public void setPosition(float x, float y) {
        setPosition(x, y, position.getZ());
    }

    public void setPosition(SGVector3f p) {
        setPosition(p.getX(), p.getY(), p.getZ());
    }

    public void setPosition(float x, float y, float z) {
        SGAnimationTransaction.record(this);
        position.set(x, y, z);
        if (transformationListener != null) {
            transformationListener.onPositionChanged(this, new SGVector3f(position));
        }
    }

    public SGVector2f getScale() {
        return new SGVector2f(scale.getX(), scale.getY());
    }

    public SGVector3f getScale3f() {
        return new SGVector3f(scale);
    }

    public void setScale(SGVector2f s) {
        setScale(s.getX(), s.getY(), scale.getZ());
    }

    public void setScale(float x, float y) {
        setScale(x, y, scale.getZ());
    }

    public void setScale(SGVector3f s) {
        setScale(s.getX(), s.getY(), s.getZ());
    }

    public void setScale(float x, float y, float z) {
        SGAnimationTransaction.record(this);
        scale.set(x, y, z);
        if (transformationListener != null) {
            transformationListener.onScaleChanged(this, new SGVector3f(scale));
        }
    }

    public SGQuaternion getRotation() {
        return new SGQuaternion(rotation);
    }

    public SGVector3f getRotation3f() {
        return new SGVector3f(0, 0, rotation.getAngleZ());
    }

    public void setRotation(SGQuaternion q) {
        rotation = new SGQuaternion(q);
        if (transformationListener != null) {
            transformationListener.onRotationChanged(this, getRotation());
        }
    }

    /** Euler angles in radians; only the z rotation is kept. */
    public void setRotation(float x, float y, float z) {
        setRotation(SGQuaternion.fromAngleZ(z));
    }

    public void setPositionPivot(SGVector2f pivot) {
        positionPivot.set(pivot.getX(), pivot.getY());
    }

    public void setPositionPivot(float x, float y) {
        positionPivot.set(x, y);
    }

    public void setScalePivot(SGVector2f pivot) {
        scalePivot.set(pivot.getX(), pivot.getY());
    }

    public void setScalePivot(float x, float y) {
        scalePivot.set(x, y);
    }

    public void setRotationPivot(float x, float y) {
        rotationPivot.set(x, y);
    }

    /** Sets the position, scale and rotation pivots at once. */
    public void setPivots(float x, float y) {
        setPositionPivot(x, y);
        setScalePivot(x, y);
        setRotationPivot(x, y);
    }

    public void setLocalTransform(SGMatrix4f transform) {
        localTransform = new SGMatrix4f(transform);
        if (transformationListener != null) {
            transformationListener.onLocalTransformChanged(this, new SGMatrix4f(localTransform));
        }
    }

    /**
     * Maps this widget's local point into its parent's space: the position pivot lands on the
     * position, and scaling is about the scale pivot (pivots are fractions of the size).
     */
    private SGMatrix4f toParent() {
        float spx = scalePivot.getX() * size.getX();
        float spy = scalePivot.getY() * size.getY();
        float tx = position.getX() - positionPivot.getX() * size.getX() + spx - scale.getX() * spx;
        float ty = position.getY() - positionPivot.getY() * size.getY() + spy - scale.getY() * spy;
        return SGMatrix4f.createTransform(tx, ty, position.getZ(), scale.getX(), scale.getY(), scale.getZ());
    }

    /** Local to surface coordinates. */
    private SGMatrix4f toSurface() {
        SGMatrix4f m = new SGMatrix4f();
        for (SGWidget w = this; w != null; w = w.parent) {
            SGMatrix4f step = w.toParent();
            step.multiply(m);
            m = step;
        }
        return m;
    }

    /** The transform from this widget's space into other's space (surface space for null). */
    public SGMatrix4f getRelativeTransform(SGWidget other) {
        SGMatrix4f m = toSurface();
        if (other != null) {
            SGMatrix4f inverse = other.toSurface().getAffineInverse();
            inverse.multiply(m);
            m = inverse;
        }
        return m;
    }

    /** The transform from this widget's parent's space into other's space. */
    public SGMatrix4f getRelativeToAnotherParentTransform(SGWidget other) {
        SGMatrix4f m = parent != null ? parent.toSurface() : new SGMatrix4f();
        SGMatrix4f inverse = other.toSurface().getAffineInverse();
        inverse.multiply(m);
        return inverse;
    }

    /** A point in surface coordinates, in this widget's local coordinates. */
    public SGVector2f getLocalCoordinates(SGVector2f surfacePoint) {
        SGMatrix4f inverse = toSurface().getAffineInverse();
        SGVector3f local = inverse.transformVector(new SGVector3f(surfacePoint.getX(), surfacePoint.getY(), 0));
        return new SGVector2f(local.getX(), local.getY());
    }

    // Appearance

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        SGAnimationTransaction.record(this);
        this.opacity = opacity;
        if (transformationListener != null) {
            transformationListener.onOpacityChanged(this, opacity);
        }
    }

    public void setInheritOpacity(boolean inherit) {
        inheritOpacity = inherit;
    }

    public SGWidgetVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(SGWidgetVisibility visibility) {
        this.visibility = visibility;
    }

    public void setChildrenClipping(boolean clipping) {
        childrenClipping = clipping;
    }

    public boolean isChildrenClippingEnabled() {
        return childrenClipping;
    }

    public void invalidate() {
    }

    public void invalidate(RectF rect) {
        invalidate();
    }

    /** The widget as a texture of its size; nothing is drawn here, so the texture stays blank. */
    public SGProperty makeScreenShot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) size.getX()), Math.max(1, (int) size.getY()),
                Bitmap.Config.ARGB_8888);
        SGBitmapTexture2DProperty shot = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE,
                SGTextureWrapType.CLAMP_TO_EDGE);
        shot.setBitmap(bitmap);
        return shot;
    }

    // Animations

    public void addAnimation(SGAnimation animation) {
        SGAnimationTransaction.run(animation, this);
    }

    public void addAnimation(SGFilterPass pass, SGAnimation animation) {
        SGAnimationTransaction.run(animation, pass);
    }

    public void removeAllAnimations() {
    }

    @Override
    public void applyOpacityValue(float value) {
        setOpacity(value);
    }

    @Override
    public void applyPosition(SGVector3f value) {
        setPosition(value);
    }

    @Override
    public void applyScale(SGVector3f value) {
        setScale(value);
    }

    @Override
    public void applyFloat(String property, float value) {
    }

    @Override
    public void reportValues(SGVisualValueReceiver receiver) {
        receiver.onPosition(getPosition3f());
        receiver.onScale(getScale3f());
    }

    // Events

    public void setOnClickListener(SGClickListener listener) {
        clickListener = listener;
    }

    public SGClickListener getOnClickListener() {
        return clickListener;
    }

    public void setWidgetTransformationListener(SGWidgetTransformationListener listener) {
        transformationListener = listener;
    }

    public boolean isEventActive() {
        return eventActive;
    }

    public void setEventActive(boolean active) {
        if (eventActive != active) {
            eventActive = active;
            onEventActiveChanged();
        }
    }

    public void onEventActiveChanged() {
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setHoverable(boolean hoverable) {
        this.hoverable = hoverable;
    }

    /** Makes this widget the surface's focused widget, which gets the key events. */
    public boolean setFocus() {
        SGSurface s = getSurface();
        if (!focusable || s == null) {
            return false;
        }
        s.setFocusedWidget(this);
        return true;
    }

    public void clearFocus() {
        SGSurface s = getSurface();
        if (s != null && s.getFocusedWidget() == this) {
            s.setFocusedWidget(null);
        }
    }

    public boolean isInFocus() {
        SGSurface s = getSurface();
        return s != null && s.getFocusedWidget() == this;
    }

    public void onFocusChanged() {
    }

    /** Whether a point in this widget's local space falls in its bounds. */
    boolean containsLocal(float x, float y) {
        return x >= 0 && y >= 0 && x <= size.getX() && y <= size.getY();
    }

    public boolean isLocalPointOnWidget(SGVector2f point) {
        return containsLocal(point.getX(), point.getY());
    }

    /** Whether a point in screen coordinates falls on this widget (the surface fills the screen). */
    public boolean isRawPointOnWidget(SGVector2f point) {
        return isLocalPointOnWidget(getLocalCoordinates(point));
    }

    /** The event as seen by a child: its pointers mapped into the child's local space. */
    private SGTouchEvent toChild(SGWidget child, SGTouchEvent event) {
        SGMatrix4f inverse = child.toParent().getAffineInverse();
        return event.transformed(inverse);
    }

    public boolean dispatchTouchEvent(SGTouchEvent event) {
        SGTouchEvent.SGAction action = event.getAction();
        if (action == SGTouchEvent.SGAction.DOWN) {
            touchTarget = null;
            for (int i = children.size() - 1; i >= 0; i--) {
                SGWidget child = children.get(i);
                if (child.visibility != SGWidgetVisibility.VISIBLE || !child.eventActive) {
                    continue;
                }
                SGTouchEvent local = toChild(child, event);
                if (child.containsLocal(local.getX(), local.getY())) {
                    if (child.dispatchTouchEvent(local)) {
                        touchTarget = child;
                        touchTargetTookDown = true;
                        return true;
                    }
                    if (touchTarget == null) {
                        touchTarget = child;
                        touchTargetTookDown = false;
                    }
                }
            }
        } else if (touchTarget != null) {
            SGWidget target = touchTarget;
            if (action == SGTouchEvent.SGAction.UP || action == SGTouchEvent.SGAction.CANCEL) {
                touchTarget = null;
            }
            if (target.parent == this) {
                boolean consumed = target.dispatchTouchEvent(toChild(target, event));
                if (consumed || touchTargetTookDown) {
                    return consumed;
                }
            }
        }
        return onTouchEvent(event);
    }

    /** With a click listener, a DOWN arms the click and an UP inside the widget fires it. */
    public boolean onTouchEvent(SGTouchEvent event) {
        if (clickListener == null) {
            clickArmed = false;
            return false;
        }
        switch (event.getAction()) {
            case DOWN:
                clickArmed = true;
                return true;
            case UP:
                if (clickArmed && containsLocal(event.getX(), event.getY())) {
                    clickArmed = false;
                    clickListener.onClick(this);
                }
                clickArmed = false;
                return true;
            case CANCEL:
                clickArmed = false;
                return true;
            default:
                return clickArmed;
        }
    }

    /** A hover goes to the front-most visible, event-active child under the pointer, else here. */
    public boolean dispatchHoverEvent(SGTouchEvent event) {
        for (int i = children.size() - 1; i >= 0; i--) {
            SGWidget child = children.get(i);
            if (child.visibility != SGWidgetVisibility.VISIBLE || !child.eventActive) {
                continue;
            }
            SGTouchEvent local = toChild(child, event);
            if (child.containsLocal(local.getX(), local.getY()) && child.dispatchHoverEvent(local)) {
                return true;
            }
        }
        return onHoverEvent(event);
    }

    public boolean onHoverEvent(SGTouchEvent event) {
        return false;
    }

    public boolean dispatchKeyEvent(SGKeyEvent event) {
        return onKeyEvent(event);
    }

    public boolean onKeyEvent(SGKeyEvent event) {
        return false;
    }
}
