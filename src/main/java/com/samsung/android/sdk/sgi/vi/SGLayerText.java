/*
 * Renders text from cached glyphs. Each character is keyed by a 64-bit hash that combines the char
 * with a hash of the text size and typeface, and the native side stores per-glyph metrics and
 * bitmaps under those keys. setText makes sure a default paint exists, rasterizes any glyphs whose
 * bitmaps are missing (loading their metrics first) and hands the hash array to the native layer.
 * The measuring and trimming helpers hash a substring the same way and let native code work from
 * the stored metrics. Changing the paint rehashes and reloads the current text, so mPaintHash,
 * mTextHash and mText must stay in step.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SGLayerText extends SGLayer {
  /**
   * Caps the text size so the size part of the paint hash fits in bits 16 to 25. setTextPaint
   * rejects larger sizes and getPaintHash clamps to this value.
   */
  private static final float MaxTextSize = 1023.0F;
  /**
   * Upper bound on each dimension of the scratch bitmap used to rasterize glyphs.
   */
  private static final int BitmapMaxSize = 1024;
  public static final int TEXT_DIRECTION_LTR = 0x3;
  public static final int TEXT_DIRECTION_RTL = 0x4;
  private Paint mTextPaint = null;
  /**
   * Per-character hashes of mText under mPaintHash. After an empty setText this is a one-element
   * array that is sent with size zero.
   */
  private long[] mTextHash = null;
  private String mText = null;
  /**
   * Stays zero until checkPaint or setTextPaint computes it. getTextBounds(String, int, int)
   * treats zero as the signal to call checkPaint.
   */
  private long mPaintHash = 0;

  public SGLayerText() {
    this(SGJNI.new_SGLayerText(), true);
  }

  protected SGLayerText(final long cPtr, final boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  /**
   * The rectangle's width and height become the layer size, and its left and top become the
   * position.
   */
  public SGLayerText(final RectF location) {
    this();

    setSize(new SGVector2f(location.width(), location.height()));
    setPosition(new SGVector2f(location.left, location.top));
  }

  public static boolean areGlyphsMetricsLoaded(final long[] hashes, final byte[] result, final int count) {
    return SGJNI.SGLayerText_areGlyphsMetricsLoaded(hashes, result, count);
  }

  /**
   * ORs the character into the low 16 bits, which getPaintHash always leaves zero, so the char
   * part and the paint part never overlap. For example, 'A' (65) at text size 40 gives (2621440 ^
   * typeface part) | 65.
   */
  private static long calculateHash(final char key, final long paint) {
    return key | paint;
  }

  /**
   * The text size is truncated to int, clamped to 1023 and placed in bits 16 to 25, so size 40
   * becomes 2621440. The negated typeface hashCode, shifted left by 28, is XORed on top. The paint
   * needs a non-null typeface because hashCode is called on it; a null paint yields 0.
   */
  static long getPaintHash(final Paint paint) {
    return (paint == null) ? 0 : ((long) Math.min((int) MaxTextSize, (int) paint.getTextSize()) << 16) ^ ((long) -paint.getTypeface().hashCode() << 28);
  }

  /**
   * Measures with any paint by hashing the substring under that paint and reading the glyph
   * metrics already held natively. It does not load missing metrics itself.
   */
  public static Rect getTextBounds(final String text, final int start, final int length, final Paint paint) {
    final Rect res = new Rect();
    final long paintHash = getPaintHash(paint);
    final long[] hashes = stringToHashArray(text, start, length, paintHash);
    getTextBounds(hashes, 0, length, res);
    return res;
  }

  /**
   * Bounds always start at the origin, and the native float size is rounded up, so 12.2 by 40.0
   * becomes right 13 and bottom 40.
   */
  private static void getTextBounds(final long[] hashes, final int start, final int length, final Rect bounds) {
    final SGVector2f size = getTextSize(hashes, start, length);

    bounds.left = 0;
    bounds.top = 0;
    bounds.right = (int) Math.ceil(size.getX());
    bounds.bottom = (int) Math.ceil(size.getY());
  }

  /**
   * The native call returns width and then height in a two-element array.
   */
  private static SGVector2f getTextSize(final long[] hashes, final int start, final int length) {
    final float[] size = SGJNI.SGLayerText_getTextSize(hashes, start, length);
    return new SGVector2f(size[0], size[1]);
  }

  /**
   * Rasterizes only the glyphs the native cache reports as missing (a result entry of 0) and
   * returns the full hash array, or null for null or empty text. Metrics are loaded first because
   * each glyph's box determines the size and placement of its bitmap.
   */
  private long[] loadGlyphsBitmaps(final String text) {
    long[] hashes = null;
    if (text != null && 0 != text.length()) {
      hashes = stringToHashArray(text, mPaintHash);
      final byte[] result = new byte[hashes.length];
      final int count = hashes.length;

      // areGlyphsBitmapsLoaded fills one result byte per glyph, and this whole block is skipped
      // when every glyph is already present.
      if (!areGlyphsBitmapsLoaded(hashes, result, count)) {
        loadGlyphsMetrics(text, hashes, count, mTextPaint);
        final int[] metrics = new int[6];
        final int[] xOffsets = new int[count];
        final int[] yOffsets = new int[count];
        int boundWidth = 0;
        int boundHeight = 0;

        for (int i = 0; i < count; ++i) {
          if (result[i] == 0) {
            getGlyphMetrics(hashes[i], metrics);

            // Entries 2 and 3 serve as the left and top offsets of the glyph's box. Entries 4
            // minus 2 and 5 minus 3 give its width and height.
            xOffsets[i] = metrics[2];
            yOffsets[i] = metrics[3];

            final int glyphWidth = metrics[4] - metrics[2];
            final int glyphHeight = metrics[5] - metrics[3];

            // A single bitmap is shared by every missing glyph, so it is sized to the widest and
            // tallest of them.
            boundWidth = Math.max(boundWidth, glyphWidth);
            boundHeight = Math.max(boundHeight, glyphHeight);
          }
        }

        boundWidth = Math.min(boundWidth, BitmapMaxSize);
        boundHeight = Math.min(boundHeight, BitmapMaxSize);

        // ALPHA_8 stores one byte per pixel, so the buffer holds boundWidth by boundHeight bytes
        // of coverage.
        final Bitmap glyphBitmap = Bitmap.createBitmap(boundWidth, boundHeight, Bitmap.Config.ALPHA_8);
        final Canvas glyphCanvas = new Canvas(glyphBitmap);
        final ByteBuffer tmp = ByteBuffer.allocate(glyphBitmap.getByteCount());

        for (int i = 0; i < count; ++i) {
          if (result[i] == 0) {
            final String glyph = text.substring(i, i + 1);
            // Clearing to zero keeps the previous glyph's pixels out of this one.
            glyphBitmap.eraseColor(0);
            // Drawing at the negated box offsets puts the top-left corner of the glyph box at the
            // bitmap origin. For example, a box with left 2 and top -30 is drawn at (2 negated,
            // 30), that is (-2, 30).
            glyphCanvas.drawText(glyph, -xOffsets[i], -yOffsets[i], mTextPaint);
            ((Buffer) tmp).clear();
            // The buffer is cleared just before this call so every copy starts writing at position
            // zero.
            glyphBitmap.copyPixelsToBuffer(tmp);
            // The width tells the native side the row length of the packed byte array.
            setGlyphBitmap(hashes[i], tmp.array(), boundWidth);
          }
        }
      }
    }
    return hashes;
  }

  /**
   * Hashes the text under the given paint and then loads its metrics. Null or empty text does
   * nothing.
   */
  static void loadGlyphsMetrics(final String text, final Paint paint) {
    if (text != null && 0 != text.length()) {
      final long paintHash = getPaintHash(paint);
      final long[] hashes = stringToHashArray(text, paintHash);
      loadGlyphsMetrics(text, hashes, hashes.length, paint);
    }
  }

  /**
   * Measures only the glyphs whose metrics the native cache lacks, one character at a time with
   * the given paint. For each one it stores the advance, the font's line top and the glyph box
   * under that glyph's hash.
   */
  static void loadGlyphsMetrics(final String text, final long[] hashes, final int count, final Paint paint) {
    final byte[] result = new byte[count];
    if (!areGlyphsMetricsLoaded(hashes, result, count)) {
      final Rect bounds = new Rect();
      final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

      for (int i = 0; i < count; ++i) {
        if (result[i] == 0) {
          paint.getTextBounds(text, i, i + 1, bounds);
          // Adding 0.5 and flooring rounds the advance half up, so 10.5 becomes 11 and 10.4
          // becomes 10.
          final int advanceX = (int) Math.floor(paint.measureText(text, i, i + 1) + 0.5F);

          // A glyph with empty bounds gets a box as wide as its advance, and setting top to -1
          // makes it at least one pixel tall. Empty bounds with an advance of 11 end up as (0, -1,
          // 11, 0).
          if (bounds.width() == 0) {
            bounds.right = advanceX;
          }

          if (bounds.height() == 0) {
            bounds.top = -1;
          }

          setGlyphMetrics(hashes[i], advanceX, metrics.top, bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
      }
    }
  }

  private boolean setGlyphBitmap(final long hash, final byte[] bitmap, final int width) {
    return SGJNI.SGLayerText_setGlyphBitmap(swigCPtr, this, hash, bitmap, width);
  }

  private static void setGlyphMetrics(final long hash, final int advanceX, final int lineTop, final int left, final int top, final int right, final int bottom) {
    SGJNI.SGLayerText_setGlyphMetrics(hash, advanceX, lineTop, left, top, right, bottom);
  }

  private void setSelectionNative(final int position, final int length) {
    SGJNI.SGLayerText_setSelectionNative(swigCPtr, this, position, length);
  }

  private void setTextNative(final long[] hashes, final int newTextSize) {
    SGJNI.SGLayerText_setTextNative(swigCPtr, this, hashes, newTextSize);
  }

  /**
   * Hashes text[start, start + length) into a new array. charAt throws if the range runs past the
   * end of the text.
   */
  private static long[] stringToHashArray(final String text, final int start, final int length, final long paint) {
    final long[] res = new long[length];
    for (int i = 0; i < length; ++i) {
      res[i] = calculateHash(text.charAt(start + i), paint);
    }
    return res;
  }

  /**
   * Whole-string form, which returns null rather than an empty array for null or empty text.
   */
  private static long[] stringToHashArray(final String text, final long paint) {
    return (text != null && 0 != text.length()) ? stringToHashArray(text, 0, text.length(), paint) : null;
  }

  public static int trimTextToFitWidth(final String text, final int start, final int length, final float maxWidth, final Paint paint) {
    // The substring is hashed into its own array, so the native call uses start 0 rather than the
    // caller's start.
    return trimTextToFitWidthNative(stringToHashArray(text, start, length, getPaintHash(paint)), 0, length, maxWidth);
  }

  private static int trimTextToFitWidthNative(final long[] hashes, final int start, final int length, final float maxWidth) {
    return SGJNI.SGLayerText_trimTextToFitWidthNative(hashes, start, length, maxWidth);
  }

  /**
   * Keeps the first occurrence of each character, in order, using a quadratic scan, so "hello"
   * becomes "helo".
   */
  private static String uniqueString(final String text) {
    final int length = text.length();
    final char[] res = new char[length];
    int uniqueSize = 0;

    for (int i = 0; i < length; ++i) {
      final char key = text.charAt(i);

      boolean alreadyContains = false;

      for (int j = 0; j < uniqueSize; ++j) {
        if (key == res[j]) {
          alreadyContains = true;
          break;
        }
      }

      if (!alreadyContains) {
        res[uniqueSize++] = key;
      }
    }

    return new String(res, 0, uniqueSize);
  }

  public boolean areGlyphsBitmapsLoaded(final long[] hashes, final byte[] result, final int count) {
    return SGJNI.SGLayerText_areGlyphsBitmapsLoaded(swigCPtr, this, hashes, result, count);
  }

  /**
   * Fills in defaults when needed: an antialiased black paint at size 40, and a sans-serif
   * typeface when none is set. The paint hash is recomputed only when one of these defaults was
   * applied.
   */
  void checkPaint() {
    boolean needLoad = false;

    if (mTextPaint == null) {
      mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mTextPaint.setColor(Color.BLACK);
      mTextPaint.setTextSize(40.0F);
      needLoad = true;
    }

    if (mTextPaint.getTypeface() == null) {
      mTextPaint.setTypeface(Typeface.SANS_SERIF);
      needLoad = true;
    }

    if (needLoad) {
      mPaintHash = getPaintHash(mTextPaint);
    }
  }

  public int getFirstVisibleChar() {
    return SGJNI.SGLayerText_getFirstVisibleChar(swigCPtr, this);
  }

  public void getGlyphMetrics(final long hash, final int[] res) {
    SGJNI.SGLayerText_getGlyphMetrics(swigCPtr, this, hash, res);
  }

  public int getSelectionBackgroundColor() {
    return SGJNI.SGLayerText_getSelectionBackgroundColor(swigCPtr, this);
  }

  public int getSelectionTextColor() {
    return SGJNI.SGLayerText_getSelectionTextColor(swigCPtr, this);
  }

  public String getText() {
    return mText;
  }

  /**
   * Measures a range of the current text from its stored hashes, with start and length indexing
   * mTextHash.
   */
  public Rect getTextBounds(final int start, final int length) {
    final Rect result = new Rect();

    getTextBounds(mTextHash, start, length, result);

    return result;
  }

  /**
   * Measures any text under this layer's paint, first creating the default paint if no hash has
   * been computed yet.
   */
  public Rect getTextBounds(final String text, final int start, final int length) {
    if (0 == mPaintHash) {
      checkPaint();
    }

    final Rect result = new Rect();
    final long[] hashes = stringToHashArray(text, start, length, mPaintHash);

    getTextBounds(hashes, 0, length, result);

    return result;
  }

  public int getTextColor() {
    return SGJNI.SGLayerText_getTextColor(swigCPtr, this);
  }

  public int getTextDirection() {
    return SGJNI.SGLayerText_getTextDirection(swigCPtr, this);
  }

  /**
   * Returns a copy, so edits to it never reach mTextPaint. Changes must go through setTextPaint so
   * the hash and the glyphs are rebuilt.
   */
  public Paint getTextPaint() {
    checkPaint();
    return new Paint(mTextPaint);
  }

  public void invalidate() {
  }

  public boolean setFirstVisibleChar(final int index) {
    return SGJNI.SGLayerText_setFirstVisibleChar(swigCPtr, this, index);
  }

  public void setSelectionBackgroundColor(final int color) {
    SGJNI.SGLayerText_setSelectionBackgroundColor(swigCPtr, this, color);
  }

  public void setSelectionTextColor(final int color) {
    SGJNI.SGLayerText_setSelectionTextColor(swigCPtr, this, color);
  }

  /**
   * A null text is ignored and the previous text is kept. checkPaint runs first so that mPaintHash
   * is valid before any hashing.
   */
  public void setText(final String text) {
    if (text != null) {
      checkPaint();
      mText = text;
      mTextHash = loadGlyphsBitmaps(mText);
      final int textLength = (mTextHash != null && mTextHash.length > 0) ? mTextHash.length : 0;
      // loadGlyphsBitmaps returns null for empty text. In that case a one-element placeholder
      // array is stored and the native text size is sent as zero.
      if (textLength > 0) {
        setTextNative(mTextHash, textLength);
      } else {
        mTextHash = new long[1];
        setTextNative(mTextHash, 0);
      }
    }
  }

  public void setTextColor(final int textColor) {
    SGJNI.SGLayerText_setTextColor(swigCPtr, this, textColor);
  }

  public void setTextDirection(final int textDirection) {
    SGJNI.SGLayerText_setTextDirection(swigCPtr, this, textDirection);
  }

  /**
   * Checks the input before touching any state: a null paint or a null typeface throws
   * NullPointerException, and a size above 1023 throws IllegalArgumentException.
   */
  public void setTextPaint(final Paint paint) {
    if (paint == null) {
      throw new NullPointerException("Paint is null");
    }

    if (paint.getTypeface() == null) {
      throw new NullPointerException("Typeface is null");
    }

    checkPaint();

    if (paint.getTextSize() > MaxTextSize) {
      throw new IllegalArgumentException("Text size is too big");
    }

    checkPaint();
    mTextPaint.set(paint);
    // The color is forced to opaque black so the caller's alpha cannot thin the coverage stored in
    // the ALPHA_8 glyph bitmaps.
    mTextPaint.setColor(Color.BLACK);
    // Rehashes and then reruns setText so the current text is rasterized under the new paint's
    // keys. If there is no text yet, setText does nothing.
    mPaintHash = getPaintHash(mTextPaint);

    setText(mText);
  }

  /**
   * Ignored when there is no text, an argument is negative or the position is past the end.
   * Otherwise the length is clamped to the end, so with 5 characters, position 3 and length 10,
   * the selection covers 2.
   */
  public void setTextSelection(final int position, int length) {
    if (mTextHash != null && 0 != mText.length() && length >= 0 && position >= 0 && position < mTextHash.length) {
      if ((position + length) >= mTextHash.length) {
        length = mTextHash.length - position;
      }

      setSelectionNative(position, length);
    }
  }
}
