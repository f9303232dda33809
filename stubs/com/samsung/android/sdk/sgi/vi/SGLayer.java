/*
 * Stand-in for the graphics engine's layer (the engine is a native renderer that is not rebuilt
 * here): layers form trees inside a widget's decoration and keep every value set on them. Nothing
 * is drawn.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.RectF;

import com.samsung.android.sdk.sgi.animation.SGAnimation;
import com.samsung.android.sdk.sgi.animation.SGAnimationTarget;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGLayer implements SGAnimationTarget {
    protected transient boolean swigCMemOwn;
    protected transient long swigCPtr;

    private SGLayer parent;
    private final List<SGLayer> children = new ArrayList<SGLayer>();
    private String name;
    private final SGVector2f size = new SGVector2f();
    private final SGVector3f position = new SGVector3f();
    private final SGVector3f scale = new SGVector3f(1, 1, 1);
    private final SGVector3f rotation = new SGVector3f();
    private final SGVector2f positionPivot = new SGVector2f();
    private final SGVector2f rotationPivot = new SGVector2f();
    private float opacity = 1.0f;
    private boolean inheritOpacity = true;
    private boolean visible = true;
    private boolean childrenClipping;
    private SGShaderProgramProperty program;
    private final Map<String, SGProperty> properties = new HashMap<String, SGProperty>();

    public SGLayer() {
    }

    protected SGLayer(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    public SGLayer(RectF bounds) {
        setSize(bounds.width(), bounds.height());
        setPosition(bounds.left, bounds.top);
    }

    // Tree

    public int addLayer(SGLayer layer) {
        if (layer.parent != null) {
            layer.parent.removeLayer(layer);
        }
        children.add(layer);
        layer.parent = this;
        return children.size() - 1;
    }

    public void removeLayer(SGLayer layer) {
        if (children.remove(layer)) {
            layer.parent = null;
        }
    }

    public int getLayersCount() {
        return children.size();
    }

    public SGLayer getLayer(int index) {
        return children.get(index);
    }

    public SGLayer getParent() {
        return parent;
    }

    /** This layer or the first sub-layer of that name. */
    public SGLayer findLayer(String name) {
        if (name.equals(this.name)) {
            return this;
        }
        for (SGLayer child : children) {
            SGLayer found = child.findLayer(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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

    // Geometry and appearance

    public SGVector2f getSize() {
        return new SGVector2f(size);
    }

    public void setSize(SGVector2f size) {
        setSize(size.getX(), size.getY());
    }

    public void setSize(float width, float height) {
        size.set(width, height);
    }

    public SGVector2f getPosition() {
        return new SGVector2f(position.getX(), position.getY());
    }

    public SGVector3f getPosition3f() {
        return new SGVector3f(position);
    }

    public void setPosition(SGVector2f p) {
        setPosition(p.getX(), p.getY());
    }

    public void setPosition(float x, float y) {
        SGAnimationTransaction.record(this);
        position.set(x, y, position.getZ());
    }

    public void setPosition(SGVector3f p) {
        SGAnimationTransaction.record(this);
        position.set(p.getX(), p.getY(), p.getZ());
    }

    public SGVector3f getScale3f() {
        return new SGVector3f(scale);
    }

    public void setScale(SGVector2f s) {
        setScale(s.getX(), s.getY());
    }

    public void setScale(float x, float y) {
        SGAnimationTransaction.record(this);
        scale.set(x, y, scale.getZ());
    }

    public void setScale(SGVector3f s) {
        SGAnimationTransaction.record(this);
        scale.set(s.getX(), s.getY(), s.getZ());
    }

    /** Euler angles in radians. */
    public SGVector3f getRotation3f() {
        return new SGVector3f(rotation);
    }

    public void setPositionPivot(float x, float y) {
        positionPivot.set(x, y);
    }

    public void setRotationPivot(float x, float y) {
        rotationPivot.set(x, y);
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        SGAnimationTransaction.record(this);
        this.opacity = opacity;
    }

    public void setInheritOpacity(boolean inherit) {
        inheritOpacity = inherit;
    }

    public boolean getVisibility() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public void setChildrenClipping(boolean clipping) {
        childrenClipping = clipping;
    }

    public void setProgramProperty(SGShaderProgramProperty program) {
        this.program = program;
    }

    public void setProperty(String name, SGProperty property) {
        properties.put(name, property);
    }

    public SGProperty getProperty(String name) {
        return properties.get(name);
    }

    public void removeProperty(String name) {
        properties.remove(name);
    }

    // Animations

    public void addAnimation(SGAnimation animation) {
        SGAnimationTransaction.run(animation, this);
    }

    /**
     * The body is empty in this stub, so no animation is taken off the layer, unlike the engine,
     * where this call removes the layer's animations.
     */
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
    public void applyFloat(String name, float value) {
        SGProperty p = properties.get(name);
        if (p instanceof SGFloatProperty) {
            ((SGFloatProperty) p).set(value);
        } else {
            properties.put(name, new SGFloatProperty(value));
        }
    }

    @Override
    public void reportValues(SGVisualValueReceiver receiver) {
        receiver.onPosition(getPosition3f());
        receiver.onScale(getScale3f());
    }
}
