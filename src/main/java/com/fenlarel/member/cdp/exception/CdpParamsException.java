/*
 * Parameter exception whose code is a source prefix plus the AppErr's small code, logged at error
 * level when it is built. Both constructors go through setErrorInfo. It maps LABEL_CENTER,
 * MARKETING_CENTER and DISPATCH_CENTER to 60100, 60200 and 60300, and any other source to 60500.
 */
package com.fenlarel.member.cdp.exception;

import cn.hutool.core.util.StrUtil;

import com.fenlarel.member.cdp.error.AppErr;
import com.fenlarel.member.exception.ParamsException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义参数异常
 * this.errorCode = 错误来源前缀 + 具体错误码
 */
public class CdpParamsException extends ParamsException {

    private static final Logger log = LoggerFactory.getLogger(CdpParamsException.class);

    private static final long serialVersionUID = -530253915531396282L;

    public CdpParamsException(AppErr errorCode, String errorMsg, Throwable throwable) {
        this.setErrorInfo(errorCode, errorMsg, throwable);
    }

    public CdpParamsException(AppErr errorCode, Throwable throwable) {
        this.setErrorInfo(errorCode, null, throwable);
    }

    private void setErrorInfo(AppErr errorCode, String errorMsg, Throwable throwable) {
        Integer errorCodePrefix = -1;
        switch (errorCode.getErrorSource()) {
            case LABEL_CENTER:
                errorCodePrefix = 60100;
                break;
            case MARKETING_CENTER:
                errorCodePrefix = 60200;
                break;
            case DISPATCH_CENTER:
                errorCodePrefix = 60300;
                break;
            // E.g. a SYSTEM_CENTER source with code 4 gives 60500 + 4 = 60504.
            default:
                errorCodePrefix = 60500;
                break;
        }
        this.errorCode = errorCodePrefix + errorCode.getErrorCode();
        // Uses the throwable's message only when no message was given and a throwable exists;
        // otherwise it keeps the given message, which may be null.
        this.errorMsg = StrUtil.isEmpty(errorMsg) && throwable != null ? throwable.getMessage() : errorMsg;

        // Passing the throwable as the last argument makes SLF4J log its stack trace along with
        // the message.
        log.error("errorSource:[{}] errorCode:[{}] errorMsg:[{}]", errorCode.getErrorSource(), this.errorCode, this.errorMsg, throwable);
    }
}
