/*
 * Accumulates faces, building a RecogFace from raw coordinates on each addFaceEyeValid call. It
 * also keeps a face count that is set separately through setFaceNumb rather than taken from the
 * list. init resets both so one instance can be reused.
 */
package com.sec.android.gallery3d.facerecognition;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class RecogFaceInfo
{
    private static final String TAG = "RecogFaceInfo";
    public static final int FDx_EDx_FRx = 40960;
    public static final int FDo_EDx_FRx = 40961;
    public static final int FDo_EDo_FRx = 40962;
    public static final int FDo_EDo_FRo = 40963;
    private int nbFace = 0;
    private List mRecogFaceVector = new ArrayList();

    public RecogFaceInfo()
    {
    }

    public void addFaceEyeValid(int[] feature, int left, int top, int right, int bottom, int eventLeft1, int eventLeft2, int eventLeft3, int eventLeft4, int validity){
		// The four event values become the left and right eye points in x, y order; for example
		// (10, 20, 30, 22) gives left (10, 20) and right (30, 22).
		RecogFace mRecogFace = new RecogFace(new Rect(left, top, right, bottom), new Point(eventLeft1, eventLeft2), new Point(eventLeft3, eventLeft4), feature, validity);
		mRecogFaceVector.add(mRecogFace);
	}
    
	public int getFaceNumb(){ return nbFace; }
	  
	public List getRecogFaceList(){ return mRecogFaceVector; }
	  
	public void init()
	{
		nbFace = 0;
		mRecogFaceVector.clear();
	}

	public void setFaceNumb(int numb){	nbFace = numb; }

}
