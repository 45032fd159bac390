/*
 * Global string values for the logical-delete and valid states, starting as "0" and "1" and
 * replaced by setBaseValue.
 */
package com.fenlarel.member.util;

import com.fenlarel.member.properties.BaseValueProperties;

/**
 * 常用值, 由 BaseValueProperties 设置
 */
public class BaseValueUtil {

    /**
     * 逻辑删除
     */
    public static String DELETE_FLAG = "0";

    /**
     * 有效状态
     */
    public static String VALID_FLAG = "1";

    public static void setBaseValue(BaseValueProperties properties) {
        // Values are copied without checks, so nulls from the properties overwrite the defaults.
        DELETE_FLAG = properties.getDeleteFlag();
        VALID_FLAG = properties.getValidFlag();
    }
}
