/*
 * Lazily builds, once per JVM, the single HBase connection set up by HbaseDataBaseConfig. The
 * private constructor forces callers through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * hbase 配置
 */
public class HbaseConfig extends HbaseDataBaseConfig {

    private static HbaseConfig instance = null;

    private HbaseConfig() {
    }

    public static synchronized HbaseConfig getInstance() {
        if (instance == null) {
            instance = new HbaseConfig();
        }
        return instance;
    }
}
