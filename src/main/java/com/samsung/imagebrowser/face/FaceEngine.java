/*
 * Detects faces in image files through one shared FaceRecognition instance. init must store a
 * Context before getInstance builds the singleton, and release stops the recognizer and clears
 * both statics so a later init can start over. detectFaces first reads only the image bounds. It
 * then rejects small or very elongated images, decodes a downsampled RGB_565 bitmap, asks the
 * recognizer for faces and wraps any into a FaceResult, recycling the bitmap before returning.
 */
package com.samsung.imagebrowser.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.samsung.android.media.support.ResourceCache;
import com.sec.android.gallery3d.facerecognition.FaceRecognition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class FaceEngine {

	private static FaceEngine instance;

	private static Context appContext;

	private FaceRecognition recognizer;

	private FaceEngine(final Context context) {
		super();

		if (context == null) {
			throw new IllegalArgumentException("IBFaceEngine: context can not be null!");
		}

		this.recognizer = new FaceRecognition(context);
	}

	/**
	 * Throws until init has run, and creates the instance lazily on the first call after init.
	 */
	public static FaceEngine getInstance() {
		if (appContext == null) {
			throw new IllegalStateException("IBFaceEngine shall be initialized before getInstance() call");
		}
		if (instance == null) {
			FaceEngine.instance = new FaceEngine(appContext);
		}
		return FaceEngine.instance;
	}

	/**
	 * Only the first non-null context sticks; later calls are ignored until release sets it back
	 * to null.
	 */
	public static void init(final Context context) {
		if (appContext == null) {
			appContext = context;
		}
	}

	/**
	 * Returns options holding outWidth and outHeight without decoding pixels, or null if the file
	 * cannot be opened or the stream fails to close.
	 */
	private BitmapFactory.Options decodeBounds(final String absolutePath) {
		InputStream inputStream = null;

		try {
			inputStream = new FileInputStream(new File(absolutePath));
		} catch (FileNotFoundException e) {
			return null;
		}

		BitmapFactory.Options bitmapOptions = null;

		if (inputStream != null) {

			final BitmapFactory.Options decodedOptions = new BitmapFactory.Options();
			decodedOptions.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(inputStream, null, decodedOptions);

			decodedOptions.inJustDecodeBounds = false;

			try {
				inputStream.close();
				bitmapOptions = decodedOptions;
			} catch (IOException ex) {
			}
		}

		return bitmapOptions;
	}

	public static boolean isReady() {
		return instance != null && appContext != null;
	}

	public static void release() {
		if (instance != null && instance.recognizer != null) {
			instance.recognizer.stop();
			instance.recognizer = null;
		}
		appContext = null;
		instance = null;
	}

	/**
	 * Doubles the sample size until both dimensions divided by it are at most 5000; for example,
	 * 12000 x 3000 tries 2 (6000, still too wide), then settles on 4 (3000).
	 */
	private static int computeSampleSize(final BitmapFactory.Options bitmapOptions) {
		int sampleSize = 1;

		final int width = bitmapOptions.outWidth;
		final int height = bitmapOptions.outHeight;

		if (width > 5000 || height > 5000) {
			while (width / sampleSize > 5000 || height / sampleSize > 5000) {
				sampleSize <<= 1;
			}
		}

		return sampleSize;
	}

	/**
	 * Returns null when bounds cannot be read, the image is under 80 px on a side, the integer
	 * ratio of long to short side exceeds 8, decoding fails, or no faces are found.
	 */
	public final FaceResult detectFaces(final String absolutePath) {

		FaceResult faceResult = null;

		final BitmapFactory.Options bitmapOptions = decodeBounds(absolutePath);

		if (bitmapOptions == null) {
		} else {

			final int width = bitmapOptions.outWidth;
			final int height = bitmapOptions.outHeight;

			boolean isIncompatibleImage = false;
			if (width < 80 || height < 80) {
				isIncompatibleImage = true;
			} else {
				final float aspect = Math.max(width, height) / Math.min(width, height);
				if (aspect > 8.0F) {
					isIncompatibleImage = true;
				} else {
				}
			}

			if (!isIncompatibleImage) {

				// Sample bitmap..
				bitmapOptions.inSampleSize = computeSampleSize(bitmapOptions);
				bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap bitmap = null;
				try {
					if (appContext == null) {
						bitmap = null;
					} else {
						// Decoding needs the stored context; after release it is null and
						// detection yields no result.
						bitmap = ResourceCache.decodeBitmap(appContext, absolutePath, bitmapOptions);
					}
				} catch (IOException ex) {
					Log.e("FR", " Error processLoadedImage() : " + ex.getMessage());
				}

				if (bitmap != null) {
					final int w = bitmap.getWidth();
					final int h = bitmap.getHeight();

					List faces = null;
					if (recognizer == null) {
					} else {
						faces = recognizer.getFaceInfo(bitmap);
					}
					if (faces != null && !faces.isEmpty()) {
						final String countMessage = "Detected faces: " + faces.size();
						faceResult = new FaceResult(faces, w, h);
					}

					bitmap.recycle();
				}
			}
		}

		return faceResult;
	}

	/**
	 * Returns false once release has dropped the recognizer.
	 */
	public final boolean compareFaces(final int[] arrayFeature1, final int[] arrayFeature2) {
		if (recognizer != null) {
			return recognizer.isMatch(arrayFeature1, arrayFeature2);
		}
		return false;
	}

}
