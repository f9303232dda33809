/*
 * Gives static access to a native face detection and recognition library, loaded when the class is
 * first initialized. If loading fails, the error is printed and the process exits with status 1.
 * The mode and size constants are int codes for FRInit's arguments. The binary path is a shared
 * static value that callers set and read.
 */
package com.sec.android.gallery3d.facerecognition;

public class RecogFaceEngine {
	
	public static final int FD_MODE_ROLx_YAWx = 1;
	public static final int FD_MODE_ROLx_YAWo = 2;
	public static final int FD_MODE_ROLo_YAWo = 3;
	public static final int FD_MODE_ROLo_YAWx = 4;
	public static final int FD_SIZE_COVERAGE_LOW = 1;
	public static final int FD_SIZE_COVERAGE_MID = 2;
	public static final int FD_SIZE_COVERAGE_HIGH = 3;
	public static final int FR_MODE_CGL = 1;
	public static final int FR_MODE_GBL = 2;
	public static final int FR_MODE_MSL = 3;
	public static final int FR_MODE_CGL_MSL = 4;
	public static final int FR_MODE_GBL_MSL = 5;
	public static final int FR_MODE_MPL2 = 6;
	public static final int FR_MODE_MPL2_MSL = 7;
	public static final int FR_SUPPORT_FRENGINE = 7;
	private static String mBinaryPath = null;

	public static native int CompareFeatureVector(int[] param1, int[] param2);
	public static native int ExtractFeatureVector(int[] param1, int param2, int param3, RecogFaceInfo param4);
	public static native int FRInit(String bin_resource_path, int fr_mode, int fd_mode, int fd_size, int fr_support);
	public static native int FRRelease();

	public static String getBinaryPath() {
		return mBinaryPath;
	}

	public static void setBinaryPath(String v) {
		mBinaryPath = v;
	}
	
	/**
	 * Private constructor, since the class only offers static members.
	 */
	private RecogFaceEngine()
	{
	}
	
	static{
		try{
			System.loadLibrary("FaceRecognition_JNI");
		}catch(UnsatisfiedLinkError e){
			System.err.println("Native code library failed to load.\n" + e);
			// Exiting ends the whole process, so none of the native methods can run without the
			// library loaded.
			System.exit(1);
		}
	}
}
