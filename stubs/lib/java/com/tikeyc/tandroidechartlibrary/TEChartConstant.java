/*
 * Stand-in for the TAndroidEChartLibrary (com.tikeyc.tandroidechartlibrary, not served by any
 * registry): small working replacement with only the members this app calls.
 */
package com.tikeyc.tandroidechartlibrary;

/**
 * Constants of {@link TEChartWebView}.
 */
public class TEChartConstant {

    /** The chart events a caller can listen to, each with the name of its ECharts event. */
    public enum PYEchartAction {
        PYEchartActionClick("click"),
        PYEchartActionLegendSelected("legendselected");

        private final String mEventName;

        PYEchartAction(String eventName) {
            mEventName = eventName;
        }

        String getEventName() {
            return mEventName;
        }
    }
}
