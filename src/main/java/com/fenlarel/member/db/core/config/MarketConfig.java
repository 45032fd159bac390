/*
 * Lazily creates, once per JVM, a connection pool from the market.jdbc.* properties. The private
 * constructor forces callers through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * mysql market db 配置
 */
public class MarketConfig extends DataBaseConfig {

    private static MarketConfig instance = null;

    private MarketConfig() {
        super("market");
    }

    public static synchronized MarketConfig getInstance() {
        if (instance == null) {
            instance = new MarketConfig();
        }
        return instance;
    }
}
