/*
 * Lazily creates, once per JVM, a connection pool configured from the label.jdbc.* properties,
 * handed out through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * mysql 标签 db 配置
 */
public class LabelConfig extends DataBaseConfig {

    private static LabelConfig instance = null;

    private LabelConfig() {
        super("label");
    }

    public static synchronized LabelConfig getInstance() {
        if (instance == null) {
            instance = new LabelConfig();
        }
        return instance;
    }
}
