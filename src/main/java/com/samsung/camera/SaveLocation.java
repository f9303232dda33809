package com.samsung.camera;

/**
 * The enum with 2 possible values in it: DEFAULT and CUSTOM. The first option
 * is used for saving image inside of the default camera directory. The second
 * one is used in custom directory (set by user).
 */
public enum SaveLocation {
	/**
	 * CUSTOM needs a directory set through ImageCapture.setCustomDirectory first.
	 */
	DEFAULT, CUSTOM;
}
