/*
 * Converts between web-service result JSON strings and Java objects through one Gson instance that
 * is created once and shared by all three methods.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * webservice结果数据的转换类
 * WebServiceTool回调的结果字符串（FT-XIAOQI_WS_DATA的JSON）与DTO之间的转换
 */
public class WSHelper {

    private static final Gson GSON = new Gson();

    private WSHelper() {
    }

    /**
     * 把结果JSON转换成指定类的DTO
     *
     * @param result 结果JSON字符串
     * @param clazz DTO的类
     * @return DTO，result为null时返回null
     */
    public static <T> T getResData(String result, Class<T> clazz) {
        // Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
        return GSON.fromJson(result, clazz);
    }

    /**
     * 把结果JSON转换成指定类型（例如 new TypeToken&lt;List&lt;MCode&gt;&gt;(){}.getType()）的数据
     *
     * @param result 结果JSON字符串
     * @param type 数据类型
     * @return 转换后的数据，result为null时返回null
     */
    public static <T> T getResData(String result, Type type) {
        // Taking a Type keeps generic results such as lists typed by element, which a Class
        // argument would erase.
        return GSON.fromJson(result, type);
    }

    /**
     * 把对象转换成JSON字符串
     *
     * @param obj 对象
     * @return JSON字符串
     */
    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }
}
