/*
 * Lazily creates, once per JVM, a connection pool configured from the crm_rds.jdbc.* properties,
 * handed out through the synchronized getInstance.
 */
package com.fenlarel.member.db.core.config;

/**
 * CRM RDS 配置
 */
public class CrmRdsConfig extends DataBaseConfig {

    private static CrmRdsConfig instance = null;

    private CrmRdsConfig() {
        super("crm_rds");
    }

    public static synchronized CrmRdsConfig getInstance() {
        if (instance == null) {
            instance = new CrmRdsConfig();
        }
        return instance;
    }
}
