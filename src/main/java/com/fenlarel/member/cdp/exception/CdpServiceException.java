/*
 * Service exception built the same way as the parameter one, but with prefixes 50100, 50200 and
 * 50300 for the label, marketing and dispatch sources, and 50500 for any other. Each construction
 * logs at error level, so creating one writes to the log even if it is never thrown.
 */
package com.fenlarel.member.cdp.exception;

import cn.hutool.core.util.StrUtil;

import com.fenlarel.member.cdp.error.AppErr;
import com.fenlarel.member.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdpServiceException extends ServiceException {

    private static final Logger log = LoggerFactory.getLogger(CdpServiceException.class);

    private static final long serialVersionUID = -9195839961888070076L;

    public CdpServiceException(AppErr errorCode, String errorMsg, Throwable throwable) {
        this.setErrorInfo(errorCode, errorMsg, throwable);
    }

    public CdpServiceException(AppErr errorCode, Throwable throwable) {
        this.setErrorInfo(errorCode, null, throwable);
    }

    private void setErrorInfo(AppErr errorCode, String errorMsg, Throwable throwable) {
        Integer errorCodePrefix = -1;
        switch (errorCode.getErrorSource()) {
            case LABEL_CENTER:
                errorCodePrefix = 50100;
                break;
            case MARKETING_CENTER:
                errorCodePrefix = 50200;
                break;
            case DISPATCH_CENTER:
                errorCodePrefix = 50300;
                break;
            // E.g. a NONE source with code 3 gives 50500 + 3 = 50503, while Marketing.SERVICE_ERR
            // takes the 50200 branch above and becomes 50203.
            default:
                errorCodePrefix = 50500;
                break;
        }
        this.errorCode = errorCodePrefix + errorCode.getErrorCode();
        // Uses the throwable's message only when no message was given and a throwable exists;
        // otherwise it keeps the given message, which may be null.
        this.errorMsg = StrUtil.isEmpty(errorMsg) && throwable != null ? throwable.getMessage() : errorMsg;

        // Also logs the AppErr's remark, unlike the parameter exception, and passes the throwable
        // last so SLF4J prints its stack trace.
        log.error("========================================> errorSource:[{}] errorCode:[{}] errorCodeRemark:[{}] errorMsg:[{}]",
            errorCode.getErrorSource(), this.errorCode, errorCode.getErrorRemark(), this.errorMsg, throwable);
    }
}
