/*
 * Background thread that drains the client's pending queues and forwards them to the service. Each
 * pass of processNext takes the oldest image batch and the oldest person batch under the shared
 * lock. It sends the person ids as message code 6, then looks up each image in the database and
 * sends paths, ids and sizes as code 3. When nothing is queued or no service messenger is set it
 * waits on the lock, and an interrupt ends the loop.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.os.Bundle;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RecognitionFeeder extends Thread {
   private ImageRecognitionClient owner;

   public RecognitionFeeder(ImageRecognitionClient owner) {
      super("FRFeeder");
      this.owner = owner;
      // Priority 1 is Thread.MIN_PRIORITY, the lowest thread priority.
      this.setPriority(1);
   }

   private void sendImageInfo(ItemCollection items) {
      // Items with no database row are skipped; if none is found, no message is sent.
      List found = null;
      if(items != null) {
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            CollectionItem item = (CollectionItem)iterator.next();
            Image image = ImageDatabase.getInstance().getImageTable().getImage(item.getId());
            if(image != null) {
               if(found == null) {
                  found = new ArrayList();
               }

               found.add(image);
            }
         }
      }

      if(found != null && !found.isEmpty()) {
         Object[] logArgs = new Object[]{Integer.valueOf(found.size())};
         // Four parallel arrays with the same index, so entry i of PATH, ID, X and Y describes one
         // image.
         Bundle bundle = new Bundle();
         String[] paths = new String[found.size()];
         long[] ids = new long[found.size()];
         int[] xValues = new int[found.size()];
         int[] yValues = new int[found.size()];

         for(int index = 0; index < found.size(); ++index) {
            Image image = (Image)found.get(index);
            if(image != null) {
               paths[index] = image.getImagePath();
               ids[index] = image.getImageId();
               xValues[index] = image.getSizeX();
               yValues[index] = image.getSizeY();
            }
         }

         bundle.putStringArray("PATH", paths);
         bundle.putLongArray("ID", ids);
         bundle.putIntArray("X", xValues);
         bundle.putIntArray("Y", yValues);
         this.owner.sendMessage(3, bundle);
      }

   }

   private boolean processNext() {
      ItemCollection persons = null;
      ItemCollection images;
      synchronized(owner.lock) {
         boolean hasImages = true;
         if(owner.pendingImages == null || owner.pendingImages.isEmpty()) {
            hasImages = false;
         }

         boolean hasPersons = true;
         if(owner.pendingPersons == null || owner.pendingPersons.isEmpty()) {
            hasPersons = false;
         }

         // Nothing queued or not yet connected: wait until notified
         if(!hasImages && !hasPersons || owner.getServiceMessenger() == null) {
            try {
               owner.lock.wait();
               // A normal wake returns true, so run loops and checks the queues again; after an
               // interrupt it falls through and returns false, which ends run.
               if(!this.isInterrupted()) {
                  return true;
               }
            } catch (InterruptedException e) {
               Object[] logArgs = new Object[]{e.getMessage()};
            }

            this.notifyWaiters();
            return false;
         }

         // At most one batch is taken from each queue per pass, and both are removed while the
         // lock is held.
         if(hasImages) {
            images = owner.pendingImages.get(0);
            owner.pendingImages.remove(0);
         } else {
            images = null;
         }

         if(hasPersons) {
            persons = owner.pendingPersons.get(0);
            owner.pendingPersons.remove(0);
         }
      }

      // Sending happens after the lock is released. Every element must be a non-null Person,
      // otherwise the uncaught IllegalArgumentException ends the thread; ids and type ordinals go
      // in parallel arrays.
      if(persons != null && !persons.isEmpty()) {
         Bundle bundle = new Bundle();
         long[] ids = new long[persons.size()];
         int[] types = new int[persons.size()];

         for(int index = 0; index < persons.size(); ++index) {
            CollectionItem item = persons.get(index);
            if(item == null || item.getType() != ItemType.Person) {
               throw new IllegalArgumentException("deletedPersons element null! " + index);
            }

            ids[index] = item.getId();
            types[index] = item.getType().ordinal();
         }

         bundle.putLongArray("DP", ids);
         bundle.putIntArray("DPT", types);
         this.owner.sendMessage(6, bundle);
      }

      this.sendImageInfo(images);
      return true;
   }

   private synchronized void notifyWaiters() {
      this.notifyAll();
   }

   /**
    * Only the image queue is cleared; queued person deletions remain.
    */
   public final void clearPending() {
      synchronized(this.owner.lock) {
         this.owner.pendingImages.clear();
      }

   }

   @Override
   public final void interrupt() {
      // The lock is also notified, which wakes a feeder blocked in processNext.
      super.interrupt();
      if(this.owner.lock != null) {
         synchronized(this.owner.lock) {
            this.owner.lock.notifyAll();
         }
      }

   }

   @Override
   public final void run() {
      super.run();

      // Runs until processNext returns false or the interrupt flag is set.
      while(true) {
         if(!this.isInterrupted()) {
            if(this.processNext()) {
               continue;
            }
         } else {
            this.notifyWaiters();
         }

         return;
      }
   }
}
