/*
 * Asks SQLite to release the memory it can spare whenever a trim is requested.
 */
package com.samsung.app.ui.memory;

import android.database.sqlite.SQLiteDatabase;

public class MemoryTrimmer {
   private static final String TAG = MemoryTrimmer.class.getSimpleName();

   public void trimMemory(int level) {
      SQLiteDatabase.releaseMemory();
   }
}
