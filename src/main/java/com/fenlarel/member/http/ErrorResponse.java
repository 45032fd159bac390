/*
 * Error payload holding a response code, an error code, a message and optional typed data. The
 * fail factories build it, and the three-argument form leaves data null. Because a constructor is
 * declared, Lombok's @Data adds no no-argument constructor.
 */
package com.fenlarel.member.http;

import java.io.Serializable;

import lombok.Data;

/**
 * 错误响应
 */
@Data
public class ErrorResponse<T> implements Serializable {

    private int code;

    private Integer errorCode;

    private String errorMsg;

    private T data;

    public ErrorResponse(int code, Integer errorCode, String errorMsg, T data) {
        this.code = code;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    /**
     * T is inferred at the call site, so one factory serves any payload type.
     */
    public static <T> ErrorResponse<T> fail(int code, Integer errorCode, String errorMsg) {
        return new ErrorResponse<>(code, errorCode, errorMsg, null);
    }

    public static <T> ErrorResponse<T> fail(int code, Integer errorCode, String errorMsg, T data) {
        return new ErrorResponse<>(code, errorCode, errorMsg, data);
    }
}
