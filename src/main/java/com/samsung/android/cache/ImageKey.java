/*
 * Identifies a cached image by URI plus requested width and height, with 0x0 when no size is
 * given. Flags can change but are left out of equals and hashCode, so changing them never moves a
 * key within a hash map.
 */
package com.samsung.android.cache;

import android.net.Uri;

public final class ImageKey {

    private final Uri uri;
    private final int width;
    private final int height;
    private int flags = 0;

    public ImageKey(Uri uri) {
        this.uri = uri;
        this.width = 0;
        this.height = 0;
    }
    public ImageKey(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public final Uri getUri() {
        return uri;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getFlags() {
        return flags;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ImageKey) {
            ImageKey key = (ImageKey) obj;
            return uri.equals(key.uri) && width == key.width && height == key.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the concatenated fields: URI x with size 12x3 and with size 1x23 both hash
        // "x123", but equals still tells them apart.
        return (uri.toString() + width + height).hashCode();
    }

    @Override
    public final String toString() {
        return uri != null
                ? (uri.toString() + ". size = " + width + "x" + height)
                : super.toString();
    }
}
