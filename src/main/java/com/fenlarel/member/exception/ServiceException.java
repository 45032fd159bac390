/*
 * Unchecked business error carrying a response code that defaults to 2, an error code that
 * defaults to 50001, and a copy of the message in errorMsg. All three fields are public and
 * mutable.
 */
package com.fenlarel.member.exception;

public class ServiceException extends RuntimeException {

    /**
     * 服务器端自己异常响应码
     */
    public int code = 2;
    /**
     * 异常错误码
     */
    public Integer errorCode = 50001;
    /**
     * 异常信息错误详情
     */
    public String errorMsg = "";

    /**
     * This form leaves errorMsg as the empty string and the exception message null.
     */
    public ServiceException() {
    }

    public ServiceException(Integer errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorMsg = message;
    }

    public ServiceException(String message) {
        super(message);
        this.errorMsg = message;
    }

    public int getCode() {
        return code;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
