/*
 * Base recognition engine that loads its stored images and relays change notifications to a
 * CollectionListener by posting DatabaseNotifyRunnable to a Handler. Subclasses must override
 * onResult, which throws here; the CollectionListener callbacks only build a message string, and
 * FaceRecognitionEngine overrides onDelete. release drops the listener and handler, after which
 * notifyDataChange sends nothing.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.os.Handler;

import com.samsung.android.sgi.imagebrowser.task.TaskListener;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.List;

public class RecognitionEngine
  implements CollectionListener, TaskListener
{
  private static final String TAG = RecognitionEngine.class.getSimpleName();
  private Handler handler;
  private CollectionListener listener;
  private int engineId;
  
  public RecognitionEngine(CollectionListener paramCollectionListener, Handler paramHandler, int paramInt)
  {
    this.handler = paramHandler;
    this.listener = paramCollectionListener;
    this.engineId = paramInt;
  }
  
  /**
   * Queries the image table with this engine's id and converts each row to an ImageEntry; an empty
   * or missing result returns null, not an empty list.
   */
  public final List<ImageEntry> loadPreloadedEntities()
  {
    // gets entities from db
    List<Image> entities = ImageDatabase.getInstance().getImageTable().getImagesByPage(this.engineId);
    if ((entities == null) || (entities.isEmpty()))
    {
      return null;
    }
    List<ImageEntry> localList = new ArrayList();
    for (Image image : entities) {
        ImageEntry fileEntry = new ImageEntry(image.getImageId(), image.getImagePath());
        localList.add(fileEntry);
    }
    List<ImageEntry> result = null;
    if (!localList.isEmpty()) { result = localList; }
    String msg = "getPreloadedEntities " + result;
    return result;
  }
  
  @Override
  public void onDelete(ItemCollection paramItemCollection)
  {
    String msg = "onDataDeleted " + paramItemCollection;
  }
  
  @Override
  public final void onMerge(ItemCollection paramItemCollection)
  {
    String msg = "onDataMerged " + paramItemCollection;
  }
  
  @Override
  public final void onUpdate(ItemCollection paramItemCollection)
  {
    String msg = "onDataUpdated " + paramItemCollection;
  }
  
  @Override
  public void onResult(TimelineUtils paramTimelineUtils)
  {
    throw new IllegalStateException("Engine must override onRecognitionDataFeedback");
  }
  
  /**
   * Posting instead of calling makes the listener run on the handler's thread; once release has
   * nulled the listener the check skips the post, so the null handler is never used.
   */
  protected final void notifyDataChange(EntityChangeType changeType, ItemCollection entities)
  {
    String msg = "notifyDataChange " + listener + " " + changeType + " " + entities;
    if (this.listener != null) {
        DatabaseNotifyRunnable localDatabaseNotifyRunnable = new DatabaseNotifyRunnable(entities, changeType, this.listener);
        this.handler.post(localDatabaseNotifyRunnable);
    }
  }
  
  public final void release()
  {
    this.listener = null;
    this.handler = null;
  }
}
