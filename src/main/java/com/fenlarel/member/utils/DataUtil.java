/*
 * Builds parameterized SQL text for inserts, selects, counts, updates and deletes from table
 * names, column lists, MetaModel keys and JSON objects, and reads the matching bind values out of
 * JSONObject rows. Every statement uses ? placeholders. Callers must bind values in the order the
 * helpers emit columns: set or insert columns first, then where keys, then the two limit values.
 * Several builders append public-column keys to the passed column list in place. The transaction
 * helpers rethrow SQLException as DaoException, while close only logs it.
 */
package com.fenlarel.member.utils;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.util.JsonUtil;
import com.fenlarel.member.db.core.MetaModel;
import com.fenlarel.member.exception.DaoException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataUtil {
    private static Logger logger = LoggerFactory.getLogger(JdbcHelper.class.getName());


    /**
     * Column names come from metaModel, and any publicColumns keys are appended to that list in
     * place before joining; with columns [Id, Name] and table t the result is "insert into t (
     * id,name) values (?,?)".
     */
    public static String getInsertSql(String table, MetaModel metaModel, JSONObject publicColumns) {
        StringBuilder sb = new StringBuilder();
        List<String> columns = metaModel.getColumns();
        if (publicColumns != null && publicColumns.size() != 0) {
            addPublicColumns(columns, publicColumns);
        }
        sb.append("insert into ").append(table).append(" ( ").append(contactColumn(columns)).append(")")
                .append(" values (").append(contactColumn(columns.size())).append(")");
        return sb.toString();
    }

    public static String getInsertSql(String table, List<String> columns) {
        StringBuilder sb = new StringBuilder();

        sb.append("insert into ").append(table).append(" ( ").append(contactColumn(columns)).append(")")
                .append(" values (").append(contactColumn(columns.size())).append(")");
        return sb.toString();
    }

    /**
     * The caller's columns list gains the publicColumns keys, so reusing the same list for a
     * second call adds them twice; build values with getColumnsValue and then
     * addPublicColumnValues so they line up.
     */
    public static String getInsertSql(String table, List<String> columns, JSONObject publicColumns) {
        StringBuilder sb = new StringBuilder();
        if (publicColumns != null && publicColumns.size() != 0) {
            addPublicColumns(columns, publicColumns);
        }
        sb.append("insert into ").append(table).append(" ( ").append(contactColumn(columns)).append(")")
                .append(" values (").append(contactColumn(columns.size())).append(")");
        return sb.toString();
    }


    /**
     * Always adds a where clause on the physical keys, so the key values are the only parameters;
     * an empty key list leaves just "where 1=1" and selects every row.
     */
    public static String getQuerySql(String table, MetaModel metaModel) {
        StringBuilder sb = new StringBuilder();
        List<String> columns = metaModel.getColumns();
        List<String> phyKeys = metaModel.getPhyKeys();
        sb.append("select ").append(contactColumn(columns)).append(" from ").append(table)
                .append(" where 1=1 ").append(DataUtil.getWhereParamTxt(phyKeys));
        return sb.toString();
    }

    /**
     * columns is inserted verbatim, so it may be "*" or an expression list; the where clause is
     * left out entirely for a null or empty filter.
     */
    public static String getQuerySql(String table, String columns, List<String> filter) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(columns).append(" from ").append(table);
        if (filter != null && filter.size() != 0) {
            sb.append(" where 1=1 ").append(DataUtil.getWhereParamTxt(filter));
        }
        return sb.toString();

    }

    public static String getQuerySql(String table, MetaModel metaModel, List<String> filter) {
        StringBuilder sb = new StringBuilder();
        List<String> columns = metaModel.getColumns();
        sb.append("select ").append(contactColumn(columns)).append(" from ").append(table);
        if (filter != null && filter.size() != 0) {
            sb.append(" where 1=1 ").append(DataUtil.getWhereParamTxt(filter));
        }
        return sb.toString();

    }

    public static String getQuerySqlWithPage(String table, String columns, List<String> filter) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append(columns).append(" from ").append(table);
        if (filter != null && filter.size() != 0) {
            sb.append(" where 1=1 ").append(DataUtil.getWhereParamTxt(filter));
        }
        // In MySQL form the two placeholders take the offset and then the row count, bound after
        // all filter values.
        sb.append(" limit ? , ?");
        return sb.toString();

    }

    public static String getQuerySqlWithPage(String table, MetaModel metaModel, List<String> filter) {
        StringBuilder sb = new StringBuilder();
        List<String> columns = metaModel.getColumns();
        sb.append("select ").append(contactColumn(columns)).append(" from ").append(table);
        if (filter != null && filter.size() != 0) {
            sb.append(" where 1=1 ").append(DataUtil.getWhereParamTxt(filter));
        }
        sb.append(" limit ? , ?");
        return sb.toString();

    }

    /**
     * Appends ordering and paging to an existing query; with no orderParam it falls back to
     * update_time descending and ignores isDesc. Example: sql "select * from t", orderParam
     * "name", isDesc true gives "select * from t order by name DESC  limit ? , ?".
     */
    public static String contactQueryPage(String sql, String orderParam, boolean isDesc) {
        StringBuilder sb = new StringBuilder(sql);
        if (!StringUtils.isEmpty(orderParam)) {
            sb.append(" order by ").append(orderParam);
            if (isDesc) {
                sb.append(" DESC ");
            }
        } else {
            sb.append(" order by ").append(" update_time ").append(" DESC ");
        }
        sb.append(" limit ? , ?");
        return sb.toString();
    }


    /**
     * Turns a select into a count query by keeping everything from the first top-level from
     * keyword, so a from inside a subquery is skipped. Example: "select a, (select max(x) from y)
     * m from t where k=1" gives "select count(*) as total from t where k=1".
     */
    public static String replaceCount(String sql) {
        //get end substring: from the first word "from" outside brackets
        Matcher matcher = Pattern.compile("(?i)\\bfrom\\b|[()]").matcher(sql);
        // depth counts parentheses opened and not yet closed; a from match only counts when depth
        // is 0.
        int depth = 0;
        while (matcher.find()) {
            if ("(".equals(matcher.group())) {
                depth++;
            } else if (")".equals(matcher.group())) {
                depth--;
            } else if (depth == 0) {
                return "select count(*) as total " + sql.substring(matcher.start());
            }
        }
        // When no top-level from is found, the whole statement is wrapped as a derived table
        // aliased t.
        return "select count(*) as total from (" + sql + ") t";
    }


    public static String getTotal(String table, List<String> filter) {
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) as total ").append(" from ").append(table);
        if (filter != null && filter.size() != 0) {
            sb.append(" where 1=1 ").append(DataUtil.getWhereParamTxt(filter));
        }
        return sb.toString();
    }

    /**
     * The set list comes first and the physical-key where list second, so bind column values and
     * then key values. Example: columns [name] and keys [id] give "update t set name= ?  where 1=1
     * and id= ? ". Public column keys are added to the caller's columns list.
     */
    public static String getUpdateSql(String table, List<String> columns, MetaModel metaModel, JSONObject publicColumns) {
        StringBuilder sb = new StringBuilder();
        if (publicColumns != null && publicColumns.size() != 0) {
            addPublicColumns(columns, publicColumns);
        }
        List<String> phyKeys = metaModel.getPhyKeys();
        sb.append("update ").append(table).append(" set ").append(DataUtil.getSqlFieldWithObject(columns)).append(" where 1=1 ")
                .append(DataUtil.getWhereParamTxt(phyKeys));
        return sb.toString();
    }

    public static String getUpdateSql(String table, List<String> columns, List<String> whereParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(table).append(" set ").append(DataUtil.getSqlFieldWithObject(columns)).append(" where 1=1 ")
                .append(DataUtil.getWhereParamTxt(whereParams));
        return sb.toString();
    }


    /**
     * With an empty key list the statement becomes "delete from t where 1=1", which matches every
     * row.
     */
    public static String getDeleteSql(String table, MetaModel metaModel) {
        StringBuilder sb = new StringBuilder();
        List<String> phyKeys = metaModel.getPhyKeys();
        sb.append("delete from ").append(table).append(" where 1=1 ").append(DataUtil.getWhereParamTxt(phyKeys));
        return sb.toString();
    }

    public static String getDeleteSql(String table, List<String> whereParam) {
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(table).append(" where 1=1 ").append(DataUtil.getWhereParamTxt(whereParam));
        return sb.toString();
    }


    /**
     * Returns null when the object itself is null; fastjson also returns null for a missing key
     * and converts non-string values to text.
     */
    public static String getValue(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.getString(key);
    }

    public static JSONObject getData(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.getJSONObject(key);
    }

    /**
     * Values are taken in logicKeys order so they line up with placeholders built from the same
     * list; a missing key adds null rather than shortening the list.
     */
    public static List<String> getLogicKeyValues(MetaModel metaModel, JSONObject data) {
        List<String> logicKeys = metaModel.getLogicKeys();
        List<String> logicKeyValues = new ArrayList<>();
        for (String logicKey : logicKeys) {
            String value = data.getString(logicKey);
            logicKeyValues.add(value);
        }
        return logicKeyValues;
    }


    public static List<String> getPhyKeyValues(MetaModel metaModel, JSONObject data) {
        List<String> phyKeys = metaModel.getPhyKeys();
        List<String> phyKeyValues = new ArrayList<>();
        for (String phyKey : phyKeys) {
            String value = data.getString(phyKey);
            phyKeyValues.add(value);
        }
        return phyKeyValues;
    }

    /**
     * Every value is read as a string, so numbers and dates are bound as text; the order follows
     * columns, matching the placeholders from contactColumn.
     */
    public static List<Object> getColumnsValue(List<String> columns, JSONObject data) {
        List<Object> columnsValues = new ArrayList<>();
        for (String column : columns) {
            String value = data.getString(column);
            columnsValues.add(value);
        }
        return columnsValues;
    }

    public static List<Object> getColumnsValue(MetaModel metaModel, JSONObject data) {
        List<String> columns = metaModel.getColumns();
        List<Object> columnsValues = new ArrayList<>();
        for (String column : columns) {
            String value = data.getString(column);
            columnsValues.add(value);
        }
        return columnsValues;
    }


    /**
     * Names are lowercased and comma-joined; an empty list makes lastIndexOf return -1, and
     * substring then throws StringIndexOutOfBoundsException.
     */
    public static String contactColumn(List<String> columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            sb.append(column.toLowerCase()).append(",");
        }
        return sb.substring(0, sb.lastIndexOf(","));
    }

    /**
     * Produces size placeholders, for example "?,?,?" for 3; a size of 0 throws in the same way as
     * an empty column list.
     */
    public static String contactColumn(int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append("?").append(",");
        }
        return sb.substring(0, sb.lastIndexOf(","));
    }

    /**
     * Each name becomes " and name= ? " without lowercasing, so ["id","type"] gives " and id= ?
     * and type= ? "; an empty list yields an empty string, leaving only the 1=1 condition.
     */
    public static String getWhereParamTxt(List<String> whereCondition) {

        StringBuilder sb = new StringBuilder();
        for (String item : whereCondition) {
            sb.append(" and ").append(item).append("= ? ");
        }
        return sb.toString();
    }

    /**
     * Splits a comma-separated field list; items are not trimmed, so a space after a comma stays
     * in the SQL.
     */
    public static String getWhereParamTxt(String whereCondition) {
        StringBuilder condition = new StringBuilder();
        for (String item : whereCondition.split(",")) {
            condition.append(" and ").append(item).append("= ? ");
        }
        return condition.toString();
    }

    /**
     * Builds the set list "a= ? ,b= ? " and cuts off the trailing comma; an empty list throws as
     * in contactColumn.
     */
    public static String getSqlFieldWithObject(List<String> columns) {

        StringBuilder sb = new StringBuilder();
        for (String item : columns) {
            sb.append(item.toLowerCase()).append("= ? ,");
        }
        return sb.substring(0, sb.lastIndexOf(","));

    }

    /**
     * Field order follows the JSONObject's keySet iteration, so values must be bound by iterating
     * the same object.
     */
    public static String getSqlFieldWithObject(JSONObject jsonObject) {
        StringBuilder sql = new StringBuilder();
        for (String item : jsonObject.keySet()) {
            sql.append(item.toLowerCase()).append("= ? ,");
        }
        return sql.substring(0, sql.lastIndexOf(","));
    }


    /**
     * This and addPublicColumnValues walk the same keySet, so names and values pair up only when
     * both run on the same unchanged object.
     */
    public static void addPublicColumns(List<String> columns, JSONObject publicColumns) {
        if (publicColumns != null) {
            Set<String> keySet = publicColumns.keySet();
            columns.addAll(keySet);
        }
    }

    public static void addPublicColumnValues(List<Object> columnValues, JSONObject publicColumns) {
        if (publicColumns != null) {
            Set<String> keySet = publicColumns.keySet();
            for (String key : keySet) {
                columnValues.add(publicColumns.getString(key));
            }
        }
    }

    /**
     * Removes table_name from the caller's object before building, so it does not become a set
     * field; the result uses MySQL's "insert into t set a= ? ,b= ? " form.
     */
    public static String getSqlForInsert(JSONObject jsonObject) {
        String tableName = JsonUtil.getItemValue(jsonObject, "table_name");
        jsonObject.remove("table_name");
        return "insert into " + tableName + " set " + getSqlFieldWithObject(jsonObject);
    }

    /**
     * whereConditionFields is a comma-separated list; bind the remaining JSON fields first, then
     * the where values in the listed order.
     */
    public static String getSqlForUpdate(JSONObject jsonObject, String whereConditionFields) {
        String tableName = JsonUtil.getItemValue(jsonObject, "table_name");
        jsonObject.remove("table_name");
        return "update " + tableName + " set " + getSqlFieldWithObject(jsonObject) + " where 1=1 "
                + getWhereParamTxt(whereConditionFields);
    }


    /**
     * Turns off auto-commit so later statements on conn stay pending until commit or rollBack;
     * DaoException must be unchecked, since these methods declare no throws clause.
     */
    public static void startTx(Connection conn) {
        try {
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            logger.error("Error starting tx", e);
            throw new DaoException("Error starting tx", e);
        }
    }

    public static void commit(Connection conn) {
        try {
            conn.commit();
        } catch (SQLException e) {
            logger.error("Error committing tx", e);
            throw new DaoException("Error committing tx", e);
        }
    }

    public static void rollBack(Connection conn) {
        try {
            conn.rollback();
        } catch (SQLException e) {
            logger.error("Error rollbacking tx", e);
            throw new DaoException("Error rollbacking tx", e);
        }
    }

    /**
     * Skips a null connection and only logs a failure, so it can run in a finally block without
     * replacing an exception already in flight.
     */
    public static void close(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                logger.error("Error closing connection", e);
            }
        }
    }


}
