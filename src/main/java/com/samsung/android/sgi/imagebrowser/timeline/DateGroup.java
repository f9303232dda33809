/*
 * Holds one timeline bucket built by the TimelineUtils grouping methods: a display title, the
 * images in the bucket, its Period unit and an amount counting how many units back it reaches. The
 * grouping code never sets the index, so it stays at its default of 0.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.gallery.db.entity.Image;

import java.util.List;

public final class DateGroup {
    private String title;
    public final String getTitle() {
        return title;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setItems(List<Image> items) {
        // Stores the given list itself. The grouping code passes a list that it built fresh for
        // this bucket.
        this.items = items;
    }
    public final List<Image> getItems() {
        return items;
    }
    public final void setPeriod(Period period) {
        this.period = period;
    }
    public final Period getPeriod() {
        return period;
    }
    public final void setAmount(int amount) {
        this.amount = amount;
    }
    public final int getAmount() {
        return amount;
    }
    public final void setIndex(int index) {
        this.index = index;
    }
    public final int getIndex() {
        return index;
    }
    private List<Image> items;
    private Period period;
    private int amount;
    private int index = 0;
}
