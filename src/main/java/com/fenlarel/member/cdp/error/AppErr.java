/*
 * Defines error codes grouped by the center they come from, and turns each code into a runtime
 * exception. Each enum constant carries a small code, a remark and an ErrorSource. Every exception
 * overload funnels into the two-argument form. That form returns CdpParamsException for codes 4 to
 * 10 and CdpServiceException otherwise. Those exception classes then add a source-based prefix to
 * form the final code.
 */
package com.fenlarel.member.cdp.error;

import com.fenlarel.member.cdp.exception.CdpParamsException;
import com.fenlarel.member.cdp.exception.CdpServiceException;

/**
 * 错误码说明：最终错误码 = 异常前缀 + 具体错误码。
 * 服务异常前缀为5XX00，参数异常前缀为6XX00（具体错误码4-10为参数异常）。
 */
public interface AppErr {

    /**
     * Small code for each constant, 1 to 6 in the constants shown; the exception classes add a
     * five-digit prefix to it.
     */
    Integer getErrorCode();
    /**
     * Chooses the code prefix inside the exception classes, e.g. MARKETING_CENTER maps to 60200
     * for parameter errors and 50200 for service errors.
     */
    ErrorSource getErrorSource();

    String getErrorMsg();
    String getErrorRemark();

    /**
     * 生成Exception
     */
    RuntimeException exception();
    RuntimeException exception(String errorMsg);
    /**
     * Uses the throwable's own message as the error message.
     */
    RuntimeException exception(Throwable throwable);
    RuntimeException exception(String errorMsg,Throwable throwable);

    /**
     * 系统错误码
     */
    enum System implements AppErr {
        UNKNOWN_ERR(1, "系统忙，请稍后再试..."),
        SERVICE_UNAVAILABLE(2, "服务暂不可用"),
        SERVICE_ERR(3, "服务内部错误"),
        PARAMETER_FORMAT_ERR(4, "参数格式错误"),
        PARAMETER_UNDEFINED(5, "缺少必填参数"),
        PARAMETER_INVALID(6, "请求参数无效");

        private Integer errorCode;

        private String errorMsg;

        private String errorRemark;

        private ErrorSource errorSource;

        /**
         * The second argument is stored as the remark, which CdpServiceException writes to its
         * log; the error source is set by the constructor, so it is the same for every constant of
         * the enum.
         */
        System(Integer errorCode, String errorRemark) {
            this.errorCode = errorCode;
            this.errorRemark = errorRemark;
            this.errorSource = ErrorSource.LABEL_CENTER;
        }

        @Override public RuntimeException exception() {
            // With both arguments null the exception's message stays null, because the exception
            // classes fall back to a throwable's message only when a throwable is given.
            return this.exception(null, null);
        }

        @Override public RuntimeException exception(String errorMsg) {
            return this.exception(errorMsg, null);
        }

        @Override public RuntimeException exception(Throwable throwable) {
            // The throwable must be non-null, since its message is read before any check.
            return this.exception(throwable.getMessage(), throwable);
        }

        @Override public RuntimeException exception(String errorMsg, Throwable throwable) {
            // Codes strictly between 3 and 11, that is 4 to 10, are parameter errors. E.g.
            // Label.PARAMETER_INVALID (6) gives CdpParamsException with 60100 + 6 = 60106, while
            // Label.SERVICE_ERR (3) falls through to CdpServiceException with 50100 + 3 = 50103.
            if (3 < this.errorCode && this.errorCode < 11) {
                return new CdpParamsException(this, errorMsg, throwable);
            }
            return new CdpServiceException(this, errorMsg, throwable);
        }

        @Override public Integer getErrorCode() {
            return errorCode;
        }

        @Override public String getErrorMsg() {
            return errorMsg;
        }

        @Override public String getErrorRemark() {
            return errorRemark;
        }

        @Override public ErrorSource getErrorSource() {
            return errorSource;
        }
    }

    /**
     * 标签中心错误码
     */
    enum Label implements AppErr {
        UNKNOWN_ERR(1, "系统忙，请稍后再试..."),
        SERVICE_UNAVAILABLE(2, "服务暂不可用"),
        SERVICE_ERR(3, "服务内部错误"),
        PARAMETER_FORMAT_ERR(4, "参数格式错误"),
        PARAMETER_UNDEFINED(5, "缺少必填参数"),
        PARAMETER_INVALID(6, "请求参数无效");

        private Integer errorCode;

        private String errorMsg;

        private String errorRemark;

        private ErrorSource errorSource;

        /**
         * Every Label constant reports LABEL_CENTER, so its exceptions take the prefix 60100 or
         * 50100.
         */
        Label(Integer errorCode, String errorRemark) {
            this.errorCode = errorCode;
            this.errorRemark = errorRemark;
            this.errorSource = ErrorSource.LABEL_CENTER;
        }

        @Override public RuntimeException exception() {
            return this.exception(null, null);
        }

        @Override public RuntimeException exception(String errorMsg) {
            return this.exception(errorMsg, null);
        }

        @Override public RuntimeException exception(Throwable throwable) {
            return this.exception(throwable.getMessage(), throwable);
        }

        @Override public RuntimeException exception(String errorMsg, Throwable throwable) {
            // Same 4-to-10 split as the other enums, so the exception class depends only on the
            // code, not on which enum the constant belongs to.
            if (3 < this.errorCode && this.errorCode < 11) {
                return new CdpParamsException(this, errorMsg, throwable);
            }
            return new CdpServiceException(this, errorMsg, throwable);
        }

        @Override public Integer getErrorCode() {
            return errorCode;
        }

        @Override public String getErrorMsg() {
            return errorMsg;
        }

        @Override public String getErrorRemark() {
            return errorRemark;
        }

        @Override public ErrorSource getErrorSource() {
            return errorSource;
        }
    }

    /**
     * 营销中心错误码
     */
    enum Marketing implements AppErr {
        UNKNOWN_ERR(1, "系统忙，请稍后再试..."),
        SERVICE_UNAVAILABLE(2, "服务暂不可用"),
        SERVICE_ERR(3, "服务内部错误"),
        PARAMETER_FORMAT_ERR(4, "参数格式错误"),
        PARAMETER_UNDEFINED(5, "缺少必填参数"),
        PARAMETER_INVALID(6, "请求参数无效");

        private Integer errorCode;

        private String errorMsg;

        private String errorRemark;

        private ErrorSource errorSource;

        /**
         * Marketing constants report MARKETING_CENTER, so they get the prefix 60200 for parameter
         * errors and 50200 otherwise; e.g. UNKNOWN_ERR (1) becomes 50201.
         */
        Marketing(Integer errorCode, String errorRemark) {
            this.errorCode = errorCode;
            this.errorRemark = errorRemark;
            this.errorSource = ErrorSource.MARKETING_CENTER;
        }

        @Override public RuntimeException exception() {
            return this.exception(null, null);
        }

        @Override public RuntimeException exception(String errorMsg) {
            return this.exception(errorMsg, null);
        }

        @Override public RuntimeException exception(Throwable throwable) {
            return this.exception(throwable.getMessage(), throwable);
        }

        @Override public RuntimeException exception(String errorMsg, Throwable throwable) {
            if (3 < this.errorCode && this.errorCode < 11) {
                return new CdpParamsException(this, errorMsg, throwable);
            }
            return new CdpServiceException(this, errorMsg, throwable);
        }

        @Override public Integer getErrorCode() {
            return errorCode;
        }

        @Override public String getErrorMsg() {
            return errorMsg;
        }

        @Override public String getErrorRemark() {
            return errorRemark;
        }

        @Override public ErrorSource getErrorSource() {
            return errorSource;
        }
    }
}
