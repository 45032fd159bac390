/*
 * Subtype of DaoException with the same three constructor forms, letting callers catch insert
 * failures separately.
 */
package com.fenlarel.member.exception;

public class InsertException extends DaoException {

    public InsertException() {
    }


    public InsertException(String meg) {
        super(meg);
    }

    public InsertException(String meg, Exception exception) {
        super(meg, exception);
    }
}
