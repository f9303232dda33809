package com.sec.android.gallery3d.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

    private static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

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
        Bitmap second = image(500, 500);
        AppHarness.drawFace(new Canvas(second), 320, 300, 160, true);
        Bitmap other = image(500, 500);
        AppHarness.drawFace(new Canvas(other), 250, 250, 160, false);

        RecogFace a1 = onlyFace(recognition.getFaceInfo(first));
        RecogFace a2 = onlyFace(recognition.getFaceInfo(second));
        RecogFace b = onlyFace(recognition.getFaceInfo(other));

        Rect rect = a1.getFaceRect();
        assertTrue(rect.toString(), Math.abs(rect.left - 30) <= 8 && Math.abs(rect.bottom - 320) <= 8);
        assertTrue(rect.contains(a1.getEyePointL().x, a1.getEyePointL().y));
        assertTrue(a1.getEyePointL().x < 150 && a1.getEyePointR().x > 150 && a1.getEyePointL().y < 200);

        assertTrue(recognition.isMatch(a1.getFeatureVec(), a2.getFeatureVec()));
        assertFalse(recognition.isMatch(a1.getFeatureVec(), b.getFeatureVec()));
        assertFalse(recognition.isMatch(a2.getFeatureVec(), b.getFeatureVec()));
        assertFalse(recognition.isMatch(a1.getFeatureVec(), null));

        recognition.stop();
        assertNull(recognition.getFaceInfo(first));
        assertFalse(recognition.isMatch(a1.getFeatureVec(), a2.getFeatureVec()));
    }

    @Test
    public void facelessImagesGiveNoFeatureVectors() {
        FaceRecognition recognition = new FaceRecognition(RuntimeEnvironment.getApplication());
        Bitmap bitmap = image(400, 300);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 140, 200, 150, paint); // a thin stripe: not a face
        canvas.drawRect(250, 50, 360, 250, paint); // a plain block: a face box without eyes

        List faces = recognition.getFaceInfo(bitmap);
        assertEquals(1, faces.size());
        RecogFace block = (RecogFace) faces.get(0);
        assertTrue(block.getFaceRect().toString(), block.getFaceRect().left >= 240);
        assertEquals(RecogFaceInfo.FDo_EDx_FRx, block.getIsValidFace());
        assertNull(block.getFeatureVec());
        assertTrue(recognition.getFaceInfo(image(300, 300)).isEmpty());
        recognition.stop();
    }
}
