/*
 * Resolves the Camera folder under the shared DCIM directory on external storage, without creating
 * it.
 */
package com.samsung.camera;

import android.os.Environment;

import java.io.File;

public class CameraDirectory {
	public File getCameraDir() {
		File galleryPath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDir = new File(galleryPath + "/Camera/");
		return cameraDir;
	}
}
