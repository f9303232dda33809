/*
 * Declares an empty package-private class with no members.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

final class PeriodSwitchMap {
}
