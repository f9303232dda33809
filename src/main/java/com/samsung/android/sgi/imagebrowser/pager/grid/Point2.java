/*
 * Mutable pair of int coordinates with plain getters and setters, both starting at zero until set.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

public final class Point2 {
    private int x;
    private int y;
    public final int getX() {
        return this.x;
    }
    public final void setX(int x) {
        this.x = x;
    }
    public final int getY() {
        return this.y;
    }
    public final void setY(int y) {
        this.y = y;
    }
}
