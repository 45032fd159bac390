/*
 * DaoException subtype that adds no state. Its cause constructor takes an Exception rather than
 * any Throwable.
 */
package com.fenlarel.member.exception;

public class UpdateException extends DaoException {

    public UpdateException() {
    }


    public UpdateException(String meg) {
        super(meg);
    }

    public UpdateException(String meg, Exception exception) {
        super(meg, exception);
    }
}
