package com.fenlarel.member.db.core;

/**
 * 枚举，选择数据库
 */
public enum DBType {
    LABEL,//标签库
    ADB,
    COMMON,//公共库
    MARKET,//营销
    /**
     * HBASE and NONE have no JDBC config in DataSourceManager. HBASE is served by the separate
     * HBase config instead.
     */
    HBASE,
    NONE,
    RDS,
    CRM_RDS
}
