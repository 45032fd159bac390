/*
 * Provides typed lookups on a fastjson JSONObject; each overload chain narrows to a four-argument
 * form that calls the private getItem with a default value and an isThrow flag. getItem chooses
 * between the stored value, the default, or an AppErr exception. The typed wrappers then convert
 * that result, either through its string form, through hutool Convert, or by re-serialising it for
 * objects and arrays.
 */
package com.fenlarel.member.cdp.util;

import cn.hutool.core.convert.Convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.error.AppErr;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取json中的某个key对应的值(通用方法)
 */
public class JsonUtil {
    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * 获取指定key对应的值，当key不存在时,返回null
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static String getItemValue(JSONObject jsonObject, String keyName){
        // The default is null, so a missing key or a null value yields null.
        return getItemValue(jsonObject, keyName, null);
    }

    /**
     * 获取指定key对应的值,当key不存在或者key的value为空时都是返回默认值
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static String getItemValue(JSONObject jsonObject, String keyName, String defaultValue){
        // With isThrow false, an empty object or a null value returns the default instead of
        // raising an error.
        return getItemValue(jsonObject, keyName, defaultValue, false);
    }

    /**
     * 获取指定key对应的值,当key不存在或者key的value为空时都是返回默认值
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static String getItemValue(JSONObject jsonObject, String keyName, String defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // Reached when the default is null and no value was found, so the method returns null
        // rather than the string "null".
        if(jsonItem == null) return null;
        return jsonItem.toString();
    }


    public static Integer getItemIntegerValue(JSONObject jsonObject, String keyName){
        // -1 is the default, so a stored -1 looks the same to callers as an absent key.
        return getItemIntegerValue(jsonObject, keyName, -1);
    }

    public static Integer getItemIntegerValue(JSONObject jsonObject, String keyName, Integer defaultValue){
        return getItemIntegerValue(jsonObject, keyName, defaultValue, false);
    }

    public static Integer getItemIntegerValue(JSONObject jsonObject, String keyName, Integer defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // Parses the string form, so a stored 42 or "42" both give 42, while "4.2" or "abc" throw
        // NumberFormatException.
        return Integer.parseInt(jsonItem.toString());
    }


    public static Double getItemDoubleValue(JSONObject jsonObject, String keyName){
        // Uses the same -1 default, passed as a Double.
        return  getItemDoubleValue(jsonObject, keyName, (double)-1);
    }

    public static Double getItemDoubleValue(JSONObject jsonObject, String keyName, Double defaultValue){
        return getItemDoubleValue(jsonObject, keyName, defaultValue, false);
    }

    public static Double getItemDoubleValue(JSONObject jsonObject, String keyName, Double defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // A string value such as "3.5" parses the same as a numeric 3.5.
        return Double.parseDouble(jsonItem.toString());
    }

    public static Long getItemLongValue(JSONObject jsonObject, String keyName){
        // Uses the same -1 default, passed as a Long.
        return getItemLongValue(jsonObject, keyName, (long)-1);
    }

    public static Long getItemLongValue(JSONObject jsonObject, String keyName, Long defaultValue){
        return getItemLongValue(jsonObject, keyName, defaultValue, false);
    }

    public static Long getItemLongValue(JSONObject jsonObject, String keyName, Long defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // A value like 12.0 or "12.0" throws NumberFormatException, because Long.parseLong accepts
        // only integer text.
        return Long.parseLong(jsonItem.toString());
    }

    public static Date getItemDateValue(JSONObject jsonObject, String keyName){
        return getItemDateValue(jsonObject, keyName, null);
    }

    public static Date getItemDateValue(JSONObject jsonObject, String keyName, Date defaultValue){
        return getItemDateValue(jsonObject, keyName, defaultValue, false);
    }

    public static Date getItemDateValue(JSONObject jsonObject, String keyName, Date defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // The default is null and no value was found, so null is returned without calling Convert.
        if(jsonItem == null) return null;
        // hutool Convert turns the stored value or the default Date into a Date.
        return Convert.toDate(jsonItem);
    }


    /**
     * 获取指定key对应的JSONObject,当key不存在时,返回空JSONObject
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static JSONObject getItemJsonObject(JSONObject jsonObject, String keyName){
        // A new empty JSONObject is built on each call to serve as the default.
        return getItemJsonObject(jsonObject, keyName, new JSONObject());
    }

    /**
     * 获取指定key对应的JSONObject,当key不存在或者key的value为空时都是返回默认值
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static JSONObject getItemJsonObject(JSONObject jsonObject, String keyName, JSONObject defaultValue){
        return getItemJsonObject(jsonObject, keyName, defaultValue, false);
    }

    /**
     * 获取指定key对应的JSONObject,当key不存在或者key的value为空时都是返回默认值
     *
     * @param keyName
     * @param defaultValue
     * @param isThrow      为true时，当jsonObject为空或者key的value为空时抛出异常
     * @return
     */
    public static JSONObject getItemJsonObject(JSONObject jsonObject, String keyName, JSONObject defaultValue, boolean isThrow) {

        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // A stored JSONObject is returned as the same instance held by the parent, so changes to
        // it show up in jsonObject.
        if (jsonItem instanceof JSONObject) return (JSONObject) jsonItem;
        // Any other value, such as a Map, is serialised and parsed back into a new JSONObject.
        return JSONObject.parseObject(JSON.toJSONString(jsonItem));
    }


    /**
     * 获取指定key对应的JSONArray,当key不存在或者key的value为空时都是返回默认值
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static JSONArray getItemJsonArray(JSONObject jsonObject, String keyName){
        // A new empty JSONArray is built on each call to serve as the default.
        return getItemJsonArray(jsonObject, keyName, new JSONArray());
    }

    /**
     * 获取指定key对应的JSONArray,当key不存在或者key的value为空时都是返回默认值
     * @param jsonObject
     * @param keyName
     * @return
     */
    public static JSONArray getItemJsonArray(JSONObject jsonObject, String keyName, JSONArray defaultValue){
        return getItemJsonArray(jsonObject, keyName, defaultValue, false);
    }

    /**
     * 获取指定key对应的JSONArray,当key不存在或者key的value为空时都是返回默认值
     *
     * @param keyName
     * @param defaultValue
     * @param isThrow      为true时，当jsonObject为空或者key的value为空时抛出异常
     * @return
     */
    public static JSONArray getItemJsonArray(JSONObject jsonObject, String keyName, JSONArray defaultValue, boolean isThrow){
        Object jsonItem = getItem(jsonObject, keyName, defaultValue, isThrow);
        // A stored JSONArray is returned as the same instance held by the parent, not as a copy.
        if (jsonItem instanceof JSONArray) return (JSONArray) jsonItem;
        // Other values, such as a List, go through serialisation and come back as a new JSONArray.
        return JSONArray.parseArray(JSON.toJSONString(jsonItem));
    }

    private static Object getItem(JSONObject jsonObject, String keyName, Object defaultValue, boolean isThrow) {
        // An object with no keys is treated like null: with isThrow it raises a format error,
        // otherwise it returns the default.
        if(jsonObject == null || jsonObject.keySet().size() <= 0){
            if(isThrow){
                throw AppErr.System.PARAMETER_FORMAT_ERR.exception("jsonObject为空");
            }
            return defaultValue;
        }

        // key不存在时，返回默认值
        if(jsonObject.containsKey(keyName)){
            // key存在时，value为空时，抛出异常还是返回默认值
            if(jsonObject.get(keyName) == null){
                // This is the only place besides the empty-object check where isThrow matters; a
                // present key mapped to null throws a service error.
                if (isThrow) {
                    throw AppErr.System.SERVICE_ERR.exception("======key为" + keyName + "的value值为空,返回默认值======");
                }
                return defaultValue;
            }
            else{
                // The raw stored value is returned uncast, and the typed callers convert it.
                return jsonObject.get(keyName);
            }
        }
        // A missing key returns the default even when isThrow is true.
        return defaultValue;
    }
}
