/*
 * Unchecked data-access error that keeps ErrorException's default error code 50001 and only
 * forwards the message and cause.
 */
package com.fenlarel.member.exception;

/**
 * 数据访问异常
 */
public class DaoException extends ErrorException {

    public DaoException() {
    }

    public DaoException(String meg) {
        super(meg);
    }

    public DaoException(String meg, Throwable cause) {
        super(meg, cause);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }
}
