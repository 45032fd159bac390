/*
 * Subtype of DaoException with the same three constructor forms, letting callers catch delete
 * failures separately.
 */
package com.fenlarel.member.exception;

public class DeleteException extends DaoException {
    public DeleteException() {
    }


    public DeleteException(String meg) {
        super(meg);
    }

    public DeleteException(String meg, Exception exception) {
        super(meg, exception);
    }
}
