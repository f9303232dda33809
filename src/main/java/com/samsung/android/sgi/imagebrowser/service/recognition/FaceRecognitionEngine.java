/*
 * Matches face feature vectors from recognition results against known persons, creating a database
 * person when none matches, and links each image to its person. The constructor fills the
 * in-memory persons list from the database. onResult accepts only face-engine results and hands
 * them to processFaceResult, which looks faces up with findPersonId, grows the list with
 * addPersonFeature and posts ENTITY_UPDATE for new persons and ENTITY_MERGE for known ones.
 * onDelete removes list entries whose person ids were deleted.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.android.sgi.imagebrowser.service.recognition.person.FaceFeature;
import com.samsung.android.sgi.imagebrowser.service.recognition.person.PersonIdRegistry;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.imagebrowser.face.FaceEngine;
import com.samsung.imagebrowser.face.FaceResult;
import com.samsung.gallery.db.entity.Person;
import com.sec.android.gallery3d.facerecognition.RecogFace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaceRecognitionEngine extends RecognitionEngine
{
  private static final String TAG = FaceRecognitionEngine.class.getSimpleName();
  /**
   * Starts at the largest stored person id and grows by one per new person; it only feeds
   * generated names such as "Person 5".
   */
  private long personCounter = 0L;
  /**
   * Cached features with their person ids, searched in insertion order so the first match wins.
   */
  private List<FaceFeature> persons = new ArrayList();

  public FaceRecognitionEngine(CollectionListener paramCollectionListener, Handler handler, int paramInt)
  {
    // Persons are read from the database here, so ImageDatabase must already be set up; the
    // service calls initReader before building this engine.
    super(paramCollectionListener, handler, paramInt);
    loadPreloadedPersons();
  }

  /**
   * Wraps each id, in list order, as a Person-typed CollectionItem; an empty list gives an empty
   * collection.
   */
  private static ItemCollection toPersonEntities(List<Long> ids)
  {
    ItemCollection localItemCollection = new ItemCollection();
    Iterator localIterator = ids.iterator();
    while (true)
    {
      if (!localIterator.hasNext()) {
        return localItemCollection;
      }
      Long id = (Long)localIterator.next();
      localItemCollection.add(new CollectionItem(ItemType.Person, id.longValue()));
    }
  }

  /**
   * Linear scan returning the person id of the first cached feature that compareFaces reports as
   * the same face. When FaceEngine is not ready every comparison is false, so the result is null
   * and callers treat the face as new.
   */
  private Long findPersonId(FaceFeature paramFaceFeature)
  {
    Iterator localIterator = this.persons.iterator();
    while (localIterator.hasNext()) {
      FaceFeature localFaceFeature = (FaceFeature)localIterator.next();
      int[] newFeatures = paramFaceFeature.getFeatures();
      int[] oldFeatures = localFaceFeature.getFeatures();

      boolean result = FaceEngine.isReady() ? FaceEngine.getInstance().compareFaces(newFeatures, oldFeatures) : false;
      if (result) {
        return localFaceFeature.getPersonId();
      }
    }
    return null;
  }

  /**
   * For each face with a non-empty feature vector, finds or creates a person, links the image
   * (keyed by the result's timestamp) to it, and records the id as new or known. Ids from all
   * faces are then sent as at most two notifications per result.
   */
  private void processFaceResult(FaceResult pObj)
  {
    List<RecogFace> arrayOfRecogFace = pObj.getFaces();

    PersonIdRegistry personIDs = null;

    for (RecogFace localRecogFace : arrayOfRecogFace) {

        String faceMsg = " onRecognitionDataFeedback " + localRecogFace;

        if (localRecogFace != null) {
            String sameFaceMsg = " - same face " + localRecogFace.getIsValidFace()
                    + " " + localRecogFace.getFaceScreenRect()
                    + " face rect " + localRecogFace.getFaceRect();

            Pair localPair = null;
            // Image width and height used below to turn the pixel face rectangle into fractions of
            // the image.
            int w = pObj.getSize().x;
            int h = pObj.getSize().y;

            int[] tmpObj = localRecogFace.getFeatureVec();
            // leaves the block with no pair when the database cannot store a new person
            featureBlock:
            if ((tmpObj != null) && (tmpObj.length != 0)) {
                FaceFeature localFaceFeature = new FaceFeature(tmpObj);

                Long personId = findPersonId(localFaceFeature);
                boolean isNewFace = false;
                // No cached feature matches, so a new person is named from the counter: a counter
                // of 4 gives "Person 5".
                if (personId == null) {
                    isNewFace = true;
                    this.personCounter += 1L;

                    Person person = new Person();
                    person.setPersonName("Person " + this.personCounter);
                    person.setCharacteristicIds(tmpObj);

                    // Without a database the block is left with no pair, so this face is only
                    // logged and not reported; the counter has already advanced.
                    if (!ImageDatabase.isAvailable()) {
                        break featureBlock;
                    } else {
                        personId = ImageDatabase.getInstance().getPersonTable().insertPerson(person);
                        String newPersonMsg = " Picuture [" + w + ", " + h + "] " + pObj.getLabel() + " new Person: " + personId;
                        // Caching the feature with the id the database assigned lets later faces
                        // in the same result match this person.
                        addPersonFeature(localFaceFeature, personId);
                    }
                } else {
                    String knownPersonMsg = " Picuture [" + w + ", " + h + "] " + pObj.getLabel() + " has Person " + personId;
                }

                String addedMsg = "Added image" + pObj.getTimestamp() + " to person " + personId +" name [" + pObj.getLabel() + "]";

                Rect faceRect = localRecogFace.getFaceRect();
                if (faceRect != null) {
                    // Each edge is divided by the matching image dimension, e.g. right 300 on
                    // width 600 gives 0.5.
                    float f1 = (float) faceRect.left / w;
                    float f2 = (float) faceRect.top / h;
                    float f3 = (float) faceRect.right / w;
                    float f4 = (float) faceRect.bottom / h;

                    RectF normalizedRect = new RectF(f1, f2, f3, f4);
                    String rectMsg = "face Rect: " + normalizedRect.toString()
                            + " face dist W: " + (f3 - f1)
                            + " face H: " + (f3 - f1);

                    // An edge past the image, such as right 700 on width 600 giving about 1.17, is
                    // logged and the image is linked without a rectangle.
                    if ((f4 > 1.0F) || (f3 > 1.0F)) {
                        Log.e(TAG, "face Rect: some error (right, bottom) = ("
                                        + f3 + ", " + f4 + ")"
                                        + "image size = (" + w + ", " + h + "). "
                                        + "face size = (" + faceRect.right + ", " + faceRect.bottom + ") "
                                        + "file = " + pObj.getLabel());
                        ImageDatabase.getInstance().getPersonTable().linkPersonToImage(pObj.getTimestamp(), personId.longValue());
                    } else {
                        ImageDatabase.getInstance().getPersonTable().linkPersonToImageWithRect(pObj.getTimestamp(), personId.longValue(), normalizedRect);
                    }
                } else {
                    ImageDatabase.getInstance().getPersonTable().linkPersonToImage(pObj.getTimestamp(), personId.longValue());
                }
                // First holds the person id, second whether the person was just created.
                localPair = new Pair(personId, Boolean.valueOf(isNewFace));

            } else {
            }

            if ( (localPair == null) || (localPair.first == null) ) {
                Log.e(TAG, " - same face (personID == null)");
            } else {
                Log.e(TAG, " add person: " + localPair.first + " new: " + localPair.second);
                // Created only when a face yields a person, so a result with no usable faces sends
                // no notifications.
                if (personIDs == null) {
                    personIDs = new PersonIdRegistry();
                }

                // Created persons go to the new list and matched persons to the merged list.
                if ( ((Boolean)localPair.second).booleanValue() ) {
                    personIDs.addNewPersonId((Long)localPair.first);
                } else {
                    personIDs.addMergedPersonId((Long)localPair.first);
                }
            }

        }
    }

    long startProcess = SystemClock.uptimeMillis();
    String processMsg = "processLoadedImage  " + personIDs;

    List<Long> newPersonIds = null;
    if (personIDs != null) newPersonIds = personIDs.getNewPersonIds();
    List<Long> mergedPersonIds = null;
    if (personIDs != null) mergedPersonIds = personIDs.getMergedPersonList();
    ItemCollection newPersons;

    // New persons are posted as ENTITY_UPDATE and matched persons as ENTITY_MERGE, each through
    // the handler via notifyDataChange.
    if ((newPersonIds != null) && (!newPersonIds.isEmpty()))
    {
        newPersons = toPersonEntities(newPersonIds);
        String postMsg = "POST  " + newPersons;
        notifyDataChange(EntityChangeType.ENTITY_UPDATE, newPersons);
    }

    if ((mergedPersonIds != null) && (!mergedPersonIds.isEmpty()))
    {
        newPersons = toPersonEntities(mergedPersonIds);
        String mergeMsg = "MERGE  " + newPersons;
        notifyDataChange(EntityChangeType.ENTITY_MERGE, newPersons);
    }

    String timeMsg = "processFaceRecognition takes " + (SystemClock.uptimeMillis() - startProcess);
  }

  private void addPersonFeature(FaceFeature paramFaceFeature, Long paramLong)
  {
    paramFaceFeature.setPersonId(paramLong);
    this.persons.add(paramFaceFeature);
  }

  /**
   * Adds each stored person's features to the cache unless an equal face is already cached, and
   * raises the counter to the largest id seen.
   */
  private void loadPreloadedPersons()
  {
    List<Person> persons = ImageDatabase.getInstance().getPersonTable().getAllPersons();
    if ((persons == null) || (persons.isEmpty())) {
      return;
    }
    for (Person person : persons) {
      if (person != null) {
        int[] characteristicIds = person.getCharacteristicIds();

        FaceFeature localFaceFeature = new FaceFeature(characteristicIds);
        Long localLong = findPersonId(localFaceFeature);
        if (localLong == null) {
          String msg = " Preloaded person " + person.getId();
          addPersonFeature(localFaceFeature, Long.valueOf(person.getId()));
        }

        // Counts every non-null person, skipped duplicates included: ids 2, 7, 5 leave the counter
        // at 7.
        this.personCounter = (int) Math.max(this.personCounter, person.getId());
      }
    }
  }

  @Override
  public final void onResult(TimelineUtils timelineUtils)
  {
    String msg = " onRecognitionDataFeedback " + timelineUtils;
    // Only results whose getSortOrder equals the face engine's id are processed; a null or empty
    // face list is ignored.
    if ((timelineUtils != null) && (timelineUtils.getSortOrder() == EngineType.E_FACE_RECOGNITION_ENGINE.getId()))
    {
      FaceResult faceRequest = (FaceResult)timelineUtils;
      List<RecogFace> localObj = faceRequest.getFaces();
      if ((localObj == null) || (localObj.isEmpty())) {
          String noFacesMsg = " onRecognitionDataFeedback::no faces " + localObj;
      } else {
        processFaceResult(faceRequest);
      }
    } else {
        String wrongIdMsg = " onRecognitionDataFeedback::wrong data id "
                + (timelineUtils == null ? null : timelineUtils.getSortOrder());
    }
  }

  @Override
  public final void onDelete(ItemCollection paramItemCollection)
  {
    // The base onDelete only builds a message string; the pruning below is the real work.
    super.onDelete(paramItemCollection);

    if ((paramItemCollection == null) || (paramItemCollection.isEmpty()))
    {
      return;
    }
    // Only Person-typed items affect the cache.
    ItemCollection localItemCollection = paramItemCollection.filterByType(ItemType.Person);
    if ((localItemCollection == null) || (localItemCollection.isEmpty())) {
      return;
    }
    int size = localItemCollection.size();
    if (size == 0) {
      return;
    }

    long[] arrayOfLong = new long[size];
    int i = 0;
    while (i < size)
    {
      int j = i + 1;
      arrayOfLong[i] = localItemCollection.get(i).getId();
      i = j;
    }

    if ((this.persons == null) || (this.persons.isEmpty()))
    {
      return;
    }

    // Walks the cache by index: after a removal pos stays put so the element that shifted into it
    // is checked next, otherwise pos advances. With cached ids 3, 5, 3 and 3 deleted, index 0 is
    // removed, 5 is kept, then the second 3 is removed, leaving only 5.
    FaceFeature feature = this.persons.get(0);
    int pos = 0;
    while ((feature != null) && (pos <= this.persons.size()))
    {
      boolean bool = false;

      long[] arrayOfLong2 = arrayOfLong;
      int k = arrayOfLong2.length;
      int i1 = 0;

      while (i1 < k)
      {
        long id = arrayOfLong2[i1];
        if (feature.getPersonId().longValue() == id)
        {
          bool = true;
          break;
        }
        i1++;
      }

      if (bool) {
        String msg = "deletePersonIDs: " + feature.getPersonId();
        this.persons.remove(feature);
      } else {
        pos += 1;
      }
      if (pos < this.persons.size()) {
        feature = this.persons.get(pos);
      } else {
        feature = null;
      }
    }
  }
  
}
