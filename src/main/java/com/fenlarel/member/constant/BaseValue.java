/*
 * Shared constants: integer flags where 0 marks deleted, no or false and 1 marks valid, yes or
 * true, plus the string keys for sort columns and paging parameters.
 */
package com.fenlarel.member.constant;

/**
 * 常用常量
 */
public final class BaseValue {

    /**
     * 删除(作废标志)
     */
    public static final Integer DELETE_FLAG = 0;

    /**
     * 有效标志
     */
    public static final Integer VALID_FLAG = 1;

    /**
     * 否
     */
    public static final Integer NO = 0;

    /**
     * 是
     */
    public static final Integer YES = 1;


    /**
     * 否
     */
    public static final Integer FALSE = 0;
    /**
     * 是
     */
    public static final Integer TRUE = 1;
    /**
     * Key for sort column text, named like PageRequest's sortColumns field.
     */
    public static final String SORT_COLUMNS = "sortColumns";
    /**
     * 分页中当前页码
     */
    public static final String PAGE_NUM = "current";
    /**
     * 分页时页大小
     */
    public static final String PAGE_SIZE = "pageSize";

}
