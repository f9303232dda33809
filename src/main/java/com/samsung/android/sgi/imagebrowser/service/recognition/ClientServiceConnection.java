/*
 * Wraps the bound service's binder in a Messenger stored on the owner client, then announces the
 * client with message code 1 and wakes threads waiting on the owner's lock.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class ClientServiceConnection implements ServiceConnection {
   private ImageRecognitionClient owner;

   ClientServiceConnection(ImageRecognitionClient owner, byte marker) {
      this(owner);
   }

   private ClientServiceConnection(ImageRecognitionClient owner) {
      this.owner = owner;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      this.owner.setServiceMessenger(new Messenger(binder));
      this.owner.sendMessage(1, null);
      // The notify comes after the messenger is stored, so a woken feeder sees a non-null
      // messenger and stops waiting.
      synchronized(this.owner.lock) {
         this.owner.lock.notifyAll();
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.owner.setServiceMessenger((Messenger)null);
   }
}
