/*
 * Maps a DBType to its configuration singleton. Relational types get a DataBaseConfig, whose
 * DataSource DBManager and MetaManager query. HBASE alone gets an HbaseDataBaseConfig holding the
 * HBase connection. Types with no mapping yield null, which callers guard only with assert.
 */
package com.fenlarel.member.db.core;

import com.fenlarel.member.db.core.config.AdbConfig;
import com.fenlarel.member.db.core.config.CommonConfig;
import com.fenlarel.member.db.core.config.CrmRdsConfig;
import com.fenlarel.member.db.core.config.DataBaseConfig;
import com.fenlarel.member.db.core.config.HbaseConfig;
import com.fenlarel.member.db.core.config.HbaseDataBaseConfig;
import com.fenlarel.member.db.core.config.LabelConfig;
import com.fenlarel.member.db.core.config.MarketConfig;
import com.fenlarel.member.db.core.config.RdsConfig;

public class DataSourceManager {

    /**
     * 获取数据库配置
     *
     * @param dataSourceType 数据库类别
     * @return 数据库配置，未知类别时为null
     */
    static DataBaseConfig getDataBaseConfig(DBType dataSourceType) {
        // Switching on a null dataSourceType throws NullPointerException, because the switch reads
        // the enum's ordinal.
        switch (dataSourceType) {
            case COMMON:
                return CommonConfig.getInstance();
            case LABEL:
                return LabelConfig.getInstance();
            case MARKET:
                return MarketConfig.getInstance();
            case ADB:
                return AdbConfig.getInstance();
            case RDS:
                return RdsConfig.getInstance();
            case CRM_RDS:
                return CrmRdsConfig.getInstance();
            // HBASE and NONE land here and get null; HBASE configuration is reached through
            // getHbaseDataBaseConfig instead.
            default:
                return null;
        }
    }

    /**
     * 获取hbase配置
     *
     * @return hbase配置，非HBASE类别时为null
     */
    public static HbaseDataBaseConfig getHbaseDataBaseConfig(DBType dataSourceType) {
        // Only HBASE maps to an HBase config; every other type, including null, returns null.
        if (dataSourceType == DBType.HBASE) {
            return HbaseConfig.getInstance();
        }
        return null;
    }
}
