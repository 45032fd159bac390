/*
 * Static helpers that run SQL through a DataSource or a caller's Connection, and basic HBase
 * operations through an HBase Connection. Checked SQLException and IOException are turned into
 * unchecked DaoException. DataSource variants borrow a pooled connection and close it before
 * returning. Connection variants leave it open so callers can group statements in one transaction
 * they commit themselves. SQL rows come back as ordered JSON objects keyed by column label, and
 * HBase results as one object mapping each row key to its family:qualifier cells.
 */
package com.fenlarel.member.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.exception.DaoException;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.sql.DataSource;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * JDBC and HBase helper used by DBManager and MetaManager.
 */
public class JdbcHelper {

    // ---- JDBC ----

    /**
     * 执行查询，每行为一个按列标签(保持列顺序)的JSONObject；无数据时为空数组
     */
    public static JSONArray doExecuteQuery(DataSource dataSource, String sql, Object[] params) {
        // Resources close in reverse order (result set, statement, connection) even when reading a
        // row fails.
        try (java.sql.Connection conn = dataSource.getConnection();
             PreparedStatement ps = prepare(conn, sql, params);
             ResultSet rs = ps.executeQuery()) {
            // Labels honour SQL aliases, so SELECT id AS memberId yields the key memberId.
            ResultSetMetaData metaData = rs.getMetaData();
            int columnCount = metaData.getColumnCount();
            JSONArray rows = new JSONArray();
            while (rs.next()) {
                // true makes the object ordered, keeping SELECT column order; when two columns
                // share a label, the later one's value wins.
                JSONObject row = new JSONObject(true);
                for (int i = 1; i <= columnCount; i++) {
                    // JDBC columns are 1-based, so i runs from 1 to columnCount inclusive.
                    row.put(metaData.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            // The message includes the SQL text but not the parameter values.
            throw new DaoException("Error doing query:" + sql, e);
        }
    }

    /**
     * 执行增删改，连接取自连接池，用完关闭
     */
    public static int doExecute(DataSource dataSource, String sql, Object[] params) {
        try (java.sql.Connection conn = dataSource.getConnection()) {
            // A DaoException thrown by the overload is not a SQLException, so it passes through
            // this catch unwrapped while the connection still closes.
            return doExecute(conn, sql, params);
        } catch (SQLException e) {
            throw new DaoException("Error doing execute:" + sql, e);
        }
    }

    /**
     * 在调用方的连接上执行增删改，连接保持打开
     */
    public static int doExecute(java.sql.Connection conn, String sql, Object[] params) {
        try (PreparedStatement ps = prepare(conn, sql, params)) {
            // Returns the affected row count; an UPDATE matching 3 rows returns 3.
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new DaoException("Error doing execute:" + sql, e);
        }
    }

    /**
     * 事务中的增删改，与doExecute(Connection)相同，加入连接上已开启的事务
     */
    public static int doTxExecute(java.sql.Connection conn, String sql, Object[] params) {
        // No commit or rollback happens here; the transaction on conn belongs to the caller.
        return doExecute(conn, sql, params);
    }

    /**
     * 插入并返回数据库生成的主键，没有生成主键时为0
     */
    public static long doInsertWithGenericKey(DataSource dataSource, String sql, Object[] params) {
        try (java.sql.Connection conn = dataSource.getConnection()) {
            // The borrowed connection closes after the key is read, so the key survives but no
            // transaction spans the call.
            return doInsertWithGenericKeyTX(conn, sql, params);
        } catch (SQLException e) {
            throw new DaoException("Error doing insert:" + sql, e);
        }
    }

    /**
     * 在调用方的连接上插入并返回数据库生成的主键，没有生成主键时为0
     */
    public static long doInsertWithGenericKeyTX(java.sql.Connection conn, String sql, Object[] params) {
        try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            setParams(ps, params);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                // Only the first column of the first generated row is read, so an insert that
                // produces keys 7 and 8 returns 7.
                return keys.next() ? keys.getLong(1) : 0L;
            }
        } catch (SQLException e) {
            throw new DaoException("Error doing insert:" + sql, e);
        }
    }

    /**
     * 批量增删改，连接取自连接池，用完关闭
     */
    public static int[] doExecuteBatch(DataSource dataSource, String sql, List<Object[]> paramList) {
        try (java.sql.Connection conn = dataSource.getConnection()) {
            return doExecuteBatch(conn, sql, paramList);
        } catch (SQLException e) {
            throw new DaoException("Error doing batch:" + sql, e);
        }
    }

    /**
     * 在调用方的连接上批量增删改，连接保持打开
     */
    public static int[] doExecuteBatch(java.sql.Connection conn, String sql, List<Object[]> paramList) {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Each params array becomes one batch entry. A null paramList throws
            // NullPointerException, which the SQLException catch does not wrap.
            for (Object[] params : paramList) {
                setParams(ps, params);
                ps.addBatch();
            }
            // One result per entry in paramList order; a driver may report
            // Statement.SUCCESS_NO_INFO (-2) in place of a count.
            return ps.executeBatch();
        } catch (SQLException e) {
            throw new DaoException("Error doing batch:" + sql, e);
        }
    }

    /**
     * 从连接池获取一个连接，由调用方关闭
     */
    public static java.sql.Connection getConnection(DataSource dataSource) {
        try {
            // The caller must close the returned connection to hand it back to the pool.
            return dataSource.getConnection();
        } catch (SQLException e) {
            throw new DaoException("Error getting connection", e);
        }
    }

    private static PreparedStatement prepare(java.sql.Connection conn, String sql, Object[] params) throws SQLException {
        // The statement is closed here if binding fails, because the caller's try-with-resources
        // only owns it once prepare returns.
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            setParams(ps, params);
        } catch (SQLException e) {
            ps.close();
            throw e;
        }
        return ps;
    }

    private static void setParams(PreparedStatement ps, Object[] params) throws SQLException {
        // A null params array binds nothing, which suits SQL without placeholders.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indices start at 1, so params[0] fills the first placeholder.
                ps.setObject(i + 1, params[i]);
            }
        }
    }

    // ---- HBase ----

    /**
     * 写入一个单元格，值为UTF-8文本，返回写入的单元格数
     */
    public static int executeUpdateHBase(Connection conn, String tableName, String rowKey, String columnFamily, String columnName, String data) {
        // Bytes.toBytes encodes the row key, family, qualifier and value as UTF-8.
        Put put = new Put(Bytes.toBytes(rowKey));
        put.addColumn(Bytes.toBytes(columnFamily), Bytes.toBytes(columnName), Bytes.toBytes(data));
        // The Table handle is opened and closed per call; the Connection passed in stays open.
        try (Table table = conn.getTable(TableName.valueOf(tableName))) {
            table.put(put);
            // Counts the cells in this Put, which is 1 here.
            return put.size();
        } catch (IOException e) {
            throw new DaoException("hbase put error", e);
        }
    }

    /**
     * 删除一行中的一列(所有版本)，返回删除的列数
     */
    public static int executeDeleteHBase(Connection conn, String tableName, String rowKey, String columnFamily, String columnName) {
        Delete delete = new Delete(Bytes.toBytes(rowKey));
        // addColumns removes all versions of the cell, unlike addColumn, which removes only the
        // latest.
        delete.addColumns(Bytes.toBytes(columnFamily), Bytes.toBytes(columnName));
        // One column marker was added, so delete.size() gives 1.
        return deleteHBase(conn, tableName, delete, delete.size());
    }

    /**
     * 删除整行，返回删除的行数
     */
    public static int executeDeleteRowHBase(Connection conn, String tableName, String rowKey) {
        // A Delete with no columns removes the whole row; 1 is returned whether or not the row
        // existed.
        return deleteHBase(conn, tableName, new Delete(Bytes.toBytes(rowKey)), 1);
    }

    private static int deleteHBase(Connection conn, String tableName, Delete delete, int count) {
        try (Table table = conn.getTable(TableName.valueOf(tableName))) {
            table.delete(delete);
            // count is returned as given, because Table.delete reports nothing about what was
            // removed.
            return count;
        } catch (IOException e) {
            throw new DaoException("hbase delete error", e);
        }
    }

    /**
     * 查询一行：[{rowKey:{"family:qualifier":value}}]，无数据时为[{}]
     */
    public static JSONArray doQueryHBaseJSONObject(Connection conn, String tableName, String rowKey) {
        // With no columns set, the Get returns every family and the newest version of each cell.
        return getHBase(conn, tableName, new Get(Bytes.toBytes(rowKey)));
    }

    /**
     * 查询一行中的一列
     */
    public static JSONArray doSpecificQueryHBaseJSONObject(Connection conn, String tableName, String rowKey, String columnFamily, String columnName) {
        // Limits the Get to one family:qualifier; a missing cell gives [{}], just as a missing row
        // does.
        return getHBase(conn, tableName, new Get(Bytes.toBytes(rowKey)).addColumn(Bytes.toBytes(columnFamily), Bytes.toBytes(columnName)));
    }

    /**
     * 按rowKey前缀扫描，所有匹配行放在一个对象中
     */
    public static JSONArray doBlurryQueryHBaseJSONObject(Connection conn, String tableName, String rowKey) {
        // Prefix scan: rowKey user1 matches user1, user10 and user1_a but not user2.
        return scanHBase(conn, tableName, new Scan().setStartStopRowForPrefixScan(Bytes.toBytes(rowKey)));
    }

    /**
     * 扫描全表，所有行放在一个对象中
     */
    public static JSONArray doQueryAllHBaseJSONObject(Connection conn, String tableName) {
        // Collects every row into one in-memory object, so the result grows with the table.
        return scanHBase(conn, tableName, new Scan());
    }

    private static JSONArray getHBase(Connection conn, String tableName, Get get) {
        // One ordered object gathers rows keyed by row key and is then wrapped as the single
        // element of the returned array.
        JSONObject rows = new JSONObject(true);
        try (Table table = conn.getTable(TableName.valueOf(tableName))) {
            putRow(rows, table.get(get));
        } catch (IOException e) {
            throw new DaoException("hbase get error", e);
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(rows);
        return jsonArray;
    }

    private static JSONArray scanHBase(Connection conn, String tableName, Scan scan) {
        JSONObject rows = new JSONObject(true);
        try (Table table = conn.getTable(TableName.valueOf(tableName));
             ResultScanner scanner = table.getScanner(scan)) {
            // Rows arrive in row-key byte order, which the ordered object keeps.
            for (Result result : scanner) {
                putRow(rows, result);
            }
        } catch (IOException e) {
            throw new DaoException("hbase scan error", e);
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(rows);
        return jsonArray;
    }

    private static void putRow(JSONObject rows, Result result) {
        // An empty Result (no such row, or no matching cells) adds nothing, leaving the object
        // empty.
        if (result.isEmpty()) {
            return;
        }
        JSONObject row = new JSONObject(true);
        // Each cell becomes a "family:qualifier" key with its value decoded as UTF-8; family f,
        // qualifier q and value v give "f:q":"v".
        for (Cell cell : result.rawCells()) {
            row.put(Bytes.toString(CellUtil.cloneFamily(cell)) + ":" + Bytes.toString(CellUtil.cloneQualifier(cell)),
                    Bytes.toString(CellUtil.cloneValue(cell)));
        }
        // Row keys are unique within a table, so each row adds one entry.
        rows.put(Bytes.toString(result.getRow()), row);
    }
}
