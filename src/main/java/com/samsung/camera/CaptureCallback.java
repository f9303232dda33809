/*
 * Two callbacks: one for an image that is ready and one for an image that was discarded.
 */
package com.samsung.camera;

public interface CaptureCallback {
	void onImageReady();

	void onImageDiscarded();
}
