package com.fenlarel.member.db.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.config.DataBaseConfig;
import com.fenlarel.member.db.core.config.HbaseDataBaseConfig;
import com.fenlarel.member.utils.DataUtil;
import com.fenlarel.member.utils.JdbcHelper;

import java.util.List;

import javax.sql.DataSource;

import org.apache.hadoop.hbase.client.Connection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static facade that turns a DBType into a DataSource or HBase connection. The catch blocks
 * rethrow unchanged, and since these methods declare no checked exceptions, only unchecked
 * exceptions can pass through them.
 */
public class DBManager {
    private static Logger logger = LoggerFactory.getLogger(DBManager.class.getName());

    public DBManager() {
    }


    private static DataSource getDbDataSource(DBType dbType) {
        DataBaseConfig dataBaseConfig = DataSourceManager.getDataBaseConfig(dbType);
        // Asserts are off unless the JVM enables them. For HBASE or NONE the config is null, and
        // the next line then throws NullPointerException.
        assert dataBaseConfig != null;
        return dataBaseConfig.getDataSource();
    }

    /**
     * 获取hbase connection
     */
    private static Connection getHbaseConnection(DBType dbType) {
        HbaseDataBaseConfig dataBaseConfig = DataSourceManager.getHbaseDataBaseConfig(dbType);
        // For any type other than HBASE the config is null, so the next line throws
        // NullPointerException when asserts are off.
        assert dataBaseConfig != null;
        return dataBaseConfig.getConnection();
    }

    /**
     * 执行查询。如果恰好查询到一行，则返回该行；否则返回null。
     *
     * @param sql    SQL语句，如"select * from users where id=? and username=?"
     * @param params 参数。如[1, "zhangsan"]
     */
    public static JSONObject doQueryJSONObject(DBType dbType, String sql, Object[] params) {
        try {
            DataSource dataSource = getDbDataSource(dbType);
            JSONArray jsonArray = JdbcHelper.doExecuteQuery(dataSource, sql, params);
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            } else if (jsonArray.size() == 1) {
                return jsonArray.getJSONObject(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 执行查询。每行以值数组的形式返回；没有查询到数据时返回null。
     *
     * @param sql    SQL语句，如"select * from users where id=? and username=?"
     * @param params 参数。如[1, "zhangsan"]
     */
    public static JSONArray doQueryJSONArray(DBType dbType, String sql, Object[] params) {
        try {
            DataSource dataSource = getDbDataSource(dbType);
            JSONArray jsonArray = JdbcHelper.doExecuteQuery(dataSource, sql, params);
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (Object o : jsonArray) {
                JSONObject jsonObject = (JSONObject) o;
                // Each row becomes a bare value array in the iteration order of the row object's
                // map. Column names are dropped, so callers must know the position of each column.
                Object[] objects = jsonObject.values().toArray();
                array.add(objects);
            }
            return array;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 查询jsonObject多行
     *
     * @param sql    SQL语句，如"select * from users where id=? and username=?"
     * @param params 参数。如[1, "zhangsan"]
     */
    public static JSONArray doQueryJSONObjectArray(DBType dbType, String sql, Object[] params) {
        try {
            DataSource dataSource = getDbDataSource(dbType);
            // Unlike the two methods above, the result is passed through as is; an empty result is
            // not turned into null here.
            return JdbcHelper.doExecuteQuery(dataSource, sql, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 通用的增删改操作
     *
     * @param sql    SQL语句，如"insert into users(username, password) values(?, ?)"
     * @param params 参数。如[zhangsan", "123456"]
     * @return 影响的记录数
     */
    public static int executeUpdate(DBType dbType, String sql, Object[] params) {
        try {
            DataSource dataSource = getDbDataSource(dbType);
            return JdbcHelper.doExecute(dataSource, sql, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 操作事务的通用增删改sql,需要与连接进行绑定
     */
    public static int executeUpdate(java.sql.Connection conn, String sql, Object[] params) {
        // Runs on the caller's connection, so the statement joins whatever transaction that
        // connection has open.
        try {
            return JdbcHelper.doExecute(conn, sql, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 增加数据，获取数据库自增的主键ID
     *
     * @param sql    要执行的SQL语句
     * @param params 参数列表
     * @return 自增的主键ID
     */
    public static long executeInsertWithGenericKey(DBType dbType, String sql, Object[] params) {
        try {
            DataSource dataSource = getDbDataSource(dbType);
            return JdbcHelper.doInsertWithGenericKey(dataSource, sql, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 增加数据，获取数据库自增的主键ID
     *
     * @param sql    要执行的SQL语句
     * @param params 参数列表
     * @return 自增的主键ID
     */
    public static long executeInsertWithGenericKeyTX(java.sql.Connection conn, String sql, Object[] params) {
        try {
            return JdbcHelper.doInsertWithGenericKeyTX(conn,sql, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 通用的批量增删改操作
     *
     * @param sql            SQL语句
     * @param paramArrayList 参数数组的列表。其中每一条数据都是字符串数组的形式。如[["zhangsan", "123456"], ["lisi" ,"654321"], ..]
     * @return 每条SQL批量执行，所影响的记录数
     */
    public static int[] batchExecute(DBType dbType, String sql, JSONArray paramArrayList) {

        try {
            DataSource dataSource = getDbDataSource(dbType);
            // Each element must itself be an array of parameter values, one array per statement.
            // The result holds one count per array: 3 arrays give an int[3].
            List<Object[]> list = paramArrayList.toJavaList(Object[].class);
            return JdbcHelper.doExecuteBatch(dataSource, sql, list);
        } catch (Exception e) {
            throw e;
        }
    }

    public static int[] batchExecute(java.sql.Connection conn, String sql, JSONArray paramArrayList) {

        try {
            List<Object[]> list = paramArrayList.toJavaList(Object[].class);
            return JdbcHelper.doExecuteBatch(conn, sql, list);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 通用的批量增删改操作,还可以解决批量数据添加用
     *
     * @param sql            SQL语句
     * @param paramArrayList 参数数组的列表。其中每一条数据都是字符串数组的形式。如[["zhangsan", "123456"], ["lisi" ,"654321"], ..]
     * @return 每条SQL批量执行，所影响的记录数
     */
    public static int[] batchExecute(DBType dbType, String sql, List<Object[]> paramArrayList) {

        try {
            DataSource dataSource = getDbDataSource(dbType);
            return JdbcHelper.doExecuteBatch(dataSource, sql, paramArrayList);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 通用的批量增删改操作，有事物效果
     *
     * @param sql            SQL语句
     * @param paramArrayList 参数数组的列表。其中每一条数据都是字符串数组的形式。如[["zhangsan", "123456"], ["lisi" ,"654321"], ..]
     * @return 每条SQL批量执行，所影响的记录数
     */
    public static int[] batchExecute(java.sql.Connection conn, String sql, List<Object[]> paramArrayList) {

        try {
            return JdbcHelper.doExecuteBatch(conn, sql, paramArrayList);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 尚未实现，始终返回null
     *
     * @param sql    SQL语句
     * @param clazz  类型
     */
    public static <T> T doQueryObject(DBType dbType, String sql, Class<T> clazz) {
        return null;
    }

    /**
     * 尚未实现，始终返回null
     *
     * @param sql    SQL语句
     * @param params 参数
     * @param clazz  类型
     */
    public static <T> T doQueryObject(DBType dbType, String sql, Object[] params, Class<T> clazz) {
        return null;
    }

    /**
     * 获取一个连接
     *
     * @param dbType 需要连接的数据库类型
     * @return JDBC连接
     */
    public static java.sql.Connection getConnection(DBType dbType) {
        // Transactional use is getConnection, then startTx, then the Connection overloads of
        // executeTxUpdate, executeUpdate or batchExecute, then commit or rollBack, all on this
        // same connection.
        try {
            DataSource dataSource = getDbDataSource(dbType);
            return JdbcHelper.getConnection(dataSource);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 设置自动提交为假
     *
     * @param conn jdbc 连接
     */
    public static void startTx(java.sql.Connection conn) {
        try {
            DataUtil.startTx(conn);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 进行提交
     *
     * @param conn jdbc 连接
     */
    public static void commit(java.sql.Connection conn) {
        try {
            DataUtil.commit(conn);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 进行回滚
     *
     * @param conn jdbc 连接
     */
    public static void rollBack(java.sql.Connection conn) {
        try {
            DataUtil.rollBack(conn);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param conn   所需要操作的连接
     * @param sql    执行的sql语句
     * @param params 执行参数
     * @return 影响行数
     */
    public static int executeTxUpdate(java.sql.Connection conn, String sql, Object[] params) {
        try {
            return JdbcHelper.doTxExecute(conn, sql, params);
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * 修改
     *
     * @param dbType       数据库类型
     * @param tableName    表名
     * @param rowKey       主键
     * @param columnFamily 列族
     * @param columnName   列名
     * @param data         数据
     */
    public static int executeUpdateHBase(DBType dbType, String tableName, String rowKey,String columnFamily, String columnName, String data) {
        try {
            // A fresh lookup of the HBase connection happens on every call. Only DBType.HBASE
            // yields a connection.
            return JdbcHelper.executeUpdateHBase(getHbaseConnection(dbType), tableName, rowKey, columnFamily,columnName, data);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 删除
     *
     * @param dbType       数据库类型
     * @param tableName    表名
     * @param rowKey       主键
     * @param columnFamily 列族
     * @param columnName   列名
     */
    public static int executeDeleteHBase(DBType dbType, String tableName, String rowKey, String columnFamily, String columnName) {
        try {
            return JdbcHelper.executeDeleteHBase(getHbaseConnection(dbType), tableName, rowKey,columnFamily, columnName);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 删除整行
     * @param dbType  数据库类型
     * @param tableName 表名
     * @param rowKey    主键
     */
    public static int executeDeleteRowHBase(DBType dbType,String tableName,String rowKey) {
        try {
            return JdbcHelper.executeDeleteRowHBase(getHbaseConnection(dbType),tableName,rowKey);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 查询单条数据
     *
     * @param dbType    数据库类型
     * @param tableName 表名
     * @param rowKey    主键
     */
    public static JSONObject doQueryHBaseJSONObject(DBType dbType, String tableName,String rowKey) {
        try {
            JSONArray jsonArray = JdbcHelper.doQueryHBaseJSONObject(getHbaseConnection(dbType), tableName, rowKey);
            // Only element 0 is returned and any further elements are dropped. An empty array
            // throws IndexOutOfBoundsException and a null array throws NullPointerException.
            return (JSONObject) jsonArray.get(0);
        } catch (Exception e) {
           throw e;
        }
    }

    /**
     * 查询指定列
     *
     * @param dbType       数据库类型
     * @param tableName    表名
     * @param rowKey       主键
     * @param columnFamily 列族
     * @param columnName   列名
     */
    public static JSONObject doSpecificQueryHBaseJSONObject(DBType dbType, String tableName, String rowKey, String columnFamily, String columnName) {
        try {
            JSONArray jsonArray = JdbcHelper.doSpecificQueryHBaseJSONObject(getHbaseConnection(dbType), tableName, rowKey, columnFamily, columnName);
            return (JSONObject) jsonArray.get(0);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 模糊查询
     *
     * @param dbType    数据库类型
     * @param tableName 表名
     * @param rowKey    主键
     */
    public static JSONObject doBlurryQueryHBaseJSONObject(DBType dbType, String tableName, String rowKey) {
        try {
            JSONArray jsonArray = JdbcHelper.doBlurryQueryHBaseJSONObject(getHbaseConnection(dbType), tableName, rowKey);
            return (JSONObject) jsonArray.get(0);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 查询所有数据
     *
     * @param dbType    数据库类型
     * @param tableName 表名
     */
    public static JSONObject doQueryAllHBaseJSONObject(DBType dbType, String tableName) {
        try {
            JSONArray jsonArray = JdbcHelper.doQueryAllHBaseJSONObject(getHbaseConnection(dbType), tableName);
            // JdbcHelper returns one element that holds every row of the table, keyed by row key.
            return (JSONObject) jsonArray.get(0);
        } catch (Exception e) {
            throw e;
        }
    }
}
