/*
 * Gets the media scanner's result for a saved copy. It builds an Image from the new MediaStore id,
 * the file name and path, the original's album and the bitmap size, then rereads its dates from
 * MediaStore. Later work is posted to the listener's handler: a LoadImageTask for the new image,
 * or, when the scan gave no uri, reloadImage for the selected item.
 */
package com.samsung.android.sgi.imagebrowser.imageloading;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.samsung.gallery.db.entity.Image;

import java.util.Date;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
  private ImageViewListener manager;
  private Image item;
  private String path;
  private int width;
  private int height;

  @Override
  public final void onScanCompleted(String filePath, Uri uri) {
	// The last URI segment must be numeric: a segment "1234" gives id 1234. A null uri means
	// the scan failed: the photo shown is reloaded as after a save; a non-numeric segment throws.
	if (uri == null) {
	  manager.handler.post(new Runnable() {
		@Override
		public void run() {
		  ImageViewListener.reloadImage(manager, manager.getDelegate().getSelectedItem(), item);
		}
	  });
	  return;
	}
	long newImageId = Long.valueOf(uri.getLastPathSegment()).longValue();
	Image newCandidate = new Image(newImageId);
	newCandidate.setImageName(path);
	newCandidate.setImagePath(filePath);
	newCandidate.setAlbumId(item.getAlbumId());
	// Both dates start as now; loadImageDates replaces them only if a MediaStore row is found.
	newCandidate.setCreationDate(new Date());
	newCandidate.setModificationDate(new Date());
	newCandidate.setSizeX(width);
	newCandidate.setSizeY(height);
	manager.loadImageDates(newCandidate);
	String msg = "MediaStore.Images URL " + uri + " path " + filePath + " id " + newImageId;
	newImageId = newCandidate.getImageId();
	Runnable task = new LoadImageTask(manager, newCandidate, newImageId, item);
	manager.handler.post(task);
  }

  ScanCompletedListener(ImageViewListener manager, Image item, String path, int width, int height) {
	this.manager = manager;
	this.item = item;
	this.path = path;
	this.width = width;
	this.height = height;
  }
}
