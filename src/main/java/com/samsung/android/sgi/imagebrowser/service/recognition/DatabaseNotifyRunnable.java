/*
 * Delivers one change notification to a CollectionListener, calling onDelete, onMerge or onUpdate
 * according to the change type it was built with. RecognitionEngine posts it to a Handler, so the
 * listener runs on that handler's thread and not on the thread that produced the change.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.CollectionListener;

public class DatabaseNotifyRunnable
  implements Runnable
{
  private static final String TAG = DatabaseNotifyRunnable.class.getSimpleName();
  private ItemCollection entities;
  private EntityChangeType changeType;
  private CollectionListener listener;
  
  public DatabaseNotifyRunnable(ItemCollection entities, EntityChangeType paramEntityChangeType, CollectionListener listener)
  {
    this.entities = entities;
    this.changeType = paramEntityChangeType;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    String tag = TAG; String msg = "DatabaseNotifyRunnable " + this.changeType + " " + this.entities;
    // A null listener means nothing is delivered, whatever the change type.
    if (this.listener == null) {
      return;
    }
    switch (this.changeType)
    {
    case ENTITY_DELETE:
      this.listener.onDelete(this.entities);
      break;
    case ENTITY_MERGE:
      this.listener.onMerge(this.entities);
      break;
    case ENTITY_UPDATE:
      this.listener.onUpdate(this.entities);
      break;
    }
  }
}
