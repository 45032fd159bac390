/*
 * Wraps a result as a status code, business code, business message and payload, with static
 * factories that fill fixed defaults for success and failure.
 */
package com.fenlarel.member.http;

import cn.hutool.core.map.MapUtil;

import java.io.Serializable;
import java.util.Collection;

import lombok.Data;

@Data
public class Response<T> implements Serializable {

    private int code;

    private Integer bizCode;

    private String bizMsg;

    /**
     * Typed Object rather than T because the constructor may replace the payload with a map.
     */
    private Object data;

    public Response(int code, Integer bizCode, String bizMsg, T data) {
        this.code = code;
        this.bizCode = bizCode;
        this.bizMsg = bizMsg;
        // A Collection payload becomes a map under "list", so success(List.of(a, b)) serializes
        // data as {"list":[a,b]}. A null payload fails instanceof and stays null.
        if (data instanceof Collection) {
            this.data = MapUtil.builder().put("list", data).build();
        } else {
            this.data = data;
        }
    }

    public static <T> Response success() {
        return new Response<>(1, 20000, "成功", null);
    }

    public static <T> Response success(T data) {
        return new Response<T>(1, 20000, "成功", data);
    }

    public static <T> Response success(Integer bizCode, T data) {
        return new Response<T>(1, bizCode, "成功", data);
    }

    public static <T> Response success(int code, Integer bizCode, T data) {
        return new Response<T>(code, bizCode, "成功", data);
    }

    public static <T> Response success(int code, Integer bizCode, String bizMsg, T data) {
        return new Response<T>(code, bizCode, bizMsg, data);
    }

    /**
     * Keeps code 1 as success does; only bizCode 50001 and the message differ.
     */
    public static <T> Response fail() {
        return new Response(1, 50001, "失败", null);
    }

    public static <T> Response fail(int code, Integer bizCode, String bizMsg, T data) {
        return new Response<T>(code, bizCode, bizMsg, data);
    }

}
