/*
 * Kinds of person change; DatabaseNotifyRunnable maps each one to a CollectionListener callback.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

public enum EntityChangeType
{
  ENTITY_DELETE,  ENTITY_UPDATE,  ENTITY_MERGE;

  private EntityChangeType() {}
}
