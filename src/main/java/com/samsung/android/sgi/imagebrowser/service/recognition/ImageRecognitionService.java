/*
 * Bound Android service that runs image recognition on a background thread and reports person
 * changes to one client through Messengers. onCreate opens the database reader, pairs a
 * FaceProcessor task with a FaceRecognitionEngine, starts RecognitionThread with the tasks and
 * queues every engine's stored images. processParseFileSet queues new images and
 * processDeletePersons forwards deletions to the engines. Engines call back onDelete, onUpdate and
 * onMerge on this service, which send codes 4, 5 and 7 to the client. onDestroy stops the thread
 * before closing the database and releasing engines.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.media.support.DebugLog;
import com.samsung.android.sgi.imagebrowser.task.BaseImageTask;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.imagebrowser.face.FaceProcessor;
import com.samsung.app.ui.memory.MemoryTrimmer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageRecognitionService extends Service implements CollectionListener {

    private ServiceHandler messageHandler = new ServiceHandler(this);
    /**
     * The first replyTo received from a client; every outgoing message goes here, and it is
     * cleared only on destroy.
     */
    private Messenger replyMessenger;
    private Messenger messenger = new Messenger(this.messageHandler);
    /**
     * Engines that supply stored images at start and receive forwarded deletions.
     */
    private List<RecognitionEngine> listeners;
    /**
     * Tasks handed to the recognition thread; released with clear() on destroy.
     */
    private List<BaseImageTask> engines;
    /**
     * Created during construction, so it uses the service's main-thread Looper; engines post
     * notifications to it, so the callbacks to this service run on that thread.
     */
    private Handler handler = new Handler();
    private RecognitionThread recognitionThread;
    private int bindCount;
    private final MemoryTrimmer memoryTrimmer = new RecognitionSettings();

    /**
     * Pairs paths[i] with ids[i] in order; ids must be at least as long as paths or indexing
     * throws.
     */
    private static List<ImageEntry> buildFileEntries(String[] paramArrayOfString, long[] paramArrayOfLong) {
        Object[] _array = new Object[1]; _array[0] = paramArrayOfString.length;

        List localArrayList = new ArrayList();
        int i = 0;
        while (i < paramArrayOfString.length) {
            ImageEntry localImageEntry = new ImageEntry(paramArrayOfLong[i]);
            localImageEntry.setPath(paramArrayOfString[i]);
            localArrayList.add(localImageEntry);
            i += 1;
        }
        return localArrayList;
    }

    /**
     * Flattens the collection into two parallel int arrays, ids and type ordinals, e.g. two
     * persons with ids 12 and 40 give ids [12, 40] and two equal ordinals. Nothing is sent for an
     * empty collection or before a client has bound a reply Messenger; a RemoteException is caught
     * and the message dropped.
     */
    private void sendEntitiesToClient(int paramInt, ItemCollection paramItemCollection) {
        if ((paramItemCollection == null) || (paramItemCollection.isEmpty()) || (this.replyMessenger == null)) {
            return;
        }

        int size = paramItemCollection.size();

        int[] arrayOfInt1 = new int[size];
        int[] ids = new int[size];
        size = 0;

        for (CollectionItem entity : (Iterable<CollectionItem>) paramItemCollection) {
            int entityId = (int)entity.getId();
            arrayOfInt1[size] = entityId;
            int entityType = entity.getType().ordinal();
            ids[size] = entityType;
            size += 1;
        }

        Bundle localBundle = new Bundle();
        localBundle.putIntArray("FDB", arrayOfInt1);
        localBundle.putIntArray("FDBT", ids);

        Message localMessage = Message.obtain(null, paramInt);
        localMessage.setData(localBundle);
        try {
            // Setting replyTo to this service's messenger lets the client send back to it.
            localMessage.replyTo = this.messenger;
            Messenger replyMessenger = this.replyMessenger;
            replyMessenger.send(localMessage);
        } catch (RemoteException remoteException) {
            Object[] localObject2 = new Object[2];
            localObject2[0] = paramInt;
            localObject2[1] = remoteException.getMessage();
        }
    }

    /**
     * Queues each engine's stored images on the recognition thread, so it must run after the
     * thread exists.
     */
    private void dispatchPreloadedEntities() {
        if ((this.listeners != null) && (!this.listeners.isEmpty()))  {
            Iterator iterator = this.listeners.iterator();
            List tmpEntities;
            while (iterator.hasNext()) {
                RecognitionEngine localRecognitionEngine = (RecognitionEngine)iterator.next();
                tmpEntities = localRecognitionEngine.loadPreloadedEntities();
                this.recognitionThread.enqueueBatch(tmpEntities);
            }
        }
    }

    /**
     * Clears each task and releases each engine, then nulls both lists so later calls find nothing
     * to do.
     */
    private void releaseEngines() {
        if (this.engines != null) {
            Iterator<BaseImageTask> iterator = this.engines.iterator();
            while (iterator.hasNext()) {
                iterator.next().clear();
            }
            this.engines.clear();
            this.engines = null;
        }

        if ((this.listeners == null) || (this.listeners.isEmpty())) {
            return;
        }

        Iterator iterator2 = this.listeners.iterator();
        while (iterator2.hasNext()) {
            RecognitionEngine tmpObj = (RecognitionEngine)iterator2.next();
            tmpObj.release();
        }
        this.listeners.clear();
        this.listeners = null;
    }

    /**
     * Interrupts the thread and waits at most 5.5 seconds for it to finish; the field is cleared
     * whether or not it did.
     */
    public final void stopRecognitionThread() {
        if (this.recognitionThread != null) {
            this.recognitionThread.interrupt();

            synchronized (this.recognitionThread) {
                try {
                    this.recognitionThread.join(5500L);
                } catch (InterruptedException localInterruptedException1) {
                    Object[] localObject2 = new Object[1];
                    localObject2[0] = localInterruptedException1.getMessage();
                }
            }
            this.recognitionThread = null;
        }
    }

    /**
     * Only the first replyTo is kept; later clients do not replace it.
     */
    public final void bindClientMessenger(Message paramMessage) {
        if ((this.replyMessenger == null) && (paramMessage.replyTo != null)) {
            this.replyMessenger = paramMessage.replyTo;
        }
    }

    @Override
    public final void onUpdate(ItemCollection paramItemCollection) {
        sendEntitiesToClient(5, paramItemCollection);
    }

    /**
     * Reads parallel arrays "DP" (ids) and "DPT" (type ordinals); mismatched or empty arrays are
     * ignored, and a pair whose ordinal is outside ItemType, such as 99, is dropped. A message
     * with no bundle throws IllegalArgumentException. The rebuilt collection goes to every
     * engine's onDelete.
     */
    public final void processDeletePersons(Message paramMessage) {
        bindClientMessenger(paramMessage);

        Bundle bundle = paramMessage.getData();
        if (bundle == null) {
            throw new IllegalArgumentException("preocessDeletePersons: message bundle is null!");
        }

        long[] arrayOfLong = bundle.getLongArray("DP");
        int[] arrayOfInt = bundle.getIntArray("DPT");
        if ((arrayOfLong == null) || (arrayOfLong.length == 0) || (arrayOfInt == null) || (arrayOfInt.length != arrayOfLong.length)) {
            return;
        }

        ItemCollection localItemCollection = new ItemCollection();
        ItemType[] itemTypes = ItemType.values();
        int i = 0;
        while (i < arrayOfLong.length) {
            int j = arrayOfInt[i];
            long l = arrayOfLong[i];
            if ((j >= 0) && (j < itemTypes.length)) {
                localItemCollection.add(new CollectionItem(itemTypes[j], l));
            }
            i += 1;
        }

        if ((this.listeners == null) || (this.listeners.isEmpty())) {
            return;
        }

        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            RecognitionEngine localRecognitionEngine = (RecognitionEngine)iterator.next();
            localRecognitionEngine.onDelete(localItemCollection);
        }
    }

    @Override
    public final void onDelete(ItemCollection paramItemCollection) {
        sendEntitiesToClient(4, paramItemCollection);
    }

    /**
     * Requires "PATH" and "ID" arrays of equal, non-zero length; a missing bundle throws
     * IllegalArgumentException.
     */
    public final void processParseFileSet(Message paramMessage) {
        bindClientMessenger(paramMessage);

        Bundle bundle = paramMessage.getData();
        if (bundle == null) {
            throw new IllegalArgumentException("processParseFileSet: message bundle is null!");
        }

        String[] paths = bundle.getStringArray("PATH");
        long[] ids = bundle.getLongArray("ID");
        if ((paths == null) || (paths.length == 0) || (ids == null) ) {
            return;
        }

        int i = paths.length;
        if  ((ids.length != i)
                || (ids.length != i)
                || (ids.length != i) ) {
            return;
        }

        List imageEntries = buildFileEntries(paths, ids);
        // Images are queued only while the thread exists and is not interrupted, otherwise they
        // are dropped.
        if ( (this.recognitionThread != null) && (!this.recognitionThread.isInterrupted()) ) {
            this.recognitionThread.enqueueBatch(imageEntries);
        }
    }

    @Override
    public final void onMerge(ItemCollection paramItemCollection) {
        sendEntitiesToClient(7, paramItemCollection);
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Every binding receives the binder of the same messenger; the count goes back down in
        // onUnbind.
        this.bindCount++;
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the engine constructor, which loads stored persons from the database.
        ImageDatabase.initReader(getApplicationContext());
        this.engines = new ArrayList();
        this.listeners = new ArrayList();

        // The same id tags the engine and the processor, so onResult accepts the processor's
        // results.
        int i = EngineType.E_FACE_RECOGNITION_ENGINE.getId();
        FaceProcessor localFaceProcessor = new FaceProcessor();
        FaceRecognitionEngine localFaceRecognitionEngine = new FaceRecognitionEngine(this, this.handler, i);
        localFaceProcessor.attach(getApplicationContext(), localFaceRecognitionEngine, i);
        this.engines.add(localFaceProcessor);
        this.listeners.add(localFaceRecognitionEngine);

        DebugLog.enable(true);
        this.recognitionThread = new RecognitionThread();
        getApplicationContext();
        // Tasks are set before the thread starts; stored images are queued only once it runs.
        this.recognitionThread.setEngines(this.engines);
        this.recognitionThread.start();
        dispatchPreloadedEntities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopRecognitionThread();
        if (ImageDatabase.isAvailable()) {
            ImageDatabase localImageDatabase2 = ImageDatabase.getInstance();
            localImageDatabase2.close();
        }
        releaseEngines();
        this.replyMessenger = null;
        this.messenger = null;
        if (this.messageHandler != null) {
            this.messageHandler.clearService();
            this.messageHandler = null;
        }
    }

    @Override
    public void onTrimMemory(int paramInt) {
        super.onTrimMemory(paramInt);
        // Memory trimming is delegated to the RecognitionSettings instance.
        this.memoryTrimmer.trimMemory(paramInt);
    }

    @Override
    public boolean onUnbind(Intent paramIntent) {
        this.bindCount -= 1;
        return super.onUnbind(paramIntent);
    }
}
