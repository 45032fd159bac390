/*
 * Builds the JSON envelopes returned to callers. A success has "code" "1" and bizCode 20000, a
 * failure has "code" "2", a msg and bizCode 20000, and a missing permission has "code" "1" and
 * bizCode 50101; each can carry an optional data entry. A separate helper wraps list results with
 * pagination. Each envelope method returns data unchanged when it already has both code and
 * bizCode, so an envelope passed up through another layer is not wrapped twice.
 */
package com.fenlarel.member.cdp.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 返回格式处理工具类
 */
public class JsonResponse {


    public static JSONObject getSuccessResult() {
        return getSuccessResult("",null);
    }
    public static JSONObject getSuccessResult(Object data) {
        // bizMsg is null here, while the no-argument form stores an empty string.
        return getSuccessResult(null,data);
    }
    public static JSONObject getSuccessResult(String bizMsg, Object data) {
        if(data instanceof JSONObject && ((JSONObject)data).containsKey("code") &&  ((JSONObject)data).containsKey("bizCode")){
            return (JSONObject) data;
        }
       JSONObject object = new JSONObject();
       object.put("code" ,"1");
       object.put("bizCode" , 20000);
       object.put("bizMsg",bizMsg);
       // With null data the data key is left out entirely rather than stored as null.
       if (data != null) {
           object.put("data" ,data);
       }
       return object;
   }

    public static JSONObject getFailedResult() {
        return getFailedResult("","",null);
    }

    public static JSONObject getFailedResult(Object data) {
        // Both msg and bizMsg are null here; the no-argument form uses empty strings for both.
        return getFailedResult(null,null,data);
    }
    public static JSONObject getFailedResult(String msg,String bizMsg, Object data) {
        if(data instanceof JSONObject && ((JSONObject)data).containsKey("code") && ((JSONObject)data).containsKey("bizCode")){
            return (JSONObject) data;
        }
        JSONObject object = new JSONObject();
        object.put("code" ,"2");
        object.put("msg" ,msg);
        object.put("bizCode" , 20000);
        object.put("bizMsg",bizMsg);
            if (data != null) {
                object.put("data" ,data);
            }
        return object;
    }

    public static JSONObject getPageData(Integer pageNum,Integer pageSize, Integer total, JSONArray list) {

        JSONObject pagination = new JSONObject();
        pagination.put("current",pageNum);
        pagination.put("total",total);
        // Float division rounded up and stored as a double: total 21 with pageSize 10 gives 2.1,
        // then 3.0; total 0 gives 0.0. A pageSize of 0 yields Infinity, or NaN when total is also
        // 0, and a null total or pageSize throws on unboxing.
        pagination.put("total_page",Math.ceil((float)total/pageSize));
        pagination.put("page_size",pageSize);
        JSONObject data = new JSONObject();
        data.put("pagination", pagination);
        // A null list becomes an empty array, so the list key is always present.
        if (list == null) {
            data.put("list" ,new JSONArray());
        }else {
            data.put("list",list);
        }
        return data;
    }
    /**
     * 无权限 返回
     */
    public static JSONObject getInvalidPermissionResult(){
        return getInvalidPermissionResult("",null);
    }
    /**
     * 无权限 返回
     */
    public static JSONObject getInvalidPermissionResult(Object data) {
        return getInvalidPermissionResult(null,data);
    }
    /**
     * 无权限 返回
     */
    public static JSONObject getInvalidPermissionResult(String bizMsg,Object data) {
        if(data instanceof JSONObject && ((JSONObject)data).containsKey("code") &&  ((JSONObject)data).containsKey("bizCode")){
            return (JSONObject) data;
        }
        JSONObject object = new JSONObject();
        object.put("code" ,"1");
        // Keeps the success code "1" but uses bizCode 50101 to mark the permission case.
        object.put("bizCode" , 50101);
        object.put("bizMsg",bizMsg);
        if (data != null) {
            object.put("data" ,data);
        }
        return object;
    }
}
