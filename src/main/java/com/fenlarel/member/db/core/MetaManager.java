/*
 * Loads one table's column metadata from the COMMON database and wraps the rows in a MetaModel.
 * Memoizer can cache the results by table name.
 */
package com.fenlarel.member.db.core;

import com.alibaba.fastjson.JSONArray;
import com.fenlarel.member.db.core.config.DataBaseConfig;
import com.fenlarel.member.utils.JdbcHelper;

import javax.sql.DataSource;

public class MetaManager extends DBManager implements Cache<String, MetaModel> {

    public MetaManager() {
    }

    @Override
    public MetaModel getMetaData(String tableName) {
        DataBaseConfig dataBaseConfig = DataSourceManager.getDataBaseConfig(DBType.COMMON);
        assert dataBaseConfig != null;
        DataSource dataSource = dataBaseConfig.getDataSource();
        // Joins meta_column to meta_table by table name; each result row is one column, carrying
        // column_name, column_type, is_primary_logic and is_primary_phy.
        String sql = "SELECT *from meta_column c INNER JOIN meta_table t ON c.meta_table_id = t.id WHERE t.table_name = ?";
        JSONArray data = JdbcHelper.doExecuteQuery(dataSource, sql, new Object[]{tableName});
        return new MetaModel(data);
    }

}
