/*
 * Runs face detection as an image task. attach stores the context for FaceEngine, and clear
 * releases the engine. Each throwIfInterrupted call runs the base check, detects faces in the
 * given file and, when any are found, sends the result tagged with the task index, path and
 * timestamp to the listener.
 */
package com.samsung.imagebrowser.face;

import android.content.Context;

import com.samsung.android.sgi.imagebrowser.task.BaseImageTask;
import com.samsung.android.sgi.imagebrowser.task.TaskListener;

public class FaceProcessor extends BaseImageTask {

	private static final String TAG = FaceProcessor.class.getSimpleName();

	@Override
	public final void clear() {
		super.clear();

		FaceEngine.release();
	}

	@Override
	public final void attach(final Context context, final TaskListener listener, final int index) {
		super.attach(context, listener, index);

		FaceEngine.init(context);
	}

	@Override
	public final void throwIfInterrupted(final String absolutePath, final long timestamp) throws
		InterruptedException {

		super.throwIfInterrupted(absolutePath, timestamp);

		// getInstance throws IllegalStateException if attach has not run or clear has released the
		// engine.
		final FaceResult faceResult = FaceEngine.getInstance().detectFaces(absolutePath);
		if (faceResult == null) {
		} else {
			faceResult.setSortOrder(getIndex());
			faceResult.setLabel(absolutePath);
			faceResult.setTimestamp(timestamp);

			final TaskListener listener = getListener();
			listener.onResult(faceResult);
		}
	}

}
