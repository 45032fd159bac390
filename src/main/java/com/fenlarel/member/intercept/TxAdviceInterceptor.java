/*
 * Declares an empty class with no fields or methods.
 */
package com.fenlarel.member.intercept;

public class TxAdviceInterceptor {

}
