/*
 * Configures a native particle animation through a wrapper with no fields of its own. Every method
 * passes its arguments to a matching SGJNI entry point, together with swigCPtr (inherited from
 * SGAnimation) and the wrapper itself. The settings form groups: key frames per property; a
 * default and a random value for color, duration, force, gravity, mass, position and size;
 * start-to-end animations of color, force, gravity, mass, position and scale; and a particle
 * count, a bitmap and a blending switch. Vector values go out as three floats, passed one by one
 * or taken from an SGVector3f through getData(). They come back as a float array that is wrapped
 * into a new SGVector3f. Nothing on the Java side enforces an order between calls.
 */
package com.samsung.android.sdk.sgi.animation;

import android.graphics.Bitmap;

import com.samsung.android.sdk.sgi.base.SGVector3f;

public final class SGParticleAnimation extends SGAnimation {
  /**
   * The class is final, so this protected constructor can be reached only from code in the same
   * package. The handle and ownership flag go to SGAnimation unchanged.
   */
  protected SGParticleAnimation(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
  
  /**
   * The color is one int and is passed on with no Java-side conversion, and neither the color nor
   * the position is range-checked.
   */
  public final void addColorKeyFrame(float position,
                                     int color) {
    SGJNI.SGParticleAnimation_addColorKeyFrame(swigCPtr, this, position, color);
  }

  /**
   * The force components go as three separate floats, unlike setDefaultForce(SGVector3f), which
   * hands over the array from getData().
   */
  public final void addForceKeyFrame(float position,
                                     float x,
                                     float y,
                                     float z) {
    SGJNI.SGParticleAnimation_addForceKeyFrame(swigCPtr, this, position, x, y, z);
  }
  
  /**
   * Works like addForceKeyFrame, but for gravity.
   */
  public final void addGravityKeyFrame(float position,
                                       float x,
                                       float y,
                                       float z) {
    SGJNI.SGParticleAnimation_addGravityKeyFrame(swigCPtr, this, position, x, y, z);
  }
  
  /**
   * The mass is a single float; its sign is not checked before it is forwarded.
   */
  public final void addMassKeyFrame(float position,
                                    float mass) {
    SGJNI.SGParticleAnimation_addMassKeyFrame(swigCPtr, this, position, mass);
  }
  
  /**
   * Works like addForceKeyFrame, but for position.
   */
  public final void addPositionKeyFrame(float position,
                                        float x,
                                        float y,
                                        float z) {
    SGJNI.SGParticleAnimation_addPositionKeyFrame(swigCPtr, this, position, x, y, z);
  }
  
  /**
   * The three components are named s, t and r here and are forwarded in that order.
   */
  public final void addScaleKeyFrame(float position,
                                     float s,
                                     float t,
                                     float r) {
    SGJNI.SGParticleAnimation_addScaleKeyFrame(swigCPtr, this, position, s, t, r);
  }
  
  /**
   * Reads the count back from the native object; it pairs with setCount.
   */
  public final int getCount() {
    return SGJNI.SGParticleAnimation_getCount(swigCPtr, this);
  }
  
  /**
   * The color comes back as the same int form that setDefaultColor takes.
   */
  public final int getDefaultColor() {
    return SGJNI.SGParticleAnimation_getDefaultColor(swigCPtr, this);
  }
  
  public final int getDefaultDuration() {
    return SGJNI.SGParticleAnimation_getDefaultDuration(swigCPtr, this);
  }
  
  /**
   * Copies elements 0, 1 and 2 of the native result into a new SGVector3f. Changing the returned
   * vector alters nothing until it is passed to setDefaultForce. A result shorter than three
   * elements would throw ArrayIndexOutOfBoundsException here.
   */
  public final SGVector3f getDefaultForce() {
    float [] result = SGJNI.SGParticleAnimation_getDefaultForce(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Builds a new SGVector3f from the first three floats, like getDefaultForce.
   */
  public final SGVector3f getDefaultGravity() {
    float [] result = SGJNI.SGParticleAnimation_getDefaultGravity(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
 
  public final float getDefaultMass() {
    return SGJNI.SGParticleAnimation_getDefaultMass(swigCPtr, this);
  }
  
  /**
   * Same three-float copy as getDefaultForce, for the default position.
   */
  public final SGVector3f getDefaultPosition() {
    float [] result = SGJNI.SGParticleAnimation_getDefaultPosition(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Same three-float copy, read through the size entry point; the matching setter is
   * setDefaultSize.
   */
  public final SGVector3f getDefaultSize() {
    float [] result = SGJNI.SGParticleAnimation_getDefaultSize(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Returns the random color as the native int, with no conversion.
   */
  public final int getRandomColor() {
    return SGJNI.SGParticleAnimation_getRandomColor(swigCPtr, this);
  }
  
  public final int getRandomDuration() {
    return SGJNI.SGParticleAnimation_getRandomDuration(swigCPtr, this);
  }
  
  /**
   * Each call builds a fresh SGVector3f from the native array, so two calls never return the same
   * object.
   */
  public final SGVector3f getRandomForce() {
    float [] result = SGJNI.SGParticleAnimation_getRandomForce(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Same three-float copy as getRandomForce, for gravity.
   */
  public final SGVector3f getRandomGravity() {
    float [] result = SGJNI.SGParticleAnimation_getRandomGravity(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  public final float getRandomMass() {
    return SGJNI.SGParticleAnimation_getRandomMass(swigCPtr, this);
  }
  
  /**
   * Same three-float copy as getRandomForce, for position.
   */
  public final SGVector3f getRandomPosition() {
    float [] result = SGJNI.SGParticleAnimation_getRandomPosition(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Same three-float copy as getRandomForce, for size.
   */
  public final SGVector3f getRandomSize() {
    float [] result = SGJNI.SGParticleAnimation_getRandomSize(swigCPtr, this);
    return new SGVector3f(result[0], result[1], result[2]);
  }
  
  /**
   * Reads back the flag stored by setParticleBlendingEnabled.
   */
  public final boolean isParticleBlendingEnabled() {
    return SGJNI.SGParticleAnimation_isParticleBlendingEnabled(swigCPtr, this);
  }
  
  /**
   * The Bitmap reference is passed to the native call as is; the Java side neither copies it nor
   * checks it for null.
   */
  public final void setBitmap(Bitmap bmp) {
    SGJNI.SGParticleAnimation_setBitmap(swigCPtr, this, bmp);
  }
  
  /**
   * This is the full form: start time, both colors and duration as ints plus the reverse flag, all
   * sent to the _SWIG_0 entry point.
   */
  public final void setColorAnimation(int start_time,
                                      int start_color,
                                      int end_color,
                                      int duration,
                                      boolean reverse) {
    SGJNI.SGParticleAnimation_setColorAnimation__SWIG_0(swigCPtr, this, start_time, start_color, end_color, duration, reverse);
  }

  /**
   * Leaving out reverse selects a separate entry point, _SWIG_1, so the native side decides how
   * reverse is handled.
   */
  public final void setColorAnimation(int start_time,
                                      int start_color,
                                      int end_color,
                                      int duration) {
    SGJNI.SGParticleAnimation_setColorAnimation__SWIG_1(swigCPtr, this, start_time, start_color, end_color, duration);
  }
  
  /**
   * Only the start time and the two colors are sent; duration and reverse are both left to the
   * _SWIG_2 entry point.
   */
  public final void setColorAnimation(int start_time,
                                      int start_color,
                                      int end_color) {
    SGJNI.SGParticleAnimation_setColorAnimation__SWIG_2(swigCPtr, this, start_time, start_color, end_color);
  }
  
  /**
   * The count is forwarded without a Java-side range check, so zero or negative values reach the
   * native call unchanged.
   */
  public final void setCount(int count) {
    SGJNI.SGParticleAnimation_setCount(swigCPtr, this, count);
  }
  
  public final void setDefaultColor(int color) {
    SGJNI.SGParticleAnimation_setDefaultColor(swigCPtr, this, color);
  }
  
  /**
   * Takes the duration as an int, the same type as the duration arguments of the set...Animation
   * methods.
   */
  public final void setDefaultDuration(int duration) {
    SGJNI.SGParticleAnimation_setDefaultDuration(swigCPtr, this, duration);
  }
  
  /**
   * The float form goes to _SWIG_0, and the SGVector3f form below goes to _SWIG_1; both set the
   * same default.
   */
  public final void setDefaultForce(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setDefaultForce__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  /**
   * A null force throws NullPointerException at getData() before any native call, so the setting
   * stays as it was.
   */
  public final void setDefaultForce(SGVector3f force) {
    SGJNI.SGParticleAnimation_setDefaultForce__SWIG_1(swigCPtr, this, force.getData());
  }
  
  public final void setDefaultGravity(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setDefaultGravity__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  /**
   * Like setDefaultForce(SGVector3f), a null argument fails in Java before reaching the native
   * side.
   */
  public final void setDefaultGravity(SGVector3f gravity) {
    SGJNI.SGParticleAnimation_setDefaultGravity__SWIG_1(swigCPtr, this, gravity.getData());
  }
  
  public final void setDefaultMass(float mass) {
    SGJNI.SGParticleAnimation_setDefaultMass(swigCPtr, this, mass);
  }
  
  public final void setDefaultPosition(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setDefaultPosition__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  /**
   * The vector form unpacks the position through getData().
   */
  public final void setDefaultPosition(SGVector3f position) {
    SGJNI.SGParticleAnimation_setDefaultPosition__SWIG_1(swigCPtr, this, position.getData());
  }
  
  public final void setDefaultSize(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setDefaultSize__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  public final void setDefaultSize(SGVector3f size) {
    SGJNI.SGParticleAnimation_setDefaultSize__SWIG_1(swigCPtr, this, size.getData());
  }
  
  /**
   * Both vectors are unpacked through getData() in argument order. If either is null,
   * NullPointerException is thrown before the native call and nothing changes.
   */
  public final void setForceAnimation(int start_time,
                                      SGVector3f start_force,
                                      SGVector3f end_force,
                                      int duration, boolean reverse) {
    SGJNI.SGParticleAnimation_setForceAnimation__SWIG_0(swigCPtr, this, start_time, start_force.getData(), end_force.getData(), duration, reverse);
  }
  
  /**
   * Without the reverse flag, the call goes to the _SWIG_1 entry point.
   */
  public final void setForceAnimation(int start_time,
                                      SGVector3f start_force,
                                      SGVector3f end_force,
                                      int duration) {
    SGJNI.SGParticleAnimation_setForceAnimation__SWIG_1(swigCPtr, this, start_time, start_force.getData(), end_force.getData(), duration);
  }
  
  /**
   * Duration and reverse are both left out here, and the call goes to _SWIG_2.
   */
  public final void setForceAnimation(int start_time,
                                      SGVector3f start_force,
                                      SGVector3f end_force) {
    SGJNI.SGParticleAnimation_setForceAnimation__SWIG_2(swigCPtr, this, start_time, start_force.getData(), end_force.getData());
  }
  
  /**
   * Has the same shape and null behaviour as setForceAnimation, but for gravity.
   */
  public final void setGravityAnimation(int start_time,
                                        SGVector3f start_gravity,
                                        SGVector3f end_gravity,
                                        int duration,
                                        boolean reverse) {
    SGJNI.SGParticleAnimation_setGravityAnimation__SWIG_0(swigCPtr, this, start_time, start_gravity.getData(), end_gravity.getData(), duration, reverse);
  }
  
  public final void setGravityAnimation(int start_time,
                                        SGVector3f start_gravity,
                                        SGVector3f end_gravity,
                                        int duration) {
    SGJNI.SGParticleAnimation_setGravityAnimation__SWIG_1(swigCPtr, this, start_time, start_gravity.getData(), end_gravity.getData(), duration);
  }
  
  public final void setGravityAnimation(int start_time,
                                        SGVector3f start_gravity,
                                        SGVector3f end_gravity) {
    SGJNI.SGParticleAnimation_setGravityAnimation__SWIG_2(swigCPtr, this, start_time, start_gravity.getData(), end_gravity.getData());
  }
  
  /**
   * The masses are plain floats, so unlike the vector animations nothing here can throw on a null.
   */
  public final void setMassAnimation(int start_time,
                                     float start_mass,
                                     float end_mass,
                                     int duration,
                                     boolean reverse) {
    SGJNI.SGParticleAnimation_setMassAnimation__SWIG_0(swigCPtr, this, start_time, start_mass, end_mass, duration, reverse);
  }
  
  public final void setMassAnimation(int start_time,
                                     float start_mass,
                                     float end_mass,
                                     int duration) {
    SGJNI.SGParticleAnimation_setMassAnimation__SWIG_1(swigCPtr, this, start_time, start_mass, end_mass, duration);
  }
  
  public final void setMassAnimation(int start_time,
                                     float start_mass,
                                     float end_mass) {
    SGJNI.SGParticleAnimation_setMassAnimation__SWIG_2(swigCPtr, this, start_time, start_mass, end_mass);
  }
  
  /**
   * The value set here is what isParticleBlendingEnabled reads back.
   */
  public final void setParticleBlendingEnabled(boolean enable) {
    SGJNI.SGParticleAnimation_setParticleBlendingEnabled(swigCPtr, this, enable);
  }
  
  /**
   * Has the same shape and null behaviour as setForceAnimation, but for position.
   */
  public final void setPositionAnimation(int start_time,
                                         SGVector3f start_position,
                                         SGVector3f end_position,
                                         int duration,
                                         boolean reverse) {
    SGJNI.SGParticleAnimation_setPositionAnimation__SWIG_0(swigCPtr, this, start_time, start_position.getData(), end_position.getData(), duration, reverse);
  }
  
  public final void setPositionAnimation(int start_time,
                                         SGVector3f start_position,
                                         SGVector3f end_position,
                                         int duration) {
    SGJNI.SGParticleAnimation_setPositionAnimation__SWIG_1(swigCPtr, this, start_time, start_position.getData(), end_position.getData(), duration);
  }
  
  public final void setPositionAnimation(int start_time,
                                         SGVector3f start_position,
                                         SGVector3f end_position) {
    SGJNI.SGParticleAnimation_setPositionAnimation__SWIG_2(swigCPtr, this, start_time, start_position.getData(), end_position.getData());
  }
  
  /**
   * The random color is forwarded as a raw int, like setDefaultColor.
   */
  public final void setRandomColor(int random_color) {
    SGJNI.SGParticleAnimation_setRandomColor(swigCPtr, this, random_color);
  }
  
  public final void setRandomDuration(int duration) {
    SGJNI.SGParticleAnimation_setRandomDuration(swigCPtr, this, duration);
  }
  
  public final void setRandomForce(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setRandomForce__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  /**
   * A null vector throws NullPointerException at getData() before the native call.
   */
  public final void setRandomForce(SGVector3f force) {
    SGJNI.SGParticleAnimation_setRandomForce__SWIG_1(swigCPtr, this, force.getData());
  }
  
  public final void setRandomGravity(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setRandomGravity__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  public final void setRandomGravity(SGVector3f gravity) {
    SGJNI.SGParticleAnimation_setRandomGravity__SWIG_1(swigCPtr, this, gravity.getData());
  }
    
  /**
   * The random mass is one float, forwarded unchanged.
   */
  public final void setRandomMass(float mass) {
    SGJNI.SGParticleAnimation_setRandomMass(swigCPtr, this, mass);
  }
  
  public final void setRandomPosition(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setRandomPosition__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  public final void setRandomPosition(SGVector3f position) {
    SGJNI.SGParticleAnimation_setRandomPosition__SWIG_1(swigCPtr, this, position.getData());
  }
  
  public final void setRandomSize(float x, float y, float z) {
    SGJNI.SGParticleAnimation_setRandomSize__SWIG_0(swigCPtr, this, x, y, z);
  }
  
  /**
   * The vector form of setRandomSize uses the _SWIG_1 entry point.
   */
  public final void setRandomSize(SGVector3f size) {
    SGJNI.SGParticleAnimation_setRandomSize__SWIG_1(swigCPtr, this, size.getData());
  }
  
  /**
   * Scale is animated here as a pair of SGVector3f values, whereas addScaleKeyFrame takes three
   * loose floats.
   */
  public final void setScaleAnimation(int start_time,
                                      SGVector3f start_scale,
                                      SGVector3f end_scale,
                                      int duration,
                                      boolean reverse) {
    SGJNI.SGParticleAnimation_setScaleAnimation__SWIG_0(swigCPtr, this, start_time, start_scale.getData(), end_scale.getData(), duration, reverse);
  }
  
  public final void setScaleAnimation(int start_time,
                                      SGVector3f start_scale,
                                      SGVector3f end_scale,
                                      int duration) {
    SGJNI.SGParticleAnimation_setScaleAnimation__SWIG_1(swigCPtr, this, start_time, start_scale.getData(), end_scale.getData(), duration);
  }
  
  /**
   * The shortest overload leaves duration and reverse to the native _SWIG_2 entry point.
   */
  public final void setScaleAnimation(int start_time,
                                      SGVector3f start_scale,
                                      SGVector3f end_scale) {
    SGJNI.SGParticleAnimation_setScaleAnimation__SWIG_2(swigCPtr, this, start_time, start_scale.getData(), end_scale.getData());
  }
}
