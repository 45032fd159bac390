/*
 * Lazily creates, once per JVM, a connection pool from the common.jdbc.* properties. The private
 * constructor forces callers through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * mysql common db 配置
 */
public class CommonConfig extends DataBaseConfig {

    private static CommonConfig instance = null;

    private CommonConfig() {
        super("common");
    }

    public static synchronized CommonConfig getInstance() {
        if (instance == null) {
            instance = new CommonConfig();
        }
        return instance;
    }
}
