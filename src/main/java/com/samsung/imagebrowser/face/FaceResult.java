/*
 * Holds the faces found in one decoded bitmap together with that bitmap's size. The constructor
 * keeps a face only when it is non-null and has a face rect of the required size. faces stays null
 * when none pass, so getFaces callers must handle null.
 */
package com.samsung.imagebrowser.face;

import android.graphics.Point;
import android.graphics.Rect;

import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.sec.android.gallery3d.facerecognition.RecogFace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaceResult extends TimelineUtils {

	private static final String TAG = FaceResult.class.getSimpleName();

	private final Point size;
	private List faces;

	public FaceResult(final List detectedFaces, final int width, final int height) {
		super();

		this.size = new Point(width, height);

		// keep only faces larger than 80 px in both dimensions
		if (detectedFaces != null && !detectedFaces.isEmpty()) {

			filterFaces(detectedFaces);
		}
	}

	/**
	 * A face exactly 80 px wide or high is dropped, since both sides must exceed 80; kept faces
	 * stay in input order.
	 */
	private void filterFaces(final List detectedFaces) {
		final Iterator iterator = detectedFaces.iterator();
		while (iterator.hasNext()) {
			final RecogFace recogFace = (RecogFace) iterator.next();
			if (recogFace != null) {
				String string = " - same face " + recogFace.getIsValidFace();
				string = string + " " + recogFace.getFaceScreenRect();
				string = string + " face rect " + recogFace.getFaceRect();

				boolean bool = false;

				final Rect rect = recogFace.getFaceRect();
				if (rect != null) {
					if (rect.width() > 80 && rect.height() > 80) {
						bool = true;
					}
				}

				if (bool) {
					if (this.faces == null) {
						this.faces = new ArrayList();
					}
					faces.add(recogFace);
				}
			}
		}

	}

	/**
	 * Width and height of the decoded, possibly downsampled bitmap that FaceEngine passed in.
	 */
	public final Point getSize() {
		return this.size;
	}

	public final List getFaces() {
		return this.faces;
	}

}
