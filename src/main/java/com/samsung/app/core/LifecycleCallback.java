/*
 * Pair of callbacks for entering and exiting; ViewEventListener accepts one.
 */
package com.samsung.app.core;

public interface LifecycleCallback
{
    void onEnter();
    
    void onExit();
}
