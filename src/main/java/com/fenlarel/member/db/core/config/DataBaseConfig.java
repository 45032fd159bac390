/*
 * Base for the named database configs. The constructor reads prefix.jdbc.url, prefix.jdbc.username
 * and prefix.jdbc.password through PropertiesConfig and builds one Druid pool, which getDataSource
 * then returns. For example, prefix rds reads rds.jdbc.url, and a missing key gives null.
 */
package com.fenlarel.member.db.core.config;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

/**
 * 数据库配置：按配置前缀读取 url/username/password，建立一个连接池
 */
public abstract class DataBaseConfig {

    private final DruidDataSource dataSource;

    protected DataBaseConfig(String prefix) {
        PropertiesConfig pp = PropertiesConfig.getInstance();
        dataSource = new DruidDataSource();
        dataSource.setUrl(pp.getProperty(prefix + ".jdbc.url"));
        dataSource.setUsername(pp.getProperty(prefix + ".jdbc.username"));
        dataSource.setPassword(pp.getProperty(prefix + ".jdbc.password"));
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
