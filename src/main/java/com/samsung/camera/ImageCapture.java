package com.samsung.camera;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.media.support.MediaUtils;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds timestamped JPEG paths and remembers the last one for the later scanCapturedImage and
 * deleteCapturedImage calls.
 */
public class ImageCapture {
	private static final String TAG = ImageCapture.class.getSimpleName();
	private String currentImagePath;
	private String customDirPath;
	private CameraDirectory defaultDir;
	private Context context;
	private ImageNotifier imageNotifier;
	private SaveLocation saveLocation;

	public ImageCapture(Context context) {
		defaultDir = new CameraDirectory();
		saveLocation = SaveLocation.DEFAULT;

		if (context == null) {
			throw new IllegalArgumentException(
					"Empty Context object was passed");
		}
		this.context = context;
		imageNotifier = new ImageNotifier(this.context);
	}

	/**
	 * Creates an image file depending on the SaveLocation passed to the method
	 * 
	 * @param saveLocation
	 *            - indicates to save the captured image to the default camera
	 *            folder or to a custom directory
	 * @return The absolute path to the captured image
	 */
	public final String createImageFile(final SaveLocation saveLocation) {
		File dir = null;

		this.saveLocation = saveLocation;
		try
		{
			// Millisecond resolution gives captures in different milliseconds different names;
			// Locale.US keeps the digits ASCII whatever the device locale is.
			String timeStamp = new SimpleDateFormat(
					"yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
			String imageFileName = "IMG_" + timeStamp + ".jpg";

			if ("mounted".equals(Environment.getExternalStorageState())) {
				switch (saveLocation) {
				case DEFAULT:
					dir = defaultDir.getCameraDir();
					break;
				case CUSTOM:
					// CUSTOM needs setCustomDirectory first; a null path makes new File throw
					// NullPointerException, which is not caught here.
					dir = new File(customDirPath);
					break;
				default:
					break;
				}

				// mkdirs returns false when the directory already exists, so exists() decides
				// whether it is really unavailable.
				if (dir != null && !dir.mkdirs() && !dir.exists()) {
					dir = null;
				}
			} else {
				dir = null;
			}

			if (dir == null) {
				throw new IOException("Image directory is not available");
			}

			// Only a path is built here; nothing is written to disk.
			String currentImagePath = dir.getAbsolutePath() + "/"
					+ imageFileName;
			File currentImage = new File(currentImagePath);

			this.currentImagePath = currentImage.getAbsolutePath();
			// Receivers are told about the path before any image data exists at it.
			this.imageNotifier.notifyNewImage(currentImage);

			return this.currentImagePath;
		}
		catch (IOException ioe)
		{
			Log.e(TAG,
					"Error while trying to create image file "
							+ ioe.getMessage());
			// Clears the remembered path so an earlier capture is not acted on after a failure.
			this.currentImagePath = null;
		}
		return null;
	}

	public final void scanCapturedImage() {
		TimelineUtils.scanMediaFile(context, currentImagePath);
		currentImagePath = null;
	}

	/**
	 * Sets a path of the custom directory
	 * 
	 * @param path
	 *            - the path to the new custom directory
	 */
	public final void setCustomDirectory(final String path) {
		// Read only by createImageFile with CUSTOM; the path is not checked here.
		customDirPath = path;
	}

	public final void deleteCapturedImage() {
		if (currentImagePath != null) {
			MediaUtils.deleteMediaFile(context, currentImagePath);
			currentImagePath = null;
		}
	}
}
