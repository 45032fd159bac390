/*
 * Lazily creates, once per JVM, a connection pool configured from the rds.jdbc.* properties,
 * handed out through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * RDS 配置
 */
public class RdsConfig extends DataBaseConfig {

    private static RdsConfig instance = null;

    private RdsConfig() {
        super("rds");
    }

    public static synchronized RdsConfig getInstance() {
        if (instance == null) {
            instance = new RdsConfig();
        }
        return instance;
    }
}
