/*
 * Receives a list of ImageItem objects as one result.
 */
package com.samsung.media.query;

import java.util.List;

public interface ResultListener {

    public void onResult(List<ImageItem> result);

}
