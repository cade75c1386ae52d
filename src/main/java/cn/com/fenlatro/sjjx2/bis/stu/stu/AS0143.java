/*
 * Draws a line chart of a student's monthly internship salaries for one practice period, using the
 * prcPeriodId and stuId extras it is started with. salaryOverview sends the request to the
 * "wc0030" service. onResultReceived stores the returned list and gives the chart web view a data
 * source whose callback builds the chart option from that list. It also shows the number of
 * entries followed by "次", or "无" when there are none. The option builder reads
 * salaryOverviewDtoList, so the response must be stored before the chart asks for its options.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.ChartView;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Wc0030SalaryOverviewDto;

import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Toolbox;
import com.github.abel533.echarts.Tooltip;
import com.github.abel533.echarts.axis.Axis;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Magic;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.feature.MagicType;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Series;
import com.google.gson.reflect.TypeToken;
import com.tikeyc.tandroidechartlibrary.TEChartConstant;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0143 extends SchBaseActivity {

    private TextView mtvTitle;//标题
    private ImageButton mibBackOrMenu;
    private ChartView chartView;
    private TEChartWebView barChartWebView;

    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private Map<String,Integer> value = new HashMap<>();

    /**
     * Filled from the "salaryOverview" response, and read by getLineAndBarChartOption whenever the
     * chart requests its option.
     */
    private List<Wc0030SalaryOverviewDto> salaryOverviewDtoList;

    private TextView tvStuNm;
    @Override
    public void onIcCreate(Bundle icicle) {
        setContentView(R.layout.activity_as0143);

        initView(icicle);

        initData(icicle);

        setOnClickListener();
    }

    @Override
    public void initView(Bundle icicle) {
        barChartWebView = (TEChartWebView) findViewById(R.id.barChartWebView);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("薪资总览");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        tvStuNm = (TextView) findViewById(R.id.tvStuNm);
    }

    @Override
    public void initData(Bundle icicle) {
        // The request is sent before the chart handlers are registered; its answer arrives later
        // through onResultReceived.
        salaryOverview();

        barChartWebView.setDebug(true);
        //添加响应事件选项
        TEChartConstant.PYEchartAction[] actionTypes = {TEChartConstant.PYEchartAction.PYEchartActionLegendSelected
                               ,TEChartConstant.PYEchartAction.PYEchartActionClick};

        //添加ECharts的事件观察者 - 设置监听事件
        barChartWebView.addEchartActionHandler(actionTypes, new TEChartWebView.OnAddEchartActionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String jsonResult) {
            }
        });

    }

    private void salaryOverview() {

        JSONObject jsonHttpParams = new JSONObject();
        // Both ids come from the intent extras, which AS0142 supplies when it opens this screen.
        super.setJSONObjectItem(jsonHttpParams, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        super.setJSONObjectItem(jsonHttpParams, "stuId", getIntent().getStringExtra("stuId"));

        WebServiceTool wst = new WebServiceTool(AS0143.this, jsonHttpParams, "wc0030", "salaryOverview");
        wst.setOnResultReceivedListener(this);

        asyncThreadPool.execute(wst);

    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" response is dropped before the method is dispatched, so the chart and the
        // count stay unchanged.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (method) {
            case "salaryOverview":
                salaryOverviewDtoList = WSHelper.getResData(result
                        , new TypeToken<List<Wc0030SalaryOverviewDto>>() {
                        }.getType());

                if (salaryOverviewDtoList != null && salaryOverviewDtoList.size() > 0) {
                    // The data source is set only for a non-empty list. markChartOptions builds
                    // the option from salaryOverviewDtoList at the time the chart calls it.
                    barChartWebView.setDataSource(new TEChartWebView.DataSource() {
                        @Override
                        public GsonOption markChartOptions() {
                            // 通过加载WebView选择设置数据
                            return getLineAndBarChartOption();
                        }
                    });

                    tvStuNm.setText(salaryOverviewDtoList.size() + "次");
                } else {
                    // With no entries, the raw response string is shown as the message.
                    showErrorMsg(result);
                    tvStuNm.setText("无");
                }
                break;

        }
    }

    public GsonOption getLineAndBarChartOption() {
        // 创建option
        GsonOption option = new GsonOption();

        //设置提示框
        Tooltip tooltip = new Tooltip();
        tooltip.trigger(Trigger.axis);

        option.tooltip(tooltip);

        //设置工具栏
        Toolbox toolbox = new Toolbox();
        toolbox.show(true);

        option.toolbox(toolbox);
        // 是否调用显示
        option.setCalculable(true);

        Legend legend = new Legend();
        // The legend entry uses the same text as the series name set below; ECharts links a legend
        // item to its series by that name.
        legend.data("实习薪资");

        option.legend(legend);
        // X轴配置
        List<Axis> xAxes = new ArrayList<>();
        CategoryAxis categoryAxis1 = new CategoryAxis();
        List<Object> xData = new ArrayList<>();
        // Adds one category per entry in list order. salaryMonth is split after four characters,
        // so "202403" becomes "2024-03".
        for (Wc0030SalaryOverviewDto wc0030SalaryOverviewDto : salaryOverviewDtoList) {
            xData.add(wc0030SalaryOverviewDto.salaryMonth.substring(0, 4) + "-" + wc0030SalaryOverviewDto.salaryMonth.substring(4, wc0030SalaryOverviewDto.salaryMonth.length()));
        }

        categoryAxis1.setData(xData);
        xAxes.add(categoryAxis1);
        option.xAxis(xAxes);

        // Y轴配置
        List<Axis> yAxes = new ArrayList<>();
        ValueAxis valueAxis11 = new ValueAxis();
        valueAxis11.name("薪资");
        // The {value} placeholder is replaced by each tick's number, giving labels such as "3000
        // 元".
        valueAxis11.axisLabel(new AxisLabel().formatter("{value} 元"));
        yAxes.add(valueAxis11);
        option.yAxis(yAxes);

        // 图形数据
        List<Series> series = new ArrayList<>();
        Line line2 = new Line();
        // yAxisIndex(0) attaches the line to the only value axis defined above.
        line2.name("实习薪资").type(SeriesType.line).yAxisIndex(0);
        List<Object> line2Data = new ArrayList<>();
        // Salaries are added in the same list order as the categories, so the nth point is plotted
        // at the nth month. Both loops must walk the same, unchanged list.
        for (Wc0030SalaryOverviewDto wc0030SalaryOverviewDto : salaryOverviewDtoList) {
            line2Data.add(wc0030SalaryOverviewDto.salary);
        }
        line2.setData(line2Data);
        series.add(line2);

        option.series(series);

        return option;
    }

    public GsonOption getLineChartOptions() {
        GsonOption option = new GsonOption();
        option.legend("高度(km)与气温(°C)变化关系");

        option.toolbox().show(true)
                .feature(Tool.mark, Tool.dataView, new MagicType(Magic.line, Magic.bar),
                        Tool.restore, Tool.saveAsImage);

        option.calculable(true);
        option.tooltip().trigger(Trigger.axis)
                .formatter("Temperature : <br/>{b}km : {c}°C");

        ValueAxis valueAxis = new ValueAxis();
        valueAxis.axisLabel().formatter("{value} °C");
        option.xAxis(valueAxis);

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.axisLine().onZero(false);
        categoryAxis.axisLabel().formatter("{value} km");
        categoryAxis.boundaryGap(false);
        categoryAxis.data(0, 10, 20, 30, 40, 50, 60, 70, 80);
        option.yAxis(categoryAxis);

        Line line = new Line();
        line.smooth(true).name("高度(km)与气温(°C)变化关系")
                .data(15, -50, -56.5, -46.5, -22.1, -2.5, -27.7,
                        -55.7, -76.5);
        line.itemStyle().normal().lineStyle().shadowColor("rgba(0,0,0,0.4)");
        option.series(line);

        return option;
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

        }
    }
}
