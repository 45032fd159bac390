/*
 * Field annotation kept at runtime that marks a field as a spreadsheet column and gives its header
 * name, with index, prefix and suffix settings; ExcelUtil reads only value.
 */
package com.fenlarel.member.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Excel {
    /**
     * excel表头名字
     */
    String value() default "";

    /**
     * 字段在表格中的位置
     */
    int index() default 0;

    /**
     * 固定前缀
     */
    String prefix() default "";

    /**
     * 后缀
     */
    String suffix() default "";
}
