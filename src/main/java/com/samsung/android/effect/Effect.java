package com.samsung.android.effect;

/**
 * INTERFACE FOR EFFECT 
 *
 */
public interface Effect {
	
}
