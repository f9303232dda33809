/*
 * Timeline bucket units from finest to coarsest; groupByPeriod starts at the chosen unit.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

  public enum Period {
            HOUR, DAY, WEEK, MONTH, YEAR;
    }
