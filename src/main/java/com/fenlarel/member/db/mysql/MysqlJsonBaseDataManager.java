/*
 * Turns JSON objects into SQL reads and writes: each call takes a table name plus a JSONObject of
 * column values or filters, builds SQL through DataUtil, and runs it through DBManager against the
 * database type fixed at construction. Calls that need the table's physical keys first load a
 * MetaModel through a new MetaManager. Column lists come from the JSON key sets, and the bound
 * values are gathered by walking that same key list, so the SQL and its parameters stay aligned.
 * Inserts and updates first stamp audit columns into the caller's own object, changing it. Most
 * methods log the SQL built so far and rethrow failures wrapped as Query, Insert, Update, Delete
 * or DaoException. The Connection-taking overloads run on the caller's connection, so startTx,
 * commit and rollback can group several of them into one transaction.
 */
package com.fenlarel.member.db.mysql;

import cn.hutool.core.date.format.FastDateFormat;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.DBManager;
import com.fenlarel.member.db.core.DBType;
import com.fenlarel.member.db.core.MetaManager;
import com.fenlarel.member.db.core.MetaModel;
import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.DeleteException;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.QueryException;
import com.fenlarel.member.exception.UpdateException;
import com.fenlarel.member.utils.DataUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-call state in fields; each method builds its own MetaManager, so this class caches
 * no table metadata between calls.
 */
public class MysqlJsonBaseDataManager implements MysqlJsonRepository {

    private static Logger logger = LoggerFactory.getLogger(MysqlJsonBaseDataManager.class.getName());
    /**
     * Selects the datasource DBManager uses in every method that takes no Connection; NONE is only
     * the field default, and the constructor replaces it.
     */
    private DBType currentDBType = DBType.NONE;

    public MysqlJsonBaseDataManager(DBType dbType) {
        currentDBType = dbType;
    }

    @Override
    public JSONObject query(JSONObject jsonObject) throws QueryException {

        // Each short overload like this one fills in CheckLevel.NONE and delegates to the full
        // form, so all validation and error wrapping happen in that one method.
        return query(jsonObject, CheckLevel.NONE);
    }

    @Override
    public JSONObject query(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException {

        // Unwraps an envelope of the form {"table": name, "data": {...}} and passes its two parts
        // to the table-based overload.
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return query(table, data, checkLevel);
    }

    @Override
    public JSONObject query(String tableName, JSONObject data) throws QueryException {
        return query(tableName, data, CheckLevel.NONE);
    }

    @Override
    public JSONObject query(String tableName, JSONObject data, CheckLevel checkLevel) throws QueryException {
        // Starts as null so that a failure before the SQL is built is logged and reported as
        // "null" instead of a partial statement.
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new QueryException("Error table is null");
            }

            if (data == null) {
                throw new QueryException("Error data is null");
            }

            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            check(tableName, data, checkLevel);

            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            sql = DataUtil.getQuerySql(tableName, metaModel);

            return DBManager.doQueryJSONObject(currentDBType, sql, phyKeyValues.toArray());
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONArray queryJsonArray(JSONObject jsonObject) throws QueryException {

        return queryJsonArray(jsonObject, CheckLevel.NONE);
    }

    @Override
    public JSONArray queryJsonArray(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException {

        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return queryJsonArray(table, data, checkLevel);
    }

    @Override
    public JSONArray queryJsonArray(String tableName, JSONObject data) throws QueryException {
        return queryJsonArray(tableName, data, CheckLevel.NONE);
    }

    @Override
    public JSONArray queryJsonArray(String tableName, JSONObject data, CheckLevel checkLevel) throws QueryException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new QueryException("Error table is null");
            }

            if (data == null) {
                throw new QueryException("Error data is null");
            }

            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            check(tableName, data, checkLevel);

            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            sql = DataUtil.getQuerySql(tableName, metaModel);

            return DBManager.doQueryJSONObjectArray(currentDBType, sql, phyKeyValues.toArray());
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONArray queryJsonArray(String tableName, String columns, JSONObject filter, CheckLevel checkLevel) throws QueryException {

        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new QueryException("Error table is null");
            }

            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            // check does not read the filter, so calling it before the null test below is harmless
            // for a null filter.
            check(tableName, filter, checkLevel);
            // With no filter there is no WHERE list and no parameters, so the query returns the
            // whole table.
            if (filter == null || filter.size() == 0) {
                if (!StringUtils.isEmpty(columns)) {
                    sql = DataUtil.getQuerySql(tableName, columns, null);
                } else {
                    sql = DataUtil.getQuerySql(tableName, metaModel, null);
                }
                return DBManager.doQueryJSONObjectArray(currentDBType, sql, null);
            }
            Set<String> keySet = filter.keySet();
            // The key set is copied into one list that drives both the bound values here and the
            // SQL built below, which keeps placeholder order and value order the same.
            List<String> filters = new ArrayList<>(keySet);
            ArrayList<Object> values = new ArrayList<>();
            String value;
            for (String key : filters) {
                // Values are read with getString, so each is bound as text; for example a filter
                // {"status": 1} binds the string "1".
                value = filter.getString(key);
                values.add(value);
            }
            if (!StringUtils.isEmpty(columns)) {
                sql = DataUtil.getQuerySql(tableName, columns, filters);
            } else {
                sql = DataUtil.getQuerySql(tableName, metaModel, filters);
            }

            return DBManager.doQueryJSONObjectArray(currentDBType, sql, values.toArray());
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONObject queryJsonObject(String tableName, String columns, JSONObject filter, CheckLevel checkLevel) throws QueryException {
        // Returns null when no row matches and throws DaoException when more than one does; that
        // exception comes from this method itself and is not wrapped or logged.
        JSONArray jsonArray = queryJsonArray(tableName, columns, filter, checkLevel);
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (jsonArray.size() != 1) {
            throw new DaoException("Error Incorrect result size");
        }
        return jsonArray.getJSONObject(0);
    }

    @Override
    public JSONArray queryPage(String tableName, JSONObject filter, String columns, CheckLevel checkLevel, int pageNum, int pageSize) {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new QueryException("Error table is null");
            }

            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            check(tableName, filter, checkLevel);

            String value;
            ArrayList<Object> values = new ArrayList<>();
            ArrayList<String> filters = null;
            // A null or empty filter leaves filters as null, so the paging SQL is built without a
            // WHERE list and only the two paging values are bound.
            if (filter != null && filter.size() != 0) {
                Set<String> keySet = filter.keySet();
                filters = new ArrayList<>(keySet);
                for (String key : filters) {
                    value = filter.getString(key);
                    values.add(value);
                }
            }
            int start = (pageNum - 1) * pageSize;
            // The offset and page size are appended after the filter values, so the paging SQL
            // must place its two paging placeholders after the filter placeholders.
            values.add(start);
            values.add(pageSize);

            if (!StringUtils.isEmpty(columns)) {
                sql = DataUtil.getQuerySqlWithPage(tableName, columns, filters);
            } else {
                sql = DataUtil.getQuerySqlWithPage(tableName, metaModel, filters);
            }

            return DBManager.doQueryJSONObjectArray(currentDBType, sql, values.toArray());
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public int getTotalCount(String tableName, JSONObject filter) {
        List<Object> values = new ArrayList<>();
        String value;
        List<String> filters = null;
        if (filter != null && filter.size() != 0) {
            Set<String> keySet = filter.keySet();
            filters = new ArrayList<>(keySet);
            for (String key : filters) {
                value = filter.getString(key);
                values.add(value);
            }
        }

        String sql = DataUtil.getTotal(tableName, filters);

        JSONArray jsonArray = DBManager.doQueryJSONObjectArray(currentDBType, sql, values.toArray());
        int total = 0;
        // Reads the count from a result column named total; an empty result gives 0.
        if (jsonArray.size() > 0) {
            total = jsonArray.getJSONObject(0).getInteger("total");
        }
        return total;
    }

    @Override
    public int[] batchUpdate(String tableName, JSONArray dataArray, CheckLevel checkLevel) {

        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (dataArray == null) {
                throw new InsertException("Error data is null");
            }

            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            ArrayList<Object[]> paramArrayList = new ArrayList<>();
            // Each element is cast to JSONObject; a non-object element fails with
            // ClassCastException, which ends up wrapped in UpdateException.
            for (Object o : dataArray) {
                JSONObject obj = (JSONObject) o;
                check(tableName, obj, checkLevel);
                addUpdateObjCommonColumn(obj);
                Set<String> set = obj.keySet();
                ArrayList<String> columns = new ArrayList<>(set);
                ArrayList<Object> columnsValue = new ArrayList<>();

                List<String> phyKeys = metaModel.getPhyKeys();
                // Key columns are removed from the SET list because their values are appended
                // afterwards for the WHERE part.
                columns.removeAll(phyKeys);
                for (String column : columns) {
                    columnsValue.add(obj.get(column));
                }
                List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, obj);
                columnsValue.addAll(phyKeyValues);
                paramArrayList.add(columnsValue.toArray());
            }
            // Row 0 was already stamped in the loop, so this second stamping adds no keys and its
            // column list matches the one used for the parameters.
            JSONObject jsonObject = dataArray.getJSONObject(0);
            addUpdateObjCommonColumn(jsonObject);
            ArrayList<String> columns = new ArrayList<>(jsonObject.keySet());
            columns.removeAll(metaModel.getPhyKeys());
            sql = DataUtil.getUpdateSql(tableName, columns, metaModel, null);
            return DBManager.batchExecute(currentDBType, sql, paramArrayList);
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public int[] batchUpdate(String tableName, JSONArray dataArray, JSONArray filterArray, CheckLevel checkLevel) {

        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (dataArray == null) {
                throw new InsertException("Error data is null");
            }

            ArrayList<Object[]> paramArrayList = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject obj = dataArray.getJSONObject(i);
                check(tableName, obj, checkLevel);
                addUpdateObjCommonColumn(obj);
                Set<String> set = obj.keySet();
                ArrayList<String> columns = new ArrayList<>(set);
                ArrayList<Object> columnsValue = new ArrayList<>();

                // No physical keys are removed here, so any key column present in the data is also
                // written in the SET part.
                for (String column : columns) {
                    columnsValue.add(obj.get(column));
                }

                JSONObject filter = filterArray.getJSONObject(i);
                // values() of the same JSONObject follows the same order as its keySet(), which is
                // what lines these values up with the filter key list used for the SQL.
                columnsValue.addAll(filter.values());
                paramArrayList.add(columnsValue.toArray());
            }
            JSONObject jsonObject = dataArray.getJSONObject(0);
            JSONObject filterObj = filterArray.getJSONObject(0);
            addUpdateObjCommonColumn(jsonObject);
            ArrayList<String> columns = new ArrayList<>(jsonObject.keySet());
            ArrayList<String> filter = new ArrayList<>(filterObj.keySet());
            sql = DataUtil.getUpdateSql(tableName, columns, filter);
            return DBManager.batchExecute(currentDBType, sql, paramArrayList);
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public JSONArray executeQuery(String sql) throws QueryException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new QueryException("Error sql is null");
            }

            return DBManager.doQueryJSONObjectArray(currentDBType, sql, null);
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONArray executeQuery(String sql, Object[] paramArray) throws QueryException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new QueryException("Error sql is null");
            }
            return DBManager.doQueryJSONObjectArray(currentDBType, sql, paramArray);
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONObject executeQueryForObject(String sql) throws QueryException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new QueryException("Error sql is null");
            }

            return DBManager.doQueryJSONObject(currentDBType, sql, null);

        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONObject executeQueryForObject(String sql, Object[] paramArray) throws QueryException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new QueryException("Error sql is null");
            }

            return DBManager.doQueryJSONObject(currentDBType, sql, paramArray);

        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public int executeSql(String sql) throws DaoException {

        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }

            return DBManager.executeUpdate(currentDBType, sql, null);
        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public int executeSql(String sql, Object[] paramArray) throws DaoException {

        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }

            return DBManager.executeUpdate(currentDBType, sql, paramArray);
        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public int executeSql(Connection conn, String sql, Object[] paramArray) throws DaoException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }

            return DBManager.executeUpdate(conn, sql, paramArray);

        } catch (Exception e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public long executeInsertWithGenericKey(String sql) throws DaoException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }
            return DBManager.executeInsertWithGenericKey(currentDBType, sql, null);
        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public long executeInsertWithGenericKey(String sql, Object[] paramArray) throws DaoException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }
            return DBManager.executeInsertWithGenericKey(currentDBType, sql, paramArray);
        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public long insertWithGenericKey(String tableName, JSONObject data, CheckLevel checkLevel) throws DaoException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addInsertObjCommonColumn(data);
            List<String> columns = new ArrayList<>(data.keySet());
            List<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            sql = DataUtil.getInsertSql(tableName, columns);
            return DBManager.executeInsertWithGenericKey(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public long insertWithGenericKey(Connection conn, String tableName, JSONObject data, CheckLevel checkLevel) throws DaoException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addInsertObjCommonColumn(data);
            List<String> columns = new ArrayList<>(data.keySet());
            List<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            sql = DataUtil.getInsertSql(tableName, columns);
            return DBManager.executeInsertWithGenericKeyTX(conn, sql, columnsValue.toArray());

        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public JSONObject queryPageForJson(String sql, String orderParam, boolean isDesc, int pageNum, int pageSize)
            throws DaoException {
        return queryPageForJson(sql, null, orderParam, isDesc, pageNum, pageSize);
    }

    @Override
    public JSONObject queryPageForJson(String sql, Object[] paramArray, String orderParam, boolean isDesc, int pageNum, int pageSize)
            throws DaoException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }

            ArrayList<Object> values = new ArrayList<>();
            String countSql = DataUtil.replaceCount(sql);
            JSONArray countRs;
            // Both branches run the count query; an empty or null paramArray is sent as null so no
            // parameters are bound.
            if (paramArray != null && paramArray.length > 0) {

                countRs = DBManager.doQueryJSONObjectArray(currentDBType, countSql, paramArray);
            } else {
                countRs = DBManager.doQueryJSONObjectArray(currentDBType, countSql, null);
            }

            int total = 0;
            // totalPage stays 1 only when the count query returns no row at all.
            int totalPage = 1;
            if (countRs.size() > 0) {
                total = countRs.getJSONObject(0).getInteger("total");
                // This is ceiling division. A total of 45 with pageSize 20 gives (45 + 19) / 20 =
                // 3 pages, and a total of 0 gives 0 pages. pageSize must be positive, since 0
                // makes this division throw ArithmeticException, which the DaoException-only catch
                // does not handle.
                totalPage = (total + pageSize - 1) / pageSize;
            }

            if (paramArray != null && paramArray.length > 0) {
                Collections.addAll(values, paramArray);
            }

            // The offset follows the same 1-based page rule as queryPage: for example page 2 of
            // size 10 starts at row 10.
            int start = (pageNum - 1) * pageSize;
            values.add(start);
            values.add(pageSize);

            String pageSql = DataUtil.contactQueryPage(sql, orderParam, isDesc);

            JSONArray jsonArray = DBManager.doQueryJSONObjectArray(currentDBType, pageSql, values.toArray());

            // Returns {"pagination": {current, page_size, total, total_page}, "list": rows}, where
            // current echoes the requested pageNum as given.
            JSONObject data = new JSONObject();
            JSONObject pagination = new JSONObject();
            pagination.put("current", pageNum);
            pagination.put("page_size", pageSize);
            pagination.put("total", total);
            pagination.put("total_page", totalPage);

            data.put("pagination", pagination);
            data.put("list", jsonArray);

            return data;

        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }
    }

    @Override
    public int update(String tableName, JSONObject data, JSONObject filter, CheckLevel checkLevel) throws UpdateException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addUpdateObjCommonColumn(data);
            Set<String> keySet = data.keySet();
            ArrayList<String> columns = new ArrayList<>(keySet);

            ArrayList<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            // filter is dereferenced without a null check; a null filter raises
            // NullPointerException, which the catch below wraps in UpdateException.
            ArrayList<String> whereParam = new ArrayList<>(filter.keySet());
            ArrayList<Object> values = new ArrayList<>();
            for (String key : whereParam) {
                values.add(filter.get(key));
            }
            columnsValue.addAll(values);

            sql = DataUtil.getUpdateSql(tableName, columns, whereParam);
            return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public int update(Connection conn, String tableName, JSONObject data, JSONObject filter, CheckLevel checkLevel) throws UpdateException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addUpdateObjCommonColumn(data);
            Set<String> keySet = data.keySet();
            ArrayList<String> columns = new ArrayList<>(keySet);
            ArrayList<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            ArrayList<String> whereParam = new ArrayList<>(filter.keySet());
            ArrayList<Object> values = new ArrayList<>();
            for (String key : whereParam) {
                values.add(filter.get(key));
            }
            columnsValue.addAll(values);
            sql = DataUtil.getUpdateSql(tableName, columns, whereParam);
            // A statement for the SQL is prepared on conn and closed at once before DBManager runs
            // it, so an SQLException at that point ends in UpdateException before any row changes.
            conn.prepareStatement(sql).close();
            return DBManager.executeUpdate(conn, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public int insert(JSONObject jsonObject) throws InsertException {

        return insert(jsonObject, CheckLevel.NONE);
    }

    @Override
    public int insert(JSONObject jsonObject, CheckLevel checkLevel) throws InsertException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return insert(table, data, checkLevel);
    }

    @Override
    public int[] insertBatch(String tableName, JSONArray dataArray, CheckLevel checkLevel) throws InsertException {

        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }
            if (dataArray == null) {
                throw new InsertException("Error data is null");
            }
            ArrayList<Object[]> paramArrayList = new ArrayList<>();
            for (Object o : dataArray) {
                JSONObject obj = (JSONObject) o;
                check(tableName, obj, checkLevel);
                addInsertObjCommonColumn(obj);
                Set<String> set = obj.keySet();
                ArrayList<String> columns = new ArrayList<>(set);
                ArrayList<Object> columnsValue = new ArrayList<>();

                for (String column : columns) {
                    columnsValue.add(obj.get(column));
                }
                paramArrayList.add(columnsValue.toArray());
            }
            // Re-stamping row 0 adds nothing, because the loop above already filled its audit
            // columns.
            JSONObject jsonObject = dataArray.getJSONObject(0);
            addInsertObjCommonColumn(jsonObject);
            ArrayList<String> columns = new ArrayList<>(jsonObject.keySet());
            sql = DataUtil.getInsertSql(tableName, columns);
            return DBManager.batchExecute(currentDBType, sql, paramArrayList);
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public int[] insertBatch(Connection conn, String tableName, JSONArray dataArray, CheckLevel checkLevel) throws InsertException {

        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }
            if (dataArray == null) {
                throw new InsertException("Error data is null");
            }

            ArrayList<Object[]> paramArrayList = new ArrayList<>();
            for (Object o : dataArray) {
                JSONObject obj = (JSONObject) o;
                check(tableName, obj, checkLevel);
                addInsertObjCommonColumn(obj);
                Set<String> set = obj.keySet();
                ArrayList<String> columns = new ArrayList<>(set);
                ArrayList<Object> columnsValue = new ArrayList<>();

                for (String column : columns) {
                    columnsValue.add(obj.get(column));
                }
                paramArrayList.add(columnsValue.toArray());
            }
            JSONObject jsonObject = dataArray.getJSONObject(0);
            addInsertObjCommonColumn(jsonObject);
            ArrayList<String> columns = new ArrayList<>(jsonObject.keySet());
            sql = DataUtil.getInsertSql(tableName, columns);
            conn.prepareStatement(sql).close();
            return DBManager.batchExecute(conn, sql, paramArrayList);
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }

    }

    @Override
    public int insert(String tableName, JSONObject data) throws InsertException {
        return insert(tableName, data, CheckLevel.NONE);
    }

    @Override
    public int insert(String tableName, JSONObject data, CheckLevel checkLevel) throws InsertException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addInsertObjCommonColumn(data);
            List<String> columns = new ArrayList<>(data.keySet());
            List<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            sql = DataUtil.getInsertSql(tableName, columns);
            return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public int insert(Connection conn, String tableName, JSONObject data, CheckLevel checkLevel) throws InsertException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }

            check(tableName, data, checkLevel);
            addInsertObjCommonColumn(data);
            List<String> columns = new ArrayList<>(data.keySet());
            List<Object> columnsValue = new ArrayList<>();

            for (String column : columns) {
                columnsValue.add(data.get(column));
            }

            sql = DataUtil.getInsertSql(tableName, columns);
            conn.prepareStatement(sql).close();
            return DBManager.executeUpdate(conn, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public int update(JSONObject jsonObject) throws UpdateException {
        return update(jsonObject, CheckLevel.NONE);
    }

    @Override
    public int update(JSONObject jsonObject, CheckLevel checkLevel) throws UpdateException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return update(table, data, checkLevel);
    }

    @Override
    public int update(String tableName, JSONObject data) throws UpdateException {
        return update(tableName, data, CheckLevel.NONE);
    }

    @Override
    public int update(String tableName, JSONObject data, CheckLevel checkLevel) throws UpdateException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }
            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);

            // The key list is read before stamping, but stamping adds only audit column names, so
            // removing the keys still leaves them out of the SET part.
            List<String> phyKeys = metaModel.getPhyKeys();
            check(tableName, data, checkLevel);
            addUpdateObjCommonColumn(data);
            Set<String> keySet = data.keySet();
            ArrayList<String> columns = new ArrayList<>(keySet);
            ArrayList<Object> columnsValue = new ArrayList<>();
            columns.removeAll(phyKeys);
            for (String column : columns) {
                columnsValue.add(data.get(column));
            }
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            columnsValue.addAll(phyKeyValues);
            sql = DataUtil.getUpdateSql(tableName, columns, metaModel, null);
            return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public int delete(JSONObject jsonObject) throws DeleteException {
        return delete(jsonObject, CheckLevel.NONE);
    }

    @Override
    public int delete(JSONObject jsonObject, CheckLevel checkLevel) throws DeleteException {

        return delete(jsonObject, checkLevel, false);
    }

    @Override
    public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic) throws DeleteException {

        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return delete(table, data, checkLevel, isLogic);
    }

    @Override
    public int delete(String tableName, JSONObject data) throws DeleteException {
        return delete(tableName, data, CheckLevel.NONE);
    }

    @Override
    public int delete(String tableName, JSONObject data, CheckLevel checkLevel) throws DeleteException {
        return delete(tableName, data, checkLevel, false);
    }

    @Override
    public int delete(String tableName, JSONObject data, CheckLevel checkLevel, boolean isLogic) throws DeleteException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }

            if (data == null) {
                throw new InsertException("Error data is null");
            }
            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);
            check(tableName, data, checkLevel);
            // The key values are extracted before the branch but are bound only on the physical
            // delete path; the logical path lets update extract them again.
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);

            if (isLogic) {
                // logical delete only flags the row, it must not be removed physically
                addLogicDeleteObjCommonColumn(data, isLogic);
                // Any UpdateException from this nested call is caught below and rethrown as
                // DeleteException, with sql still null because this method never built its own
                // statement.
                return update(tableName, data);
            }
            sql = DataUtil.getDeleteSql(tableName, metaModel);
            return DBManager.executeUpdate(currentDBType, sql, phyKeyValues.toArray());
        } catch (Exception e) {
            logger.error("Error doing delete:" + sql + ":" + e);
            throw new DeleteException("Error doing delete:" + sql, e);
        }
    }

    /**
     * Validate the check level; no per-table checks are performed.
     *
     * @param table
     * @param data
     * @param checkLevel
     * @throws DeleteException if the check level is unknown
     */
    private void check(String table, JSONObject data, CheckLevel checkLevel) {
        // NONE falls through to DEFAULT, so both return without reading table or data; any other
        // constant throws. A null checkLevel makes the switch itself throw NullPointerException,
        // which every caller catches and wraps.
        switch (checkLevel) {
            // 不检查
            case NONE:
            // 默认检查
            case DEFAULT:
                return;
            default:
                throw new DeleteException("checklevel does not exist");
        }
    }

    /**
     * Add the default public columns
     *
     * @param jsonObject
     */
    public void addUpdateObjCommonColumn(JSONObject jsonObject) {
        // Fills only keys that are missing, so values the caller supplied win. Each timestamp uses
        // its own new Date(), so update_time and last_modify_time can differ if a second boundary
        // passes between the two calls.
        FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
        Set<String> keySet = jsonObject.keySet();
        if (!keySet.contains("update_time")) {
            jsonObject.put("update_time", dateFormat.format(new Date()));
        }
        if (!keySet.contains("last_modify_time")) {
            jsonObject.put("last_modify_time", dateFormat.format(new Date()));
        }
        if (!keySet.contains("update_user")) {
            jsonObject.put("update_user", "sys");
        }

    }

    /**
     * Sets is_del to "Y" for isLogic true and "N" otherwise, but only when data has no is_del key,
     * so a caller-supplied is_del is kept as given.
     */
    public void addLogicDeleteObjCommonColumn(JSONObject jsonObject, boolean isLogic) {
        Set<String> keySet = jsonObject.keySet();
        String isDel;
        if (isLogic) {
            isDel = "Y";
        } else {
            isDel = "N";
        }
        if (!keySet.contains("is_del")) {
            jsonObject.put("is_del", isDel);
        }

    }

    /**
     * Fills seven audit columns when absent: create_time, update_time, last_modify_time,
     * create_user and update_user set to "sys", ver set to 0, and is_del set to "N".
     * Caller-supplied values for any of them are kept.
     */
    public void addInsertObjCommonColumn(JSONObject jsonObject) {

        FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
        Set<String> keySet = jsonObject.keySet();
        if (!keySet.contains("create_time")) {
            jsonObject.put("create_time", dateFormat.format(new Date()));
        }
        if (!keySet.contains("update_time")) {
            jsonObject.put("update_time", dateFormat.format(new Date()));
        }
        if (!keySet.contains("ver")) {
            jsonObject.put("ver", 0);
        }
        if (!keySet.contains("create_user")) {
            jsonObject.put("create_user", "sys");
        }
        if (!keySet.contains("update_user")) {
            jsonObject.put("update_user", "sys");
        }
        if (!keySet.contains("last_modify_time")) {
            jsonObject.put("last_modify_time", dateFormat.format(new Date()));
        }
        if (!keySet.contains("is_del")) {
            jsonObject.put("is_del", "N");
        }
    }

    /**
     * Selects the ver column with whereCondition's keys as the filter and its values bound in the
     * same order; it returns 0 when no row object comes back.
     */
    public Long getVersion(String tableName, JSONObject whereCondition) {
        ArrayList<String> filter = new ArrayList<>(whereCondition.keySet());

        ArrayList<Object> param = new ArrayList<>();

        for (String key : filter) {
            param.add(whereCondition.get(key));
        }
        String querySql = DataUtil.getQuerySql(tableName, "ver", filter);

        // Goes through executeQueryForObject, so a failure here arrives as a wrapped
        // QueryException rather than a null result.
        JSONObject object = executeQueryForObject(querySql, param.toArray());

        if (object != null) {
            return object.getLong("ver");
        } else {
            return 0L;
        }

    }

    @Override
    public Connection getConnection(DBType dbType) throws DaoException {
        return DBManager.getConnection(dbType);
    }

    @Override
    public void startTx(Connection conn) throws DaoException {

        DBManager.startTx(conn);

    }

    @Override
    public void commit(Connection conn) throws DaoException {

        DBManager.commit(conn);

    }

    @Override
    public void rollback(Connection conn) throws DaoException {
        DBManager.rollBack(conn);

    }

    @Override
    public long executeInsertReturnId(Connection conn, String sql, Object[] paramArray) {
        return DBManager.executeInsertWithGenericKeyTX(conn, sql, paramArray);
    }
}
