package com.sec.android.gallery3d.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One user of the native face engine: the constructor starts it, getFaceInfo finds faces with
 * their feature vectors in a bitmap, isMatch compares two vectors, and stop releases it. The
 * engine is process-wide and FaceEngine holds one user at a time, so the calls are serialized on
 * this object.
 */
public class FaceRecognition {
	private static final String TAG = "FaceRecognition";
	/**
	 * Bitmaps longer than this on a side are scaled down before detection, so the pixel copy
	 * handed to the engine stays small; faces are mapped back to the bitmap's coordinates.
	 */
	private static final int MAX_DETECT_SIZE = 1024;

	private RecogFaceInfo mFaceInfo = new RecogFaceInfo();
	private boolean mIsInitialized = false;

	/**
	 * Starts the engine with the app's files folder as its resource path. When the engine refuses
	 * to start, getFaceInfo finds nothing and isMatch matches nothing.
	 */
	public FaceRecognition(Context context)
	{
		String path = context.getFilesDir().getAbsolutePath();
		RecogFaceEngine.setBinaryPath(path);
		int ret = RecogFaceEngine.FRInit(path, RecogFaceEngine.FR_MODE_MPL2, RecogFaceEngine.FD_MODE_ROLo_YAWo,
				RecogFaceEngine.FD_SIZE_COVERAGE_MID, RecogFaceEngine.FR_SUPPORT_FRENGINE);
		if(ret < 0){
			Log.e(TAG, "FRInit failed : " + ret);
		}else{
			mIsInitialized = true;
		}
	}

	/**
	 * Returns the faces found in the bitmap as RecogFace items, with rects and eye points in the
	 * bitmap's coordinates; a face whose eyes were not found has no feature vector. Returns null
	 * when the engine is stopped, the bitmap is unusable or the engine fails, and an empty list
	 * when there is no face.
	 */
	public synchronized List getFaceInfo(Bitmap bitmap)
	{
		if(!mIsInitialized || bitmap == null || bitmap.isRecycled()){
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if(width <= 0 || height <= 0){
			return null;
		}

		Bitmap source = bitmap;
		float scale = 1.0f;
		if(Math.max(width, height) > MAX_DETECT_SIZE){
			scale = (float) MAX_DETECT_SIZE / Math.max(width, height);
			source = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
					Math.max(1, Math.round(height * scale)), true);
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if(source != bitmap){
			source.recycle();
		}

		mFaceInfo.init();
		int ret = RecogFaceEngine.ExtractFeatureVector(pixels, w, h, mFaceInfo);
		if(ret < 0){
			Log.e(TAG, "ExtractFeatureVector failed : " + ret);
			return null;
		}

		// The list is copied because mFaceInfo is cleared on the next call.
		List faces = new ArrayList(mFaceInfo.getRecogFaceList());
		if(scale != 1.0f){
			for(Object item : faces){
				RecogFace face = (RecogFace) item;
				face.setFaceRect(toBitmapRect(face.getFaceRect(), scale, width, height));
				face.setEyePointL(toBitmapPoint(face.getEyePointL(), scale));
				face.setEyePointR(toBitmapPoint(face.getEyePointR(), scale));
			}
		}
		mFaceInfo.init();
		return faces;
	}

	/**
	 * True when both vectors are given and the engine finds them to be of the same person.
	 */
	public synchronized boolean isMatch(int[] feature1, int[] feature2)
	{
		if(!mIsInitialized || feature1 == null || feature2 == null || feature1.length == 0 || feature2.length == 0){
			return false;
		}
		return RecogFaceEngine.CompareFeatureVector(feature1, feature2) > 0;
	}

	/**
	 * Releases the engine; later calls find and match nothing. Calling it again does nothing.
	 */
	public synchronized void stop()
	{
		if(mIsInitialized){
			RecogFaceEngine.FRRelease();
			mIsInitialized = false;
		}
		mFaceInfo.init();
	}

	private static Rect toBitmapRect(Rect rect, float scale, int width, int height)
	{
		if(rect == null){
			return null;
		}
		return new Rect(Math.round(rect.left / scale), Math.round(rect.top / scale),
				Math.min(width, Math.round(rect.right / scale)), Math.min(height, Math.round(rect.bottom / scale)));
	}

	private static Point toBitmapPoint(Point point, float scale)
	{
		if(point == null){
			return null;
		}
		return new Point(Math.round(point.x / scale), Math.round(point.y / scale));
	}
}
