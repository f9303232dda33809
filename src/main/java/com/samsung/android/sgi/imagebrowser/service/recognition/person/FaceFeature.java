/*
 * Holds one face's integer feature vector along with a person ID, which starts out null until
 * setPersonId assigns it.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition.person;

public final class FaceFeature {
    private int[] features;
    private Long personId;

    public FaceFeature(final int[] features) {
        if (features != null) {
            // The array is copied so later changes to the caller's array do not alter the stored
            // features, but getFeatures hands out the stored array itself.
            this.features = new int[features.length];
            System.arraycopy(features, 0, this.features, 0, features.length);
        } else {
            this.features = null;
        }
    }

    public final void setPersonId(final Long id) {
        personId = id;
    }

    public final int[] getFeatures() {
        return features;
    }

    public final Long getPersonId() {
        return personId;
    }
}
