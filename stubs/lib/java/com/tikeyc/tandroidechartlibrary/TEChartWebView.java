/*
 * Stand-in for the TAndroidEChartLibrary (com.tikeyc.tandroidechartlibrary, not served by any
 * registry): small working replacement with only the members this app calls. It hands on to
 * android.webkit.WebView: the page it loads holds the ECharts option JSON and draws its series as a
 * table, with no script library to fetch.
 */
package com.tikeyc.tandroidechartlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the chart option that its {@link DataSource} builds. Clicks on a value and on a series
 * name (which switches the series on or off, as a legend does) are reported as JSON to the
 * listeners added for "click" and "legendselected".
 */
public class TEChartWebView extends WebView {

    private static final String TAG = "TEChartWebView";
    private static final String BRIDGE_NAME = "TEChartBridge";

    /** Builds the option the chart shows. */
    public interface DataSource {
        GsonOption markChartOptions();
    }

    /** Gets the JSON of a chart event. */
    public interface OnAddEchartActionHandlerResponseResultListener {
        void actionHandlerResponseResult(String jsonResult);
    }

    private DataSource mDataSource;
    private boolean mDebug;
    private final Map<String, OnAddEchartActionHandlerResponseResultListener> mActionHandlers =
            new LinkedHashMap<String, OnAddEchartActionHandlerResponseResultListener>();

    public TEChartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (mDebug) {
                    Log.d(TAG, consoleMessage.message());
                }
                return true;
            }
        });
    }

    /** With debug on, the page and the page's console messages are logged. */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Reports each of the given chart events to the listener. */
    public void addEchartActionHandler(TEChartConstant.PYEchartAction[] actionTypes,
            OnAddEchartActionHandlerResponseResultListener listener) {
        for (TEChartConstant.PYEchartAction actionType : actionTypes) {
            mActionHandlers.put(actionType.getEventName(), listener);
        }
        // The event names listened to are written into the page, so adding a handler after the
        // data source is set builds the page and loads it again.
        if (mDataSource != null) {
            loadChart();
        }
    }

    /** Sets the source of the option and shows the chart it builds. */
    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        loadChart();
    }

    private void loadChart() {
        String html = buildPage(mDataSource.markChartOptions().toString());
        if (mDebug) {
            Log.d(TAG, html);
        }
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** The page: the option and the names of the events listened to, and a script that draws them. */
    private String buildPage(String optionJson) {
        StringBuilder actions = new StringBuilder();
        for (String eventName : mActionHandlers.keySet()) {
            actions.append(actions.length() == 0 ? "" : ",").append('"').append(eventName).append('"');
        }
        // Only the title, the first category axis and each series' data are used, drawn as a
        // table, so chart types, styles and all other option parts have no effect, while ECharts
        // draws the option as a chart.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-family:sans-serif;margin:8px}"
                + "table{border-collapse:collapse;width:100%}"
                + "th,td{border:1px solid #ccc;padding:4px;text-align:center}"
                + "tr.off td{opacity:.3}</style></head><body><div id=\"chart\"></div>\n<script>\n"
                // "</" would end the script element early
                + "var option = " + optionJson.replace("</", "<\\/") + ";\n"
                + "var actions = [" + actions + "];\n"
                + "(function () {\n"
                + "  function list(a) { return a == null ? [] : (a instanceof Array ? a : [a]); }\n"
                + "  function val(v) { return v != null && typeof v == 'object' ? v.value : v; }\n"
                + "  function post(type, payload) {\n"
                + "    if (actions.indexOf(type) < 0 || !window." + BRIDGE_NAME + ") return;\n"
                + "    payload.type = type;\n"
                + "    " + BRIDGE_NAME + ".postMessage(type, JSON.stringify(payload));\n"
                + "  }\n"
                + "  var chart = document.getElementById('chart');\n"
                + "  var title = option.title && list(option.title)[0];\n"
                + "  if (title && title.text) {\n"
                + "    var h = document.createElement('h3'); h.textContent = title.text; chart.appendChild(h);\n"
                + "  }\n"
                + "  var names = [];\n"
                + "  list(option.xAxis).concat(list(option.yAxis)).forEach(function (axis) {\n"
                + "    if (names.length == 0 && axis.type == 'category') names = list(axis.data).map(val);\n"
                + "  });\n"
                + "  var table = document.createElement('table');\n"
                + "  var head = table.insertRow(-1);\n"
                + "  head.appendChild(document.createElement('th'));\n"
                + "  names.forEach(function (n) {\n"
                + "    var th = document.createElement('th'); th.textContent = n; head.appendChild(th);\n"
                + "  });\n"
                + "  list(option.series).forEach(function (s) {\n"
                + "    var row = table.insertRow(-1);\n"
                + "    var th = document.createElement('th'); th.textContent = s.name || ''; row.appendChild(th);\n"
                + "    th.onclick = function () {\n"
                + "      var on = row.className == 'off';\n"
                + "      row.className = on ? '' : 'off';\n"
                + "      var selected = {}; selected[s.name] = on;\n"
                + "      post('legendselected', {name: s.name, selected: selected});\n"
                + "    };\n"
                + "    list(s.data).forEach(function (d, i) {\n"
                + "      var td = row.insertCell(-1); td.textContent = val(d);\n"
                + "      td.onclick = function () {\n"
                + "        post('click', {seriesName: s.name, name: names[i], value: val(d), dataIndex: i});\n"
                + "      };\n"
                + "    });\n"
                + "  });\n"
                + "  chart.appendChild(table);\n"
                + "})();\n"
                + "</script></body></html>";
    }

    /** Called by the page's script, on a thread of the WebView. */
    private class Bridge {

        @JavascriptInterface
        public void postMessage(String type, final String json) {
            final OnAddEchartActionHandlerResponseResultListener listener = mActionHandlers.get(type);
            if (listener == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.actionHandlerResponseResult(json);
                }
            });
        }
    }
}
