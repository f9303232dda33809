/*
 * Forwards messages with codes 4, 5 and 7, the delete, update and merge codes the service sends,
 * to an ImageRecognitionClient held only weakly, then empties the message's data bundle. Other
 * codes are ignored, and once the client has been collected every message is dropped.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceMessageHandler extends Handler
{
  private final WeakReference serviceRef;
  
  public ServiceMessageHandler(ImageRecognitionClient paramImageRecognitionClient)
  {
    this.serviceRef = new WeakReference(paramImageRecognitionClient);
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    ImageRecognitionClient client = (ImageRecognitionClient)this.serviceRef.get();
    if ((client == null) || (msg == null)) {
      return;
    }
    switch (msg.what)
    {
    default: 
        Object[] localObject = new Object[1];
        localObject[0] = Integer.valueOf(msg.what);
        break;
    case 4:
    case 5:
    case 7:
        Object[] obj = new Object[1]; obj[0] = Integer.valueOf(msg.what);
        client.handleResultMessage(msg);
        break;
    }
    Bundle localBundle = msg.getData();
    if (localBundle != null) {
        localBundle.clear();
    }
    msg.setData(null);
  }
}
