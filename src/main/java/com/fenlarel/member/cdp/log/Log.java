/*
 * Marks a method for runtime audit logging; SysLogAspects reads its describe text and operation
 * type by reflection and publishes them.
 */
package com.fenlarel.member.cdp.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Log {

    /**
     * 操作模块描述
     */
    String describe() default "";

    /**
     * 操作类型
     */
    OperationType operationType() default OperationType.OTHER;


}
