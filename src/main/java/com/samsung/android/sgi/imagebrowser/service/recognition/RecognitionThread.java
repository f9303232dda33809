/*
 * Worker thread that runs each recognition engine over queued batches of ImageEntry. enqueueBatch
 * queues a copy of each batch and notifies the lock. run sleeps five seconds and waits while both
 * lists are empty, then processBatch takes one batch. For every engine and every entry not yet
 * recorded for that engine's index, it sleeps five more seconds, calls the engine and records the
 * result. An interrupt or any exception ends the thread.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.util.Log;

import com.samsung.android.sgi.imagebrowser.task.BaseImageTask;
import com.samsung.database.ImageDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecognitionThread extends Thread {
   private List engines;
   private Object lock = new Object();
   private List pendingBatches = new ArrayList();
   private List loadedBatches = new ArrayList();

   /**
    * Returns false if interrupted during the five-second sleep; callers take that as a signal to
    * stop.
    */
   private static boolean waitInterval() {
      boolean slept = false;

      try {
         Thread.sleep(5000L);
         slept = true;
      } catch (InterruptedException e) {
         ;
      }

      return slept;
   }

   private boolean processBatch() {
      Object[] logArgs = new Object[]{Integer.valueOf(this.pendingBatches.size())};
      List batch;
      synchronized(this.lock) {
         // An empty queue counts as success, so run simply loops back.
         if(this.pendingBatches.isEmpty()) {
            return true;
         }

         batch = (List)this.pendingBatches.remove(0);
      }

      try {
         Iterator engineIterator = this.engines.iterator();

         // Engines form the outer loop, so the first engine finishes the whole batch before the
         // next one starts. For example, two engines and three unrecorded entries give six
         // five-second pauses.
         while(engineIterator.hasNext()) {
            BaseImageTask engine = (BaseImageTask)engineIterator.next();
            int engineIndex = engine.getIndex();
            if(batch != null && !batch.isEmpty()) {
               Iterator entryIterator = batch.iterator();

               while(entryIterator.hasNext()) {
                  ImageEntry entry = (ImageEntry)entryIterator.next();
                  long imageId = entry.getId();

                  // Entries already recorded for this engine index are skipped with no pause.
                  if(!ImageDatabase.getInstance().getImageTable().containsImage(imageId, engineIndex)) {
                     if(waitInterval()) {
                        engine.throwIfInterrupted(entry.getPath(), imageId);
                        ImageDatabase.getInstance().getImageTable().setImageRating(imageId, engineIndex);
                     } else {
                        this.notifyWaiters();
                        return false;
                     }
                  }
               }
            }
         }

         return true;
      } catch (Exception e) {
         Object[] errorLogArgs = new Object[]{e.getMessage()};
         this.notifyWaiters();
         return false;
      }
   }

   private synchronized void notifyWaiters() {
      this.notifyAll();
   }

   public final void setEngines(List engines) {
      this.engines = engines;
   }

   /**
    * A null or empty batch queues nothing but still wakes the lock, which interrupt uses to
    * release a waiting run loop.
    */
   public final synchronized void enqueueBatch(List batch) {
      if(batch != null && !batch.isEmpty()) {
         synchronized(this.lock) {
            Object[] logArgs = new Object[]{Integer.valueOf(this.pendingBatches == null?0:this.pendingBatches.size())};
            // The copy keeps later changes to the caller's list out of the queue.
            ArrayList copy = new ArrayList();
            copy.addAll(batch);
            this.pendingBatches.add(copy);
            this.lock.notifyAll();
         }
      } else {
         synchronized(this.lock) {
            this.lock.notifyAll();
         }
      }

   }

   @Override
   public final void interrupt() {
      super.interrupt();
      this.enqueueBatch((List)null);
   }

   @Override
   public final void run() {
      Thread.currentThread().setPriority(1);
      this.setName("ImageRecognitionThread");

      while(true) {
         Object[] logArgs = new Object[]{Integer.valueOf(this.pendingBatches.size())};
         if(this.isInterrupted()) {
            this.notifyWaiters();
            return;
         }

         if(!waitInterval()) {
            return;
         }

         synchronized(this.lock) {
            try {
               if(this.pendingBatches.isEmpty() && this.loadedBatches.isEmpty()) {
                  this.lock.wait();
               }
            } catch (InterruptedException e) {
               Log.e("FRThread", e.getMessage(), e);
               this.notifyWaiters();
               return;
            }
         }

         if(this.isInterrupted()) {
            this.notifyWaiters();
            return;
         }

         if(!this.processBatch()) {
            this.notifyWaiters();
            return;
         }
      }
   }
}
