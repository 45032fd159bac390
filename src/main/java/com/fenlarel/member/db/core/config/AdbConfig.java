/*
 * Lazily creates, once per JVM, a connection pool configured from the adb.jdbc.* properties. The
 * synchronized getInstance makes concurrent first calls build only one.
 */
package com.fenlarel.member.db.core.config;

/**
 * ADB 配置
 */
public class AdbConfig extends DataBaseConfig {

    private static AdbConfig instance = null;

    private AdbConfig() {
        super("adb");
    }

    public static synchronized AdbConfig getInstance() {
        if (instance == null) {
            instance = new AdbConfig();
        }
        return instance;
    }
}
