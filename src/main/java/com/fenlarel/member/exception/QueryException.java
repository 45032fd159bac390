/*
 * DaoException subtype that adds no state. Its two-argument constructor accepts an Exception cause
 * rather than any Throwable.
 */
package com.fenlarel.member.exception;

public class QueryException extends DaoException {

    public QueryException() {
    }


    public QueryException(String meg) {
        super(meg);
    }

    public QueryException(String meg, Exception exception) {
        super(meg, exception);
    }
}
