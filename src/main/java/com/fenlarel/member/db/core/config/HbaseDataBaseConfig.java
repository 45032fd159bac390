/*
 * Opens one HBase Connection at construction. It starts from HBaseConfiguration defaults and
 * overrides the ZooKeeper quorum and client port with the values from PropertiesConfig, and
 * getConnection returns that connection. A failed connect surfaces as an unchecked DaoException
 * from the constructor. The subclass singleton then stays unset, so the next getInstance tries
 * again.
 */
package com.fenlarel.member.db.core.config;

import com.fenlarel.member.exception.DaoException;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;

/**
 * hbase配置：按 ZooKeeper 地址与端口建立一个连接
 */
public abstract class HbaseDataBaseConfig {

    private static final String QUORUM = "hbase.zookeeper.quorum";

    private static final String CLIENT_PORT = "hbase.zookeeper.property.clientPort";

    private final Connection connection;

    protected HbaseDataBaseConfig() {
        PropertiesConfig pp = PropertiesConfig.getInstance();
        Configuration configuration = HBaseConfiguration.create();
        // Configuration.set rejects a null value, so both keys must be present in
        // member-db.properties or as system properties.
        configuration.set(QUORUM, pp.getProperty(QUORUM));
        configuration.set(CLIENT_PORT, pp.getProperty(CLIENT_PORT));
        try {
            connection = ConnectionFactory.createConnection(configuration);
        } catch (IOException e) {
            throw new DaoException("hbase连接失败", e);
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
