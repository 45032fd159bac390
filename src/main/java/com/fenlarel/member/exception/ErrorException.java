/*
 * Base unchecked system error whose error code defaults to 50001. Subclasses may reassign the code
 * through the protected field, and the constructors mirror those of RuntimeException.
 */
package com.fenlarel.member.exception;

/**
 * 系统异常
 */
public class ErrorException extends RuntimeException {

    /**
     * 异常错误码
     */
    protected Integer errorCode = 50001;

    public ErrorException() {
    }

    public ErrorException(String message) {
        super(message);
    }

    public ErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorException(Throwable cause) {
        super(cause);
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
