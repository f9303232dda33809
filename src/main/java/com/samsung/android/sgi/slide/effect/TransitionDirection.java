/*
 * Lists the slide transition directions and maps a numeric index to one of them.
 */
package com.samsung.android.sgi.slide.effect;

public enum TransitionDirection {
    NONE, FROM_RIGHT_TO_LEFT, FROM_LEFT_TO_RIGHT, FROM_TOP_TO_BOTTOM, FROM_BOTTOM_TO_TOP, ZOOM_OUT;

    /**
     * Indices 0 to 4 map in declaration order starting at FROM_RIGHT_TO_LEFT, so 4 gives ZOOM_OUT.
     * Any other index, such as -1 or 5, also gives FROM_RIGHT_TO_LEFT, and NONE is never returned.
     */
    public static TransitionDirection fromIndex(int index) {
        TransitionDirection result = FROM_RIGHT_TO_LEFT;
        switch (index) {
            case 0:
                result = FROM_RIGHT_TO_LEFT;
                break;
            case 1:
                result = FROM_LEFT_TO_RIGHT;
                break;
            case 2:
                result = FROM_TOP_TO_BOTTOM;
                break;
            case 3:
                result = FROM_BOTTOM_TO_TOP;
                break;
            case 4:
                result = ZOOM_OUT;
                break;
        }

        return result;
    }
}
