/*
 * Unchecked exception for bad parameters carrying a code (default 2), an errorCode (default 50001)
 * and an errorMsg copied from the message; each constructor overrides only the values it receives.
 */
package com.fenlarel.member.exception;

public class ParamsException extends RuntimeException {

    /**
     * 服务器端自己异常响应码
     */
    public int code = 2;
    /**
     * Kept by every constructor that takes no errorCode.
     */
    public Integer errorCode = 50001;
    /**
     * 异常信息错误详情
     */
    public String errorMsg = "";

    public ParamsException() {
    }

    public ParamsException(Integer errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorMsg = message;
    }

    public ParamsException(int code, Integer errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.code = code;
        this.errorMsg = message;
    }

    public ParamsException(String message) {
        super(message);
        this.errorMsg = message;
    }

    /**
     * getMessage then comes from cause.toString(), but errorMsg stays the empty string.
     */
    public ParamsException(Throwable cause) {
        super(cause);
    }

    public ParamsException(String message, Throwable cause) {
        super(message, cause);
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
