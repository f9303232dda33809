/*
 * Saves edits made to an image item. isSelectable checks whether the target has a nonzero index or
 * any filters, and only then hides the controller and saves. A JPEG with only an index change gets
 * its orientation written back, its database row and dates refreshed, and its texture reloaded in
 * place. Any other edit is rendered with its filters into a new bitmap by saveScreenshot.
 * saveBitmapToFile writes a captured bitmap as a timestamped JPEG beside the original and asks the
 * media scanner to index it, and a ScanCompletedListener carries on from there. The controller is
 * held weakly, so setPresenter must run before any method that calls getDelegate.
 */
package com.samsung.android.sgi.imagebrowser.imageloading;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.DebugLog;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.transition.Controller;
import com.samsung.app.ui.transition.ImageItem;
import com.samsung.app.ui.transition.ItemCallback;
import com.samsung.database.ImageDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageViewListener implements ItemCallback {

  static final String TAG = (ImageViewListener.class).getSimpleName();
  
  /**
   * Null until setPresenter runs, so getDelegate throws before then.
   */
  private WeakReference delegateRef;
  private final Context context;
  /**
   * Bound to the looper of the thread that built this listener; callbacks from other threads post
   * their UI work here.
   */
  final Handler handler;

  /**
   * Returns a new filtered bitmap rotated by degrees and sized to the rotated bounds, so 90
   * degrees on a 400x300 bitmap gives 300x400.
   */
  static Bitmap rotateBitmap(ImageViewListener listener, Bitmap bitmap, int degrees) {
	Matrix matrix = new Matrix();
	matrix.reset();
	matrix.postRotate(degrees);
	return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  /**
   * Must run on a thread with a looper, as Toast requires.
   */
  private void showToast(int messageId) {
	String text = context.getResources().getString(messageId);
	Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  /**
   * getDelegate throws IllegalAccessError here if no controller is set, after the texture is
   * already bound.
   */
  final void showImage(ImageItem target, CachedTexture image) {
	target.onDataBound(image);
	target.reset();
	getDelegate().showItems();
	getDelegate().setItemScale(target, 0);
  }

  /**
   * The layer image is attached behind the item's own layers only for the capture. The capture
   * then goes, with the item, to a RotatedBitmapHandler.
   */
  private void saveScreenshot(ImageItem imageItem, SGLayerImage image, Bitmap screenshot) {
    SGWidgetDecorator decorator = new SGWidgetDecorator(imageItem);
    
    // render the image with the item's filters applied
    for (int i = 0; i < decorator.getFilterCount(); i++) {
    image.addFilter(decorator.getFilter(i));
    }

    decorator.addLayer(image);
    image.sendToBack();
    image.makeScreenShot(screenshot);
    RotatedBitmapHandler rotateBitmapHandler = new RotatedBitmapHandler(this, screenshot, imageItem);
    rotateBitmapHandler.deliver();
    // Detaching the layer and clearing its filters leaves the layer image as it was before the
    // call.
    decorator.removeLayer(image);
    image.removeAllFilters();
  }

  /**
   * In TIME3D view, items must be non-empty because its first entry is recorded. The parent is the
   * history entry three levels below the current depth: depth 5 gives entry 2, and a depth under 3
   * gives none. A Person current item wins over a Person parent. At the end the copy is handed to
   * the history as an update, which adds it to the collection being browsed beside the original.
   */
  static void setupEditItems(ImageViewListener listener, Image newImage, ItemCollection items, Image originalImage) {
	if (ServiceLocator.getInstance().getViewController().getViewType() == ViewType.TIME3D_VIEW) {
		ServiceLocator.getInstance().getViewHistory().getCurrentImages().add(items.get(0));
		ServiceLocator.getInstance().getViewHistory().getCurrentImageList().add(newImage);
	}
	long originalId = originalImage.getImageId();
	long newId = newImage.getImageId();
	CollectionHierarchy history = ServiceLocator.getInstance().getViewHistory();
	int depth = history.getStackSize();
	CollectionItem parentItem;
	if (depth >= 3) {
		depth -= 3;
		parentItem = history.getItemAt(depth);
	} else {
		parentItem = null;
	}
	CollectionItem currentItem = history.getCurrentItem();
	// the edited copy joins the person currently being browsed, if any
	long personId;
	if (currentItem != null && currentItem.getType() == ItemType.Person) {
		personId = currentItem.getId();
	} else if (parentItem != null && parentItem.getType() == ItemType.Person) {
		personId = parentItem.getId();
	} else {
		// -1 means no person, so nothing is linked.
		personId = -1L;
	}
	if (personId != -1L) {
		// The new copy's id is linked, not the original's.
		ImageDatabase.getInstance().getPersonTable().linkPersonToImage(newId, personId);
	}
	ServiceLocator.getInstance().getViewHistory().onUpdate(items);
  }

  /**
   * Reloads the image's texture at the controller's view size. It re-enables the controller and
   * restarts the album loader and view controller whether or not the load worked; only a non-null
   * texture is bound to item.
   */
  static void reloadImage(ImageViewListener listener, ImageItem item, Image image) {
	Object[] args = new Object[1];
	args[0] = image.getImagePath();
	PointF position = listener.getDelegate().getViewSize();
	// The view size is truncated, so 1080.7 x 1920.2 gives a 1080 x 1920 key.
	ImageKey key = new ImageKey(Uri.parse(image.getImagePath()), (int)position.x, (int)position.y);
	CachedTexture texture = MediaScannerManager.getInstance().load(key);
	listener.getDelegate().setEnabled(true);
	ServiceLocator.getInstance().getListener().restartAlbumLoader();
	ServiceLocator.getInstance().getViewController().setRunning(true);
	if (texture != null) {
		listener.showImage(item, texture);
	} else {
		DebugLog.logError(TAG, "Can't reload image");
	}
  }

  /**
   * IllegalAccessError is an Error, so the catch (Exception) in isSelectable does not catch it. It
   * is thrown when setPresenter never ran or the controller was collected.
   */
  final Controller getDelegate() {
	Controller delegate = (Controller)delegateRef.get();

	if (delegate == null) {
	    throw new IllegalAccessError("initialize delegate first!");
	}

	return delegate;
  }

  /**
   * Pauses the view controller first. The name comes from the current time as
   * yyyyMMdd_HHmmssSSS.jpg; Locale.US keeps the digits ASCII whatever the device locale is.
   */
  protected final void saveBitmapToFile(Bitmap captureBmp, Image item, ImageItem candidate) {
	ServiceLocator.getInstance().getViewController().setRunning(false);
	File folder = new File(item.getImagePath());
	String d = (new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US)).format(new Date());
	String newName = d.concat(".jpg");
	// the copy is stored next to the original image
	String dst = folder.getParent().concat(File.separator.concat(newName));

	FileOutputStream fos = null;

	try {
		fos = new FileOutputStream(dst);
	} catch (FileNotFoundException e) {
		String excMsg = Log.getStackTraceString(e);
	}

	// Posted whether or not the file opened, so the item is reset and its orientation reread on
	// the handler thread in both cases.
	Runnable task = new ItemSelectRunnable(this, candidate);
	handler.post(task);

	if (fos != null) {
		try {
			// 100 is the highest JPEG quality; the finally closes the stream even if compress
			// throws.
			captureBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				DebugLog.logException(TAG, "close failed", e);
			}
		}
		int width = captureBmp.getWidth();
		int height = captureBmp.getHeight();
		// The listener gets the bare file name, while the scanner supplies the full path; width
		// and height become the new Image's size.
		MediaScannerConnection.OnScanCompletedListener listener = new ScanCompletedListener(this, item, newName, width, height);
		String[] paths = new String[1];
		paths[0] = dst;
		// A null MIME type lets the scanner infer the type from the file extension.
		MediaScannerConnection.scanFile(context, paths, null, listener);
	} else {
		// Without an open stream, nothing is written or scanned; the user gets a toast and the
		// controller is disabled.
		Toast.makeText(context, 2130968614, Toast.LENGTH_LONG).show();
		getDelegate().setEnabled(false);
	}
  }

  /**
   * Looks up the external MediaStore image row whose _id equals the image id. Only when a row
   * exists does it overwrite both dates; the finally closes the cursor either way.
   */
  protected final void loadImageDates(Image image) {
	Cursor cursor = null;

	try {
		String[] PROJECTION = {MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN};

        cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "_id=?", new String[] { String.valueOf(image.getImageId()) }, null);

        if(cursor != null && cursor.moveToFirst()){
			image.setCreationDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))));
			image.setModificationDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))));
        }
	} finally {
		if (cursor != null && !cursor.isClosed()) {
           	cursor.close();
		}
    }
  }

  @Override
  public final void setPresenter(Controller delegate) {
	// Replaces any earlier controller. The caller must keep the controller alive, since only this
	// weak reference is held.
	delegateRef = new WeakReference<Object>(delegate);
  }

  /**
   * Returns true when a save was started. For example, index 0 with two filters takes the
   * screenshot path. Index 1, no filters and the name photo.JPEG takes the orientation path, since
   * the name is lowercased first. Index 1 and no filters with a .png falls through to the
   * screenshot path.
   */
  @Override
  public final boolean isSelectable(ImageItem target) {
	boolean enabled = false;
	boolean needToCheckEnabled = true;

	int count = (new SGWidgetDecorator(target)).getFilterCount();

	boolean isEdited = false;
	if(target.getIndex()!=0){
		isEdited = true;
	}
	boolean hasEffects = false;
	if(count!=0){
		hasEffects = true;
	}
		
	boolean acquireData = false;
	
	if((isEdited || hasEffects )){
	    acquireData = true;
	}

	if(acquireData){
		getDelegate().hide();
	    
		try{
			// edits without filters are saved to JPEG files by writing the orientation only
			if(isEdited && !hasEffects){
				boolean isJpegFile = false;
				if(target != null && target.getInfo() != null){
					String filename = target.getInfo().getImageName();	            
					if(filename != null){
						String tmp = filename.toLowerCase();
						isJpegFile = (tmp.endsWith(".jpg") || tmp.endsWith(".jpeg"));
					}
				}
				
				// Writes the orientation, refreshes the DB row and dates, has the history refresh the
				// image in place, then reloads the texture.
				if(isJpegFile){
					Image image = target.getInfo();
					if (target != null && image != null && target.getIndex() != 0) {
						Object[] args = new Object[1];
						args[0] = image.getImageId();
						// The view controller is paused while the file and database change and
						// resumed before the texture reload.
						ServiceLocator.getInstance().getViewController().setRunning(false);
						showToast(2130968615);
						String filePath = image.getImagePath();
						int orientation = image.getOrientation();
						ResourceCache.saveOrientation(context, filePath, orientation);
						loadImageDates(image);
						ImageDatabase.getInstance().getImageTable().updateImage(image);
						ItemCollection items = new ItemCollection();
						items.add(new CollectionItem(ItemType.Image, image.getImageId()));
						CollectionHierarchy history = ServiceLocator.getInstance().getViewHistory();
						history.onMerge(items);
						ServiceLocator.getInstance().getViewController().setRunning(true);
						getDelegate().update();
						PointF position = getDelegate().getViewSize();
						// Invalidating first makes the cache decode the rewritten file again
						// instead of returning the old texture.
						ImageKey key = new ImageKey(Uri.parse("file://" + filePath), (int)position.x, (int)position.y);
						MediaScannerManager.getInstance().invalidate(key);
						CachedTexture image2 = MediaScannerManager.getInstance().load(key);
						if (image2 == null) {
							// Lands in the catch below, leaving enabled false, so the controller
							// ends up disabled.
							throw new IllegalStateException("Can't reload image");
						}
						showImage(target, image2);
					}
					// Set even when the image is null, so no JPEG edited without filters ever
					// reaches the screenshot path.
					enabled = true;
				}//end if(isJpegFile)
			}//end if(isEdited && !hasEffects)

			if(!enabled){
				if(target.getInfo()!=null){
					ServiceLocator.getInstance().getViewController().setRunning(false);
					// A null layer image means nothing is saved and the controller is re-enabled.
					LayerImageFactory layerImageFactory = new LayerImageFactory(target.getInfo().getImagePath());
					final SGLayerImage layerImage = layerImageFactory.createLayerImage();
					if (layerImage != null) {
						// Sized to the layer with fractions truncated: 4000.0 x 3000.0 gives a
						// 4000 x 3000 ARGB_8888 bitmap at 4 bytes a pixel.
						Bitmap screenshot = Bitmap.createBitmap((int)layerImage.getSize().getX(),
								                     (int)layerImage.getSize().getY(), Bitmap.Config.ARGB_8888);
						showToast(2130968615);
						saveScreenshot(target, layerImage, screenshot);
					}
					if (layerImage == null) {
						enabled = true;
					}
				} else {
					enabled = true;
				}
			}
			
			// a started screenshot save re-enables the view when it finishes
			needToCheckEnabled = enabled;
			// Only when a screenshot was started is needToCheckEnabled false, which skips
			// setEnabled; every other path calls setEnabled(true).
			enabled = true;
		}catch(Exception e){
			// Rereads the file's orientation into the item, then resumes the view controller.
			// needToCheckEnabled is still true here, so the controller gets whatever value enabled
			// had when the exception was thrown.
			onItemSelected(target);
			ServiceLocator.getInstance().getViewController().setRunning(true);
			Toast.makeText(context, "Save failed", Toast.LENGTH_LONG).show();
			String tag2 = TAG;
			String msg = "onSave exception";
			DebugLog.logException(tag2, msg, e);
		}

		if(needToCheckEnabled){
			getDelegate().setEnabled(enabled);
		}
	}//end if((isEdited || hasEffects)

	return acquireData;
  }

  /**
   * Does nothing for a null item or one without an Image. Otherwise it resets the item, reads the
   * file's orientation into the Image and sets the item's scale to 0.
   */
  @Override
  public final void onItemSelected(ImageItem item) {
	if (item != null) {
		Image image = item.getInfo();
		if (image == null) {
		} else {
			Object[] args = new Object[1];
			args[0] = image.getImagePath();
			item.reset();
			String filePath = image.getImagePath();
			int orientation = ResourceCache.getImageOrientation(context, filePath);
			image.setOrientation(orientation );
			getDelegate().setItemScale(item, 0);
		}
	}
  }

  /**
   * Must be built on a thread with a looper, because new Handler() binds to the current looper and
   * throws without one.
   */
  public ImageViewListener(Context context) {
	if (context == null) {
		throw new IllegalArgumentException("Null Context argument was passed");
	}
		
	this.context = context;
	handler = new Handler();
  }
}
