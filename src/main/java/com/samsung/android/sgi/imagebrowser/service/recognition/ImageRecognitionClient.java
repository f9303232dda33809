/*
 * Client side of a Messenger link to ImageRecognitionService. connect binds the service and makes
 * sure a RecognitionFeeder thread is running. The collection callbacks queue image updates and
 * person deletions under the shared lock for that feeder to forward. Replies from the service
 * arrive through a ServiceMessageHandler, and handleResultMessage turns them back into collections
 * for the listener. disconnect unbinds, clears the service messenger and stops the feeder.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.CollectionListener;

import java.util.ArrayList;
import java.util.List;

public class ImageRecognitionClient implements CollectionListener {
   /**
    * Every outgoing message carries this as replyTo, so the service knows where to send results.
    */
   private final Messenger serviceMessenger = new Messenger(new ServiceMessageHandler(this));
   /**
    * Each entry is one batch; the feeder removes them oldest first.
    */
   final List<ItemCollection> pendingImages = new ArrayList();
   List<ItemCollection> pendingPersons = new ArrayList();
   /**
    * Monitor the feeder waits on; it is notified when work is queued, when the service connects
    * and on interrupt.
    */
   Object lock = new Object();
   private final Context context;
   private CollectionListener listener;
   private RecognitionFeeder feeder;
   private Messenger classMessenger;
   private ServiceConnection mConnection = new ClientServiceConnection(this, (byte)0);
   private boolean bound;

   public ImageRecognitionClient(Context context, CollectionListener listener) {
      if(context == null) {
         throw new IllegalArgumentException("ImageRecognitionClient::context can\'t be null!");
      } else {
         this.context = context;
         this.listener = listener;
         this.feeder = new RecognitionFeeder(this);
         this.feeder.start();
      }
   }

   @Override
   public final void onMerge(ItemCollection collection) {
   }

   @Override
   public final void onUpdate(ItemCollection collection) {
      // Only image items are forwarded; if the filter finds none, nothing is queued.
      ItemCollection images = collection.filterByType(ItemType.Image);
      if(images != null && !images.isEmpty()) {
         if(images != null && !images.isEmpty()) {
            // The list is changed under its own monitor inside the lock, and notifyAll wakes a
            // feeder that is waiting for work.
            synchronized(this.lock) {
               synchronized(this.pendingImages) {
                  this.pendingImages.add(images);
               }

               this.lock.notifyAll();
            }
         }

      }
   }

   @Override
   public final void onDelete(ItemCollection collection) {
      if(collection != null && !collection.isEmpty()) {
         ItemCollection persons = collection.filterByType(ItemType.Person);
         if(persons != null && !persons.isEmpty()) {
            if(persons != null && !persons.isEmpty()) {
               synchronized(this.lock) {
                  synchronized(this.pendingPersons) {
                     // The persons are queued as a fresh collection rather than the filtered
                     // instance.
                     ItemCollection copy = new ItemCollection();
                     copy.addAll(persons);
                     this.pendingPersons.add(copy);
                  }

                  this.lock.notifyAll();
               }
            }

         }
      }
   }

   /**
    * Attaches the reply messenger and sends; when no service is connected the message is dropped,
    * and a RemoteException is caught so callers never see it.
    */
   final synchronized void sendMessage(int what, Bundle data) {
      try {
         Message message = Message.obtain(null, what);
         message.setData(data);
         message.replyTo = this.serviceMessenger;
         Messenger messenger = this.getServiceMessenger();
         if(messenger != null) {
            messenger.send(message);
         }
      } catch (RemoteException e) {
         Object[] logArgs = new Object[]{Integer.valueOf(what), e.getMessage()};
      }

   }

   synchronized void setServiceMessenger(Messenger messenger) {
      this.classMessenger = messenger;
   }

   final synchronized Messenger getServiceMessenger() {
      return this.classMessenger;
   }

   public final void connect() {
      if(this.feeder == null) {
         this.feeder = new RecognitionFeeder(this);
         this.feeder.start();
      }
      // BIND_AUTO_CREATE starts the service if needed; the messenger is stored only in the
      // connection callback, so earlier sends are dropped.
      this.context.bindService(new Intent(this.context, ImageRecognitionService.class), this.mConnection, Context.BIND_AUTO_CREATE);
      this.bound = true;
   }

   public final void handleResultMessage(Message message) {
      Bundle data = message.getData();
      // Expects parallel arrays of equal, nonzero length: FDB holds ids and FDBT holds indexes
      // into ItemType.values(); anything else is ignored. For example, two ids with two types
      // become two items, and codes 4, 5 and 7 go to onDelete, onUpdate and onMerge.
      if(data != null && this.listener != null) {
         int[] ids = data.getIntArray("FDB");
         int[] types = data.getIntArray("FDBT");
         boolean valid = types != null && types.length != 0 && ids != null && ids.length != 0?types.length == ids.length:false;
         if(valid) {
            ItemCollection items = new ItemCollection();

            for(int index = 0; index < types.length; ++index) {
               items.add(new CollectionItem(ItemType.values()[types[index]], ids[index]));
            }

            if(message.what == 4) {
               this.listener.onDelete(items);
            } else if(message.what == 5) {
               this.listener.onUpdate(items);
            } else if(message.what == 7) {
               this.listener.onMerge(items);
            }
         }

      }
   }

   public final void disconnect() {
      if(this.bound) {
         this.context.unbindService(this.mConnection);
         this.setServiceMessenger((Messenger)null);
         this.bound = false;
      }

      if(this.feeder != null) {
         // Queued images are dropped first, then join waits at most two seconds; clearing the
         // field lets a later connect start a fresh thread.
         this.feeder.clearPending();
         this.feeder.interrupt();

         try {
            this.feeder.join(2000L);
         } catch (InterruptedException e) {
            Object[] logArgs = new Object[]{e.getMessage()};
         }

         this.feeder = null;
      }

   }
}
