/*
 * Dispatches messages for ImageRecognitionService by code: 1 binds the client messenger, 2 stops
 * recognition, 3 parses a file set and 6 deletes persons. The service is held weakly, so once it
 * is collected or clearService runs, messages go to the default handler.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
   private final WeakReference serviceRef;

   public ServiceHandler(ImageRecognitionService service) {
      this.serviceRef = new WeakReference(service);
   }

   public final void clearService() {
      this.serviceRef.clear();
   }

   @Override
   public final void handleMessage(Message message) {
      ImageRecognitionService service = (ImageRecognitionService)this.serviceRef.get();
      if(service != null && message != null) {
         switch(message.what) {
         case 1:
            service.bindClientMessenger(message);
            break;
         case 2:
            service.stopRecognitionThread();
            break;
         case 3:
            service.processParseFileSet(message);
            break;
         case 6:
            service.processDeletePersons(message);
            break;
         default:
            super.handleMessage(message);
            break;
         }

         // After dispatch the bundle is emptied and detached, so a handler must copy any data it
         // keeps.
         Bundle data = message.getData();
         if(data != null) {
            data.clear();
         }

         message.setData((Bundle)null);
      } else {
         super.handleMessage(message);
      }

   }
}
