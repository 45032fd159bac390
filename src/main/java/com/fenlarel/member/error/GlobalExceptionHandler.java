/*
 * Empty marker type; any bean of it stops the default handler being registered.
 */
package com.fenlarel.member.error;

public interface GlobalExceptionHandler {
}
