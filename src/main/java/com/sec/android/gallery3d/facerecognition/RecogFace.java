/*
 * Describes one recognized face. It keeps the detected rectangle, two eye points, a feature vector
 * and a validity value as handed in, plus screen, name-view and popup rectangles that start empty
 * and are set later. linkContact attaches a contact lookup key and face tag and marks the face as
 * an exact contact match; until then the detect type is NONE_MATCH. Apart from the feature vector,
 * which is copied on the way in, getters and setters pass the same objects through.
 */
package com.sec.android.gallery3d.facerecognition;

import android.graphics.Point;
import android.graphics.Rect;

public class RecogFace {
	/**
	 * A type of face detect 
	 */
	public enum FaceDetectType {
		EXACT_CONTACT_MATCH,
		SELECT_MATCH,
		NONE_MATCH,
	}

	private Rect mFaceRect = null;
	private Rect mFaceRectOnScreen = null;
	private Rect mNameViewRect = null;
	private Rect mPopupRect = null;
	private Point mEyePointL = null;
	private Point mEyePointR = null;
	private String mContactLookupKey = null;
	private String mFaceTagString = null;
	
	private int mIsValidFace = 0;
	private int[] mFeatureVec = null;
	private FaceDetectType mFaceDetectType = null;
	
	public RecogFace(Rect rect1, Point pt1, Point pt2, int[] feature, int validity)
	{
		mFaceRect = rect1;
		// These three rectangles start as empty Rects rather than null, so their getters return a
		// usable object before any setter runs.
		mFaceRectOnScreen = new Rect();		
		mNameViewRect = new Rect();
		mPopupRect = new Rect();
		mEyePointL = pt1;
		mEyePointR = pt2;
		// The feature array is copied, so the caller may reuse its buffer; the face rectangle and
		// eye points are kept by reference.
		if(feature != null){
			mFeatureVec = new int[feature.length];
			System.arraycopy(feature,  0, mFeatureVec, 0, feature.length);
		}else{
			mFeatureVec = null;
		}
		mIsValidFace = validity;
		mFaceDetectType = FaceDetectType.NONE_MATCH;
	}
	
	public Point getEyePointL(){ return mEyePointL; }
	
	public Point getEyePointR(){ return mEyePointR; }
	
	public FaceDetectType getFaceDetectType(){ return mFaceDetectType; }
	
	public Rect getFaceRect(){ return mFaceRect; }

	public Rect getFaceScreenRect(){ return mFaceRectOnScreen; }
	
	public String getFaceTagStirng(){ return mFaceTagString; }
	
	public int[] getFeatureVec(){ return mFeatureVec; }

	public int getIsValidFace(){ return mIsValidFace; }
	
	public String getLookupKey(){ return mContactLookupKey; }
	
	public Rect getNameViewRect(){ return mNameViewRect; }
	
	public Rect getPopupRect(){ return mPopupRect; }

	/**
	 * The uri argument is not stored; only the lookup key and face tag are kept, and the type
	 * becomes EXACT_CONTACT_MATCH.
	 */
	public void linkContact(String uri, String lookupKey, String faceTag)
	{ 
		setLookupKey(lookupKey);
		setFaceTagStirng(faceTag);
		setFaceDetectType(FaceDetectType.EXACT_CONTACT_MATCH); 
	}

	public void setEyePointL(Point point){ mEyePointL = point; }
	
	public void setEyePointR(Point point){ mEyePointR = point; }
	
	public void setFaceDetectType(FaceDetectType mode){ mFaceDetectType = mode; }
	
	public void setFaceRect(Rect rect){ mFaceRect = rect; }
	
	public void setFaceScreenRect(Rect rect){ mFaceRectOnScreen = rect; }
	
	public void setFaceTagStirng(String str){ mFaceTagString = str; }
	
	public void setFeatureVec(int[] vec){
		// As in the constructor, this keeps a private copy of the array, or null when given null.
		if(vec != null){
			mFeatureVec = new int[vec.length];
			System.arraycopy(vec,  0, mFeatureVec, 0, vec.length);
		}else{
			mFeatureVec = null;
		}

	}
	
	public void setIsValidFace(int validity){ mIsValidFace=validity; }
	
	public void setLookupKey(String str){ mContactLookupKey = str; }

	public void setNameViewRect(Rect rect){ mNameViewRect = rect; }
	
	public void setPopupRect(Rect rect){ mPopupRect = rect; }
}
