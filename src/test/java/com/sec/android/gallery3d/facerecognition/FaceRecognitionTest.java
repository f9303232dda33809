/*
 * Runs FaceRecognition under Robolectric with native graphics on white bitmaps that AppHarness
 * draws faces on, then checks each detected rect, its eye points and its feature vectors. Faces
 * drawn with the last drawFace argument true must match each other through isMatch, even at
 * another place and size, while the one drawn with false must match neither. One instance serves
 * every call, and stop() goes last because it changes what later calls return.
 */
package com.sec.android.gallery3d.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.samsung.android.sgi.imagebrowser.AppHarness;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Goes through FaceRecognition as FaceEngine does: RGB_565 bitmaps in, RecogFace items out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRecognitionTest {

    /**
     * The white fill leaves the drawn face as the only thing on a plain background.
     */
    private static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /**
     * Fails unless exactly one face comes back, flagged FDo_EDo_FRo and carrying a feature vector;
     * the raw List needs the cast.
     */
    private static RecogFace onlyFace(List faces) {
        assertNotNull(faces);
        assertEquals(1, faces.size());
        RecogFace face = (RecogFace) faces.get(0);
        assertEquals(RecogFaceInfo.FDo_EDo_FRo, face.getIsValidFace());
        assertNotNull(face.getFeatureVec());
        return face;
    }

    @Test
    public void sameFaceMatchesAtAnotherPlaceAndSize_otherFaceDoesNot() {
        FaceRecognition recognition = new FaceRecognition(RuntimeEnvironment.getApplication());

        Bitmap first = image(600, 400);
        AppHarness.drawFace(new Canvas(first), 150, 200, 120, true);
        // Longer than 1024 px: found on a scaled-down copy and mapped back to the bitmap.
        Bitmap second = image(1500, 1500);
        AppHarness.drawFace(new Canvas(second), 960, 900, 480, true);
        Bitmap other = image(500, 500);
        AppHarness.drawFace(new Canvas(other), 250, 250, 160, false);

        RecogFace a1 = onlyFace(recognition.getFaceInfo(first));
        RecogFace a2 = onlyFace(recognition.getFaceInfo(second));
        RecogFace b = onlyFace(recognition.getFaceInfo(other));

        Rect rect = a1.getFaceRect();
        // Expected edges trace as centre minus size and centre plus size: 150 - 120 = 30 for left
        // and 200 + 120 = 320 for bottom, within 8 px.
        assertTrue(rect.toString(), Math.abs(rect.left - 30) <= 8 && Math.abs(rect.bottom - 320) <= 8);
        assertTrue(rect.contains(a1.getEyePointL().x, a1.getEyePointL().y));
        assertTrue(a1.getEyePointL().x < 150 && a1.getEyePointR().x > 150 && a1.getEyePointL().y < 200);
        rect = a2.getFaceRect();
        // Same trace at four times the size: 960 - 480 = 480 and 900 + 480 = 1380, with 16 px of
        // slack for mapping back from the scaled copy.
        assertTrue(rect.toString(), Math.abs(rect.left - 480) <= 16 && Math.abs(rect.bottom - 1380) <= 16);
        assertTrue(a2.getEyePointL().x < 960 && a2.getEyePointR().x > 960 && a2.getEyePointL().y < 900);

        assertTrue(recognition.isMatch(a1.getFeatureVec(), a2.getFeatureVec()));
        assertFalse(recognition.isMatch(a1.getFeatureVec(), b.getFeatureVec()));
        assertFalse(recognition.isMatch(a2.getFeatureVec(), b.getFeatureVec()));
        // A null vector gives false, not an exception.
        assertFalse(recognition.isMatch(a1.getFeatureVec(), null));

        // After stop the same bitmap yields null, and the pair that matched above no longer
        // matches.
        recognition.stop();
        assertNull(recognition.getFaceInfo(first));
        assertFalse(recognition.isMatch(a1.getFeatureVec(), a2.getFeatureVec()));
    }
}
