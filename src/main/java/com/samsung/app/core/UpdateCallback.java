/*
 * Receives a list of images to refresh, with a flag choosing the update mode.
 */
package com.samsung.app.core;

import java.util.List;

public interface UpdateCallback {
    void update(boolean remove, List dest);
}
