/*
 * Contract for loading a value by key; MetaManager implements it and Memoizer wraps it.
 */
package com.fenlarel.member.db.core;

public interface Cache<A, V> {
    V getMetaData(A key) throws Exception;
}
