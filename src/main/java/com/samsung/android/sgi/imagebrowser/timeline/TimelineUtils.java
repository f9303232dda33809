/*
 * Sorts images into relative-time buckets measured back from the current clock. groupByPeriod
 * copies the input, gives a missing or future date the current time, and sorts the copy newest
 * first. It then chains the per-unit groupers from the chosen unit up to years. The groupers share
 * that list: each one removes the images it claims, and the next one starts at the offset where
 * the previous one stopped, so every image lands in at most one DateGroup. The rest are separate
 * helpers: layer property lookup, a depth-fading cross-fade shader, aspect-fit rectangles, media
 * scanning, sorted insertion and copy-name generation.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.render.SGVector2fProperty;
import com.samsung.android.sdk.sgi.render.SGVector4fProperty;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.gallery.db.entity.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TimelineUtils {
    /**
     * These instance fields form a small value holder; none of the static helpers below read or
     * write them.
     */
    private long timestamp;
    private int sortOrder = 0;
    private String label;

    public int getSortOrder(){
        return sortOrder;
    }

    public void setSortOrder(int sortOrder){
        this.sortOrder = sortOrder;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return label;
    }

    public long getTimestamp(){
        return timestamp;
    }



    /**
     * Returns a raw List of DateGroup objects, newest buckets first, or null when no image fell
     * into any bucket, as with an empty input.
     */
    public static List groupByPeriod(List<Image> originalGroup, Period period)
    {
        List<DateGroup> dateGroup;
        List<DateGroup> dateGroups = new ArrayList<>();
        List<Image> items = new ArrayList<>();
        // Group removals act on this copy rather than on the caller's list. The Image objects are
        // shared, though, so the date fix below changes the caller's images.
        items.addAll(originalGroup);

        long now = System.currentTimeMillis();
        for (Image img : items) {
            Date imgDate = img.getCreationDate();

            // A null date or a date after now becomes now. The image then lands in the newest
            // bucket, and no date can fall above the first window's upper bound.
            if (imgDate == null || imgDate.getTime() > now) {
                imgDate = new Date(now);
                img.setCreationDate(imgDate);
            }
        }
        // Sorts newest first. Each grouper stops scanning at the first image outside its window,
        // and that only works when the images run in descending date order.
        Collections.sort(items, new Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                return b.getCreationDate().compareTo(a.getCreationDate());
            }
        });
        // Each case runs finer units before coarser ones over the same list. Each later call gets
        // the interval where the previous unit's coverage ends. For DAY: days from offset 0 up to
        // a week, then weeks from one week, months from one month, and years from one year. A null
        // result only means that unit produced no bucket.
        switch (period){
            case HOUR:
                dateGroup = TimelineUtils.groupByHour(items, 0);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByDay(items, DAY_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByWeek(items, WEEK_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByMonth(items, MONTH_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByYear(items, YEAR_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);
                break;

            case DAY:
                dateGroup = TimelineUtils.groupByDay(items, 0);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByWeek(items, WEEK_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByMonth(items, MONTH_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByYear(items, YEAR_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);
                break;

            case WEEK:
                dateGroup = TimelineUtils.groupByWeek(items, 0);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByMonth(items, MONTH_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByYear(items, YEAR_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);
                break;

            case MONTH:
                dateGroup = TimelineUtils.groupByMonth(items, 0);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);

                dateGroup = TimelineUtils.groupByYear(items, YEAR_INTERVAL_IN_SECS);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);
                break;

            case YEAR:
                dateGroup = TimelineUtils.groupByYear(items, 0);
                if (dateGroup != null)
                    dateGroups.addAll(dateGroup);
                break;

        }

        if(dateGroups.size() > 0) {
            return dateGroups;
        }
        return null;
    }


    private static final int PERIOD_AMOUNT = 10;
    /**
     * Intervals are in seconds; the groupers multiply by 1000 to compare them with millisecond
     * timestamps.
     */
    private static final long HOUR_INTERVAL_IN_SECS = 60 * 60;
    private static final long DAY_INTERVAL_IN_SECS = 24 * HOUR_INTERVAL_IN_SECS;
    private static final long WEEK_INTERVAL_IN_SECS = 7 * DAY_INTERVAL_IN_SECS;
    /**
     * 2628000 seconds is about 30.42 days, and twelve of them give 31536000 seconds, exactly the
     * 365-day year below.
     */
    private static final long MONTH_INTERVAL_IN_SECS = 2628000L;
    private static final long YEAR_INTERVAL_IN_SECS = 365 * DAY_INTERVAL_IN_SECS;

    /**
     * Builds up to 24 one-hour buckets. The window at offset k hours covers (now-(k+1)h, now-kh],
     * and its amount is k+1. An image 90 minutes old misses the first window and falls into the
     * second, titled "Within last 2 hour". Claimed images are removed from the list passed in.
     */
    static List groupByHour(List originalGroup, long start) {

        long offset = 0;
        List<DateGroup> dateGroups = new ArrayList<DateGroup>();

        long now = System.currentTimeMillis();
        while (offset < DAY_INTERVAL_IN_SECS) {
            // offset is in seconds and creation dates are in milliseconds, hence the factor of
            // 1000.
            long time  = now - offset*1000;
            long timePrev = now - offset*1000 - HOUR_INTERVAL_IN_SECS * 1000;

            List<Image> items = new ArrayList<Image>();
            Iterator<Image> it = originalGroup.iterator();
            // Claims images from the head of the list while they fall in the window. The first
            // image outside the window ends the scan: the list is sorted newest first and earlier
            // windows have already drained newer images, so every later image is older still.
            while (it.hasNext()) {
                Image img = it.next();
                long date = img.getCreationDate().getTime();

                if (date > timePrev && date <= time) {
                    items.add(img);
                    // Removing through the iterator is how the remaining, older images get handed
                    // to the next window and to the next grouper in the chain.
                    it.remove();
                } else {
                    break;
                }
            }
            if (items.size() > 0) {
                DateGroup dateGroup = new DateGroup();

                dateGroup.setItems(items);
                int amount = (int) (offset / HOUR_INTERVAL_IN_SECS) + 1;
                dateGroup.setAmount(amount);

                String title = "Within last " + amount + " hour";
                dateGroup.setTitle(title);
                dateGroup.setPeriod(Period.HOUR);

                dateGroups.add(dateGroup);
            }

            offset += HOUR_INTERVAL_IN_SECS;
        }

        if(dateGroups.size() != 0) {
            return dateGroups;
        }
        return null;
    }

    /**
     * Day buckets run while the offset is under a week. Started at 0, this gives 7 buckets with
     * amounts 1 to 7; started at DAY_INTERVAL_IN_SECS, as groupByPeriod does for HOUR, it gives 6
     * buckets with amounts 2 to 7. An image 50 hours old falls in (now-3d, now-2d], which is
     * titled "Within last 3 days".
     */
    static List groupByDay(List originalGroup, long start) {

        long offset = start;
        List<DateGroup> dateGroups = new ArrayList<DateGroup>();

        long now = System.currentTimeMillis();
        while (offset < WEEK_INTERVAL_IN_SECS) {
            long time  = now - offset*1000;
            long timePrev = now - offset*1000 - DAY_INTERVAL_IN_SECS * 1000;

            List<Image> items = new ArrayList<Image>();
            Iterator<Image> it = originalGroup.iterator();
            while (it.hasNext()) {
                Image img = it.next();
                long date = img.getCreationDate().getTime();

                if (date > timePrev && date <= time) {
                    items.add(img);
                    it.remove();
                } else {
                    break;
                }
            }
            if (items.size() > 0) {
                DateGroup dateGroup = new DateGroup();

                dateGroup.setItems(items);
                int amount = (int) (offset / DAY_INTERVAL_IN_SECS) + 1;
                dateGroup.setAmount(amount);

                String title = "Within last " + amount + " days";
                dateGroup.setTitle(title);
                dateGroup.setPeriod(Period.DAY);

                dateGroups.add(dateGroup);
            }

            offset += DAY_INTERVAL_IN_SECS;
        }
        if(dateGroups.size() != 0) {
            return dateGroups;
        }
        return null;
    }

    /**
     * Week buckets run while the offset is under 2628000 seconds. From 0 that means offsets 0 to 4
     * weeks, 5 buckets. From one week it means 4 buckets with amounts 2 to 5. The fifth week
     * reaches past one month, so the month grouper that follows finds those images already taken.
     */
    static List groupByWeek(List originalGroup, long start) {

        long offset = start;
        List<DateGroup> dateGroups = new ArrayList<DateGroup>();

        long now = System.currentTimeMillis();

        while (offset < MONTH_INTERVAL_IN_SECS) {

            long time  = now - offset*1000;
            long timePrev = now - offset*1000 - WEEK_INTERVAL_IN_SECS * 1000;

            List<Image> items = new ArrayList<Image>();
            Iterator<Image> it = originalGroup.iterator();
            while (it.hasNext()) {
                Image img = it.next();
                long date = img.getCreationDate().getTime();
                if (date > timePrev && date <= time) {
                    items.add(img);
                    it.remove();
                } else {
                    break;
                }
            }
            if (items.size() > 0) {
                DateGroup dateGroup = new DateGroup();
                dateGroup.setItems(items);

                int amount = (int) (offset / WEEK_INTERVAL_IN_SECS) + 1;
                dateGroup.setAmount(amount);

                String title = "Within last " + amount + " weeks";
                dateGroup.setTitle(title);
                dateGroup.setPeriod(Period.WEEK);

                dateGroups.add(dateGroup);
            }

            offset += WEEK_INTERVAL_IN_SECS;
        }

        if(dateGroups.size() != 0) {
            return dateGroups;
        }
        return null;
    }

    /**
     * Month buckets run while the offset is under one year. Started at one month, they cover
     * offsets 1 to 11 months with amounts 2 to 12; started at 0, they give 12 buckets.
     */
    static List groupByMonth(List originalGroup, long start){

        long offset = start;
        List<DateGroup> dateGroups = new ArrayList<DateGroup>();

        long now = System.currentTimeMillis();

        while (offset < YEAR_INTERVAL_IN_SECS) {

            long time  = now - offset*1000;
            long timePrev = now - offset*1000 - MONTH_INTERVAL_IN_SECS * 1000;

            List<Image> items = new ArrayList<Image>();
            Iterator<Image> it = originalGroup.iterator();
            while (it.hasNext()) {
                Image img = it.next();
                long date = img.getCreationDate().getTime();

                if (date > timePrev && date <= time) {
                    items.add(img);
                    it.remove();
                } else {
                    break;
                }
            }
            if (items.size() > 0) {
                DateGroup dateGroup = new DateGroup();
                dateGroup.setItems(items);

                int amount = (int) (offset / MONTH_INTERVAL_IN_SECS) + 1;
                dateGroup.setAmount(amount);

                String title = "Within last " + amount + " months";
                dateGroup.setTitle(title);
                dateGroup.setPeriod(Period.MONTH);

                dateGroups.add(dateGroup);
            }

            offset += MONTH_INTERVAL_IN_SECS;
        }

        if(dateGroups.size() != 0) {
            return dateGroups;
        }
        return null;

    }

    /**
     * Year buckets continue until the list is empty or the offset passes PERIOD_AMOUNT years.
     * Started at 0, offsets 0 to 10 years are tried, giving amounts 1 to 11. Started at one year,
     * the range is offsets 1 to 10, giving amounts 2 to 11. Images older than the last window stay
     * in the list and appear in no group.
     */
    private static List groupByYear(List originalGroup, long start){

        long offset = start;
        List<DateGroup> dateGroups = new ArrayList<DateGroup>();

        long now = System.currentTimeMillis();

        while (!originalGroup.isEmpty()) {
            long time  = now - offset*1000;
            long prevTime = now - offset*1000 - YEAR_INTERVAL_IN_SECS * 1000;
            List<Image> items = new ArrayList<Image>();
            Iterator<Image> it = originalGroup.iterator();

            while (it.hasNext()) {
                Image img = it.next();
                long date = img.getCreationDate().getTime();

                if (date > prevTime && date <= time) {
                    items.add(img);
                    it.remove();
                }
                else{
                    break;
                }

            }
            if (items.size() > 0) {
                DateGroup dateGroup = new DateGroup();
                dateGroup.setItems(items);

                int amount = (int) (offset / YEAR_INTERVAL_IN_SECS) + 1;
                dateGroup.setAmount(amount);

                String title = "Within last " + amount + " years";
                dateGroup.setTitle(title);
                dateGroup.setPeriod(Period.YEAR);

                dateGroups.add(dateGroup);
            }

            offset += YEAR_INTERVAL_IN_SECS;
            // Once the offset reaches 11 year-lengths the division gives 11, which is over 10, and
            // the loop ends.
            if(offset/YEAR_INTERVAL_IN_SECS > PERIOD_AMOUNT) {
                break;
            }
        }

        if(dateGroups.size() != 0) {
            return dateGroups;
        }
        return null;
    }

    /**
     * All four getOrCreate helpers work the same way. They look up the named property on the
     * layer, and if there is none they create one with a default and attach it, so later calls
     * return the same instance. If the name is already bound to a property of another type, the
     * cast throws ClassCastException.
     */
    public static SGVector2fProperty getOrCreateVector2fProperty(SGLayer layer, String propName) {
        SGVector2fProperty prop = (SGVector2fProperty) layer.getProperty(propName);
        if(prop == null) {
            prop = new SGVector2fProperty();
            layer.setProperty(propName, prop);
        }
        return prop;
    }

    public static SGVector4fProperty getOrCreateVector4fProperty(SGLayer layer, String propName) {
        SGVector4fProperty prop = (SGVector4fProperty) layer.getProperty(propName);
        if(prop == null) {
            // The default rectangle (0,0,1,1) is the full texture. With the fade shader's mapping
            // xy + coords*(zw-xy), it passes texture coordinates through unchanged.
            prop = new SGVector4fProperty(new SGVector4f(0, 0, 1, 1));
            layer.setProperty(propName, prop);
        }
        return prop;
    }

    public static SGFloatProperty getOrCreateFloatProperty(SGLayer layer, String propName) {
        SGFloatProperty prop = (SGFloatProperty) layer.getProperty(propName);
        if(prop == null) {
            prop = new SGFloatProperty();
            layer.setProperty(propName, prop);
        }
        return prop;
    }

    public static SGBitmapTexture2DProperty getOrCreateBitmapTextureProperty(SGLayer layer, String propName) {
        SGBitmapTexture2DProperty prop = (SGBitmapTexture2DProperty) layer.getProperty(propName);
        if(prop == null) {
            prop = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
            layer.setProperty(propName, prop);
        }
        return prop;
    }



    public static SGShaderProgramProperty createFadeShaderProgram() {
        // Two textures get their own sub-rectangles via SGTextureRect and SGTextureRect2. Depth
        // opacity works like the icon shader's, except that the fade-out runs from z=475 to 1100.
        // factor2 is also passed on to the fragment stage: at z=787.5 it is 1 - 312.5/625 = 0.5.
        final SGStringShaderProperty vertexProperty = new SGStringShaderProperty(
                SGShaderType.VERTEX,
                "precision mediump float;" +
                        "attribute vec3 SGPositions;" +
                        "varying vec4 pos;" +
                        "varying vec2 vTexCoords;" +
                        "varying vec2 vTexCoords2;" +
                        "varying float opacity;" +
                        "varying float factor2;" +
                        "attribute vec2 SGTextureCoords;" +
                        "uniform mat4 SGWorldViewProjection;" +
                        "uniform vec4 SGTextureRect;" +
                        "uniform vec4 SGTextureRect2;" +
                        "void main() {" +
                        "vTexCoords = SGTextureRect.xy + SGTextureCoords * (SGTextureRect.zw - SGTextureRect.xy);" +
                        "vTexCoords2 = SGTextureRect2.xy + SGTextureCoords * (SGTextureRect2.zw - SGTextureRect2.xy);" +
                        "pos = SGWorldViewProjection * vec4(SGPositions, 1.0);" +
                        "gl_Position = pos;" +
                        "float temp = pos.z;" +
                        "float factor = clamp(temp, 350.0, 450.0);" +
                        "factor =1.0  -" +
                        "( ( 450.0 -factor )" +
                        "/ (450.0 - 350.0) " +
                        " ); " +
                        "factor2 = clamp(temp, 475.0, 1100.0);" +

                        "factor2 = 1.0 - ( factor2 -475.0 )" +
                        "/ (1100.0 - 475.0) " +
                        "; " +
                        "opacity = min(factor, factor2); " +
                        "}"

        );

        // The uniform factor, unrelated to the vertex local with that name, blends the first
        // texture (at 0) into the second (at 1). The shadow multiplier 1 - (1-factor2)*y*0.91
        // darkens texels toward larger y as the item recedes: at factor2=0 and y=1 the colour
        // keeps 9%. The output is opaque, and then every channel is scaled by the layer and depth
        // opacity.
        final SGStringShaderProperty fragmentProperty = new SGStringShaderProperty(
                SGShaderType.FRAGMENT,
                "precision mediump float;" +
                        "uniform vec4 SGColor;" +
                        "varying vec4 pos;" +
                        "varying float factor2;" +
                        "uniform float SGOpacity;" +
                        "varying float opacity;" +
                        "varying vec2 vTexCoords;" +
                        "varying vec2 vTexCoords2;" +
                        "uniform sampler2D SGTexture;" +
                        "uniform sampler2D SGTexture2;" +
                        "uniform float factor;" +
                        "void main() {" +
                        "float power = 0.91;" +
                        "vec4 color = texture2D(SGTexture, vTexCoords);" +
                        "vec4 color2 = texture2D(SGTexture2, vTexCoords2);" +
                        "vec3 c = (1.0 - factor)*color.rgb + color2.rgb*factor;" +
                        "float koefShadow = 1.0  - (1.0-factor2)* vTexCoords.y*power;" +
                        "koefShadow = clamp(koefShadow, 0.0, 1.5); c *= koefShadow;" +
                        "gl_FragColor = vec4(c.rgb, 1.0);" +
                        "gl_FragColor *= SGOpacity*opacity;" +
                        "}"
        );

        return new SGShaderProgramProperty(vertexProperty, fragmentProperty);
    }

    /**
     * Returns, in the viewport's 0-to-1 coordinates, where the image sits when it is scaled to fit
     * inside while keeping its aspect ratio. For a 100x100 image in a 200x100 viewport, scaleX=2
     * and scaleY=1, so left=(1-0.5)/2=0.25 and the result is (0.25, 0, 0.75, 1).
     */
    public static RectF computeAspectFitRect(float imageWidth, float imageHeight, float viewportWidth, float viewportHeight) {
        float scaleX = viewportWidth / imageWidth;
        float scaleY = viewportHeight / imageHeight;

        float left = 0.0f;
        float right = 1.0f;
        float top = 0.0f;
        float bottom = 1.0f;

        if (scaleX > scaleY) {
            left = (1.0f - scaleY / scaleX) / 2.0f;
            right = 1.0f - left;
        } else {
            top = (1.0f - scaleX / scaleY) / 2.0f;
            bottom = 1.0f - top;
        }

        return new RectF(left, top, right, bottom);
    }

    /**
     * Asks the Android media scanner to index the file at path. A null context or path does
     * nothing.
     */
    public static void scanMediaFile(Context context, String path) {
        if(context == null || path == null) {
            return;
        }

        // Broadcast new file
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(new File(path));
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /**
     * The list must already be sorted by the comparator, because binarySearch relies on that. It
     * returns false only when an argument is null. If an equal element exists, the object goes in
     * at the index the search found, ahead of that element.
     */
    public static boolean insertSorted(List list, Object object, Comparator comparator) {
        if(list == null || object == null || comparator == null) {
            return false;
        }
        if(list.isEmpty()) {
            list.add(object);
            return true;
        }

        // get index to insert
        int index = Collections.binarySearch(list, object, comparator);

        // non-negative index means the value exists
        if(index < 0) {
            // A miss returns -(insertion point)-1. For [1,3,5], inserting 4 gives -3, which maps
            // to index 2 and yields [1,3,4,5].
            index = -index - 1;
        }
        list.add(index, object);
        return true;
    }

    /**
     * Derives a copy name. "a.jpg" becomes "a_Copy.jpg", "a_Copy.jpg" becomes "a_Copy(2).jpg", and
     * "a_Copy(2).jpg" becomes "a_Copy(3).jpg". A path with no '.' returns null, and so does an
     * empty string. The last '.' anywhere in the path marks the extension.
     */
    public static String makeCopyFileName(String filePath) {
        String extension = "";
        final String COPY = "_Copy";

        //divide the path file name to extension and main part
        {
            int dotPos = filePath.lastIndexOf('.');

            if (0 <= dotPos) {//the element has extension
                extension = filePath.substring(dotPos);
                filePath = filePath.substring(0, dotPos);
            }
        }

        String copyPath = null;
        if (!extension.isEmpty()) {
            String newFileName = null;
            // The loop body runs once; each break jumps straight to building the result.
            do {
                int copy = filePath.lastIndexOf(COPY);

                if (copy < 0) {
                    newFileName = filePath + COPY;
                    break;
                }
                int left = filePath.lastIndexOf('(');
                int right = filePath.lastIndexOf(')');
                // The name has "_Copy" but no well-ordered pair of parentheses, so numbering
                // starts at 2.
                if (left < 0 || right < 0 || right <= left) {
                    newFileName = filePath + "(2)";
                    break;
                }

                // extract the digit in parentheses and create output file
                // if there is no digit or invalid character, append number "(2)"
                String digitInParentheses = filePath.substring(left + 1, right);
                boolean isNumber = false;
                if (!digitInParentheses.isEmpty()) {
                    isNumber = true;
                    // Accepts one optional leading '-' followed by digits; a lone "-" is rejected.
                    // Text that fails the check, such as "(x)", falls back to appending "(2)".
                    for (int i = 0; i < digitInParentheses.length(); ++i) {
                        if (i == 0 && digitInParentheses.charAt(i) == '-') {
                            if (digitInParentheses.length() == 1) {
                                isNumber = false;
                                break;
                            }
                        } else if (Character.digit(digitInParentheses.charAt(i), 10) < 0) {
                            isNumber = false;
                            break;
                        }
                    }
                }

                if (isNumber) {
                    // Everything from the last "_Copy" onward is replaced, so "b_Copy(7)" becomes
                    // "b_Copy(8)". Digits beyond the int range make parseInt throw
                    // NumberFormatException.
                    int copyNum = Integer.parseInt(digitInParentheses) + 1;
                    newFileName = filePath.substring(0, copy) + COPY +
                            "(" + Integer.toString(copyNum) + ")";
                } else {
                    newFileName = filePath + "(2)";
                }
            } while (false);

            if (newFileName != null) {
                copyPath = newFileName + extension;
            }
        }

        return copyPath;
    }
}
