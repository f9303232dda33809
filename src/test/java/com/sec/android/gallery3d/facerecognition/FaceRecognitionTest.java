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

    /** Face A: round, light skin, eyes high and apart, thin mouth. Face B: dark, eyes close, big mouth. */
    private static void drawFace(Bitmap bitmap, float cx, float cy, float r, boolean faceA) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(faceA ? 0xFFF0C8A0 : 0xFF8A5A3C);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF202020);
        float ex = faceA ? 0.4f : 0.15f, ey = faceA ? 0.35f : 0.1f;
        canvas.drawCircle(cx - ex * r, cy - ey * r, 0.14f * r, paint);
        canvas.drawCircle(cx + ex * r, cy - ey * r, 0.14f * r, paint);
        if (faceA) {
            canvas.drawRect(cx - 0.4f * r, cy + 0.45f * r, cx + 0.4f * r, cy + 0.55f * r, paint);
        } else {
            canvas.drawOval(cx - 0.5f * r, cy + 0.25f * r, cx + 0.5f * r, cy + 0.75f * r, paint);
        }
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
        drawFace(first, 150, 200, 120, true);
        Bitmap second = image(500, 500);
        drawFace(second, 320, 300, 160, true);
        Bitmap other = image(500, 500);
        drawFace(other, 250, 250, 160, false);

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
