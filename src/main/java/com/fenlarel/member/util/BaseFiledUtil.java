/*
 * Global mutable names of the common audit, tenant, brand and logical-delete fields. They start as
 * the member entity's property names and are replaced together by setBaseFiled. They are plain
 * statics, so any read before setBaseFiled runs sees the defaults.
 */
package com.fenlarel.member.util;

import com.fenlarel.member.properties.BaseFiledProperties;

/**
 * 基础字段名, 由 BaseFiledProperties 设置
 */
public class BaseFiledUtil {

    public static String DEL_FLAG = "isValid";

    public static String CREATE_USER_FLAG = "createUser";

    public static String CREATE_TIME_FLAG = "createTime";

    public static String UPDATE_TIME_FLAG = "updateTime";

    public static String UPDATE_USER_FLAG = "updateUser";

    public static String TENANT_FLAG = "merchantNo";

    public static String BRAND_CODE_FLAG = "brandCode";

    public static void setBaseFiled(BaseFiledProperties properties) {
        // Each value is copied as given, so a null from the properties replaces the default with
        // null.
        DEL_FLAG = properties.getDelFlag();
        CREATE_USER_FLAG = properties.getCreateUserFlag();
        CREATE_TIME_FLAG = properties.getCreateTimeFlag();
        UPDATE_TIME_FLAG = properties.getUpdateTimeFlag();
        UPDATE_USER_FLAG = properties.getUpdateUserFlag();
        TENANT_FLAG = properties.getTenantFlag();
        BRAND_CODE_FLAG = properties.getBrandCodeFlag();
    }
}
