/*
 * Maps JSON payloads onto table-level SQL reads and writes for one database type, and also runs
 * raw SQL, batch inserts, paged queries and caller-managed transactions through DBManager. Each
 * table-level operation resolves the table's MetaModel, optionally runs check() against the stored
 * row, and builds an ordered list of bind values. That order must match the placeholders DataUtil
 * puts into the generated SQL. The table name then gets the configured environment suffix from
 * addEvn before the statement runs. Overloads that take one JSONObject read "table" and "data"
 * from it and fall through to the string-table variants, with CheckLevel.NONE and isEvent false as
 * defaults.
 */
package com.fenlarel.member.db.adb;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.Cache;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.DBManager;
import com.fenlarel.member.db.core.DBType;
import com.fenlarel.member.db.core.Memoizer;
import com.fenlarel.member.db.core.MetaManager;
import com.fenlarel.member.db.core.MetaModel;
import com.fenlarel.member.db.core.config.PropertiesConfig;
import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.DeleteException;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.QueryException;
import com.fenlarel.member.exception.UpdateException;
import com.fenlarel.member.utils.DataUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdbJsonBaseDataManager implements AdbJsonRepository {
    private static Logger logger = LoggerFactory.getLogger(AdbJsonBaseDataManager.class.getName());
    /**
     * Set by the constructor and passed to every DBManager call that is not given a connection or
     * its own type.
     */
    private DBType currentDBType = DBType.NONE;
    /**
     * Memoized metadata lookups. Only insert and update read through it; query, delete and
     * insertBatch build a fresh MetaManager on each call.
     */
    private final Cache<String, MetaModel> cache = new Memoizer<String, MetaModel>(new MetaManager());

    public AdbJsonBaseDataManager(DBType dbType) {
        currentDBType = dbType;
    }

    @Override
    public JSONObject query(JSONObject jsonObject) throws QueryException {
        return this.query(jsonObject, CheckLevel.NONE);
    }

    @Override
    public JSONObject query(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException {
        // Reads the table name from the envelope's "table" key and the row from its "data" key.
        // The queryJsonArray, insert, update and delete envelope overloads unpack it the same way.
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return query(table, data, checkLevel);
    }

    @Override
    public JSONObject query(String tableName, JSONObject data) throws QueryException {
        return this.query(tableName, data, CheckLevel.NONE);
    }

    @Override
    public JSONObject query(String tableName, JSONObject data, CheckLevel checkLevel) throws QueryException {
        // sql stays null until the statement is built, so an error during validation or metadata
        // lookup is logged as "Error doing query:null".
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
            // check runs before the key values are read. For the insert and update levels it calls
            // query(table, data) itself, which uses CheckLevel.NONE, so the checks never recurse.
            check(tableName, data, checkLevel, metaModel);
            // The statement selects by physical key, so data must carry a value for each physical
            // key column.
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            // The suffix is added only after the metadata lookup, so metadata is always resolved
            // by the bare table name.
            tableName = addEvn(tableName);
            sql = DataUtil.getQuerySql(tableName, metaModel);

            // Returns one JSONObject for the key match. checkUpdate and checkInsert treat a null
            // result as "no stored row".
            return DBManager.doQueryJSONObject(currentDBType, sql, phyKeyValues.toArray());
        } catch (Exception e) {
            logger.error("Error doing query:" + sql + ":" + e);
            throw new QueryException("Error doing query:" + sql, e);
        }
    }

    @Override
    public JSONArray queryJsonArray(JSONObject jsonObject) throws QueryException {
        return this.queryJsonArray(jsonObject, CheckLevel.NONE);
    }

    @Override
    public JSONArray queryJsonArray(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return queryJsonArray(table, data, checkLevel);
    }

    @Override
    public JSONArray queryJsonArray(String tableName, JSONObject data) throws QueryException {

        return this.queryJsonArray(tableName, data, CheckLevel.NONE);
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
            check(tableName, data, checkLevel, metaModel);
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            tableName = addEvn(tableName);
            sql = DataUtil.getQuerySql(tableName, metaModel);

            // Same key lookup as query, but every matching row comes back as an array element.
            return DBManager.doQueryJSONObjectArray(currentDBType, sql, phyKeyValues.toArray());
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
            // A null parameter array runs the statement with no bind values. Only DaoException is
            // caught and rewrapped here; other runtime exceptions from DBManager leave unwrapped.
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
    public JSONArray executeQuery(String sql) throws QueryException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new QueryException("Error sql is null");
            }

            // Unlike executeSql, the query variants catch every Exception and rewrap it as
            // QueryException.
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
    public JSONArray queryJsonArray(String tableName, String columns, JSONObject filter, CheckLevel checkLevel) throws QueryException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new QueryException("Error table is null");
            }
            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);
            check(tableName, filter, checkLevel, metaModel);
            // With no filter, every row is read. A non-empty columns string is used as given;
            // otherwise the column list comes from metadata. No bind values are passed.
            if (filter == null || filter.size() == 0) {
                if (!StringUtils.isEmpty(columns)) {
                    tableName = addEvn(tableName);
                    sql = DataUtil.getQuerySql(tableName, columns, null);
                } else {
                    tableName = addEvn(tableName);
                    sql = DataUtil.getQuerySql(tableName, metaModel, null);
                }
                return DBManager.doQueryJSONObjectArray(currentDBType, sql, null);
            }

            // Filter keys and their values come from the same list, so the i-th placeholder of the
            // generated WHERE clause gets the i-th value. Each value is bound as its string form,
            // e.g. {"age":30} binds "30".
            Set<String> keySet = filter.keySet();
            List<String> filters = new ArrayList<>(keySet);
            ArrayList<Object> values = new ArrayList<>();
            for (String key : filters) {
                String value = filter.getString(key);
                values.add(value);
            }

            if (!StringUtils.isEmpty(columns)) {
                tableName = addEvn(tableName);
                sql = DataUtil.getQuerySql(tableName, columns, filters);
            } else {
                tableName = addEvn(tableName);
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
        // No rows gives null, and more than one row throws DaoException. This method has no try
        // block, so that DaoException reaches the caller as is rather than wrapped in
        // QueryException.
        JSONArray jsonArray = this.queryJsonArray(tableName, columns, filter, checkLevel);
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        if (jsonArray.size() > 1) {
            throw new DaoException("Error Incorrect result size");
        }
        return jsonArray.getJSONObject(0);
    }

    @Override
    public Connection getConnection(DBType dbType) throws DaoException {
        // Uses the dbType passed in, not currentDBType. These transaction helpers pass straight
        // through to DBManager on the caller's connection, and nothing in this class closes that
        // connection.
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
    public int executeTxUpdate(Connection conn, String sql, Object[] paramArray) {

        return DBManager.executeTxUpdate(conn, sql, paramArray);
    }

    @Override
    public int insert(JSONObject jsonObject, JSONObject publicColumns) throws InsertException {
        return this.insert(jsonObject, publicColumns, CheckLevel.NONE);
    }

    @Override
    public int insert(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel) throws InsertException {

        return this.insert(jsonObject, publicColumns, checkLevel, false);
    }

    @Override
    public int insert(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent) throws InsertException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return insert(table, data, publicColumns, checkLevel, isEvent);
    }

    @Override
    public int insert(String tableName, JSONObject data, JSONObject publicColumns) throws InsertException {
        return this.insert(tableName, data, publicColumns, CheckLevel.NONE);
    }

    @Override
    public int insert(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel) throws InsertException {

        return this.insert(tableName, data, publicColumns, checkLevel, false);
    }


    @Override
    public int insert(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent) throws InsertException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }
            if (data == null) {
                throw new InsertException("Error data is null");
            }
            Set<String> keySet = data.keySet();

            // For event payloads, an absent id is filled from event_id. keySet is the JSONObject's
            // live key view, so the id added here is visible to retainAll below and is kept as a
            // column.
            if (isEvent) {
                if (!keySet.contains("id")) {
                    String eventId = data.getString("event_id");
                    data.put("id", eventId);
                }
            }

            // Metadata comes from the memoizer, so repeated inserts into one table share the
            // MetaModel it returns.
            MetaModel metaModel = cache.getMetaData(tableName);
            List<String> columns = metaModel.getColumns();
            // columns对keySet取交集，过滤数据结构里不存在的元素
            columns.retainAll(keySet);
            // check runs after column filtering but still receives the full data object, including
            // keys that are not table columns.
            check(tableName, data, checkLevel, metaModel);
            // getColumnsValue gets the filtered columns, and the public values are appended after
            // them. getInsertSql gets the same columns followed by publicColumns, so the
            // placeholders line up. Example: table columns [id,name,age] and data
            // {id:1,name:"a",extra:2} leave columns [id,name]; extra is dropped.
            List<Object> columnsValue = DataUtil.getColumnsValue(columns, data);
            // 添加公共属性
            DataUtil.addPublicColumnValues(columnsValue, publicColumns);
            tableName = addEvn(tableName);
            sql = DataUtil.getInsertSql(tableName, columns, publicColumns);

            return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public int update(JSONObject jsonObject, JSONObject publicColumns) throws UpdateException {
        return this.update(jsonObject, publicColumns, CheckLevel.NONE);
    }

    @Override
    public int update(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel) throws UpdateException {
        return this.update(jsonObject, publicColumns, checkLevel, false);
    }

    @Override
    public int update(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent) throws UpdateException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return update(table, data, publicColumns, checkLevel, isEvent);
    }

    @Override
    public int update(String tableName, JSONObject data, JSONObject publicColumns) throws UpdateException {
        return this.update(tableName, data, publicColumns, CheckLevel.NONE);
    }

    @Override
    public int update(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel) throws UpdateException {
        return this.update(tableName, data, publicColumns, checkLevel, false);
    }

    @Override
    public int update(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent) throws UpdateException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                // These null checks throw InsertException, which the catch below rewraps as
                // UpdateException.
                throw new InsertException("Error table is null");
            }
            if (data == null) {
                throw new InsertException("Error data is null");
            }

            Set<String> keySet = data.keySet();

            if (isEvent) {
                if (!keySet.contains("id")) {
                    String eventId = data.getString("event_id");
                    data.put("id", eventId);
                }
            }

            MetaModel metaModel = cache.getMetaData(tableName);

            List<String> columns = metaModel.getColumns();
            // columns对keySet取交集，过滤数据结构里不存在的元素
            columns.retainAll(keySet);
            check(tableName, data, checkLevel, metaModel);
            // Physical keys are removed from the SET list because they are bound in the WHERE
            // clause instead. Example: filtered columns [id,name,age] with physical key [id] leave
            // SET columns [name,age].
            List<String> phyKeys = metaModel.getPhyKeys();
            for (String phyKey : phyKeys) {
                columns.remove(phyKey);
            }
            // Bind order is SET values, then public column values (only when publicColumns is
            // given), then physical key values. getUpdateSql receives the same columns and
            // publicColumns, so its placeholders follow that order. For the example above, name
            // and age are bound first and id last.
            List<Object> columnsValue = DataUtil.getColumnsValue(columns, data);
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            if (publicColumns != null) {
                DataUtil.addPublicColumnValues(columnsValue, publicColumns);
            }
            columnsValue.addAll(phyKeyValues);
            tableName = addEvn(tableName);
            sql = DataUtil.getUpdateSql(tableName, columns, metaModel, publicColumns);

            return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
        } catch (Exception e) {
            logger.error("Error doing update:" + sql + ":" + e);
            throw new UpdateException("Error doing update:" + sql, e);
        }
    }

    @Override
    public int delete(JSONObject jsonObject) throws DeleteException {
        return this.delete(jsonObject, CheckLevel.NONE);
    }

    @Override
    public int delete(JSONObject jsonObject, CheckLevel checkLevel) throws DeleteException {
        return this.delete(jsonObject, checkLevel, false, null);
    }

    @Override
    public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns) throws DeleteException {
        return delete(jsonObject, checkLevel, isLogic, publicColumns, false);
    }

    @Override
    public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns, Boolean isEvent) throws DeleteException {
        String table = DataUtil.getValue(jsonObject, "table");
        JSONObject data = DataUtil.getData(jsonObject, "data");
        return delete(table, data, checkLevel, isLogic, publicColumns, isEvent);
    }

    @Override
    public int delete(String tableName, JSONObject data, JSONObject publicColumns) throws DeleteException {

        return delete(tableName, data, CheckLevel.NONE, publicColumns);
    }

    @Override
    public int delete(String tableName, JSONObject data, CheckLevel checkLevel, JSONObject publicColumns) throws DeleteException {
        return this.delete(tableName, data, checkLevel, false, publicColumns);
    }

    @Override
    public int delete(String tableName, JSONObject data, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns) throws DeleteException {
        return delete(tableName, data, checkLevel, isLogic, publicColumns, false);
    }

    @Override
    public int delete(String tableName, JSONObject data, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns, Boolean isEvent) throws DeleteException {
        String sql = null;
        try {
            if (StringUtils.isEmpty(tableName)) {
                throw new InsertException("Error table is null");
            }
            if (data == null) {
                throw new InsertException("Error data is null");
            }

            Set<String> keySet = data.keySet();

            if (isEvent) {
                if (!keySet.contains("id")) {
                    String eventId = data.getString("event_id");
                    data.put("id", eventId);
                }
            }

            // This lookup bypasses the memoized cache, as query does.
            MetaManager metaManager = new MetaManager();
            MetaModel metaModel = metaManager.getMetaData(tableName);
            check(tableName, data, checkLevel, metaModel);
            List<String> phyKeyValues = DataUtil.getPhyKeyValues(metaModel, data);
            // 逻辑删除
            if (isLogic) {
                // A logical delete updates the row instead of removing it. Public column values
                // come first for the SET list, then physical key values for the WHERE clause,
                // matching the order getLogicDeleteSql builds.
                List<Object> columnsValue = new ArrayList<>();
                DataUtil.addPublicColumnValues(columnsValue, publicColumns);
                columnsValue.addAll(phyKeyValues);
                tableName = addEvn(tableName);
                sql = getLogicDeleteSql(tableName, metaModel, publicColumns);

                return DBManager.executeUpdate(currentDBType, sql, columnsValue.toArray());
            }
            tableName = addEvn(tableName);
            // A physical delete binds only the physical key values.
            sql = DataUtil.getDeleteSql(tableName, metaModel);

            return DBManager.executeUpdate(currentDBType, sql, phyKeyValues.toArray());
        } catch (Exception e) {
            logger.error("Error doing delete:" + sql + ":" + e);
            throw new DeleteException("Error doing delete:" + sql, e);
        }
    }

    /**
     * 对执行操作做check
     *
     * @param table
     * @param data
     * @param checkLevel
     * @param metaModel
     */

    private void check(String table, JSONObject data, CheckLevel checkLevel, MetaModel metaModel) {
        // Dispatches the validation the caller asked for; NONE and DEFAULT do nothing. The
        // combined levels run the logic-key check first, so a missing logic key is reported before
        // any row lookup. An unknown level throws DeleteException whatever the operation; every
        // caller invokes check inside a try block that rewraps it.
        switch (checkLevel) {
            case NONE:
            case DEFAULT:
                break;
            case ADB_LOGIC_KEY:
                checkLogicKeyValues(table, data, metaModel);
                break;
            case ADB_INSERT:
                checkInsert(table, data, metaModel);
                break;
            case ADB_UPDATE:
                checkUpdate(table, data, metaModel);
                break;
            case ADB_LOGIC_KEY_AND_ADB_INSERT:
                checkLogicKeyValues(table, data, metaModel);
                checkInsert(table, data, metaModel);
                break;
            case ADB_LOGIC_KEY_AND_ADB_UPDATE:
                checkLogicKeyValues(table, data, metaModel);
                checkUpdate(table, data, metaModel);
                break;
            default:
                throw new DeleteException("checklevel does not exist");
        }
    }

    /**
     * 检查逻辑主键是否缺失
     *
     * @param table
     * @param data
     * @param metaModel
     */
    private void checkLogicKeyValues(String table, JSONObject data, MetaModel metaModel) {
        // Each logic key must have a non-empty string value in data. A key that is absent reads as
        // null and fails the same way.
        List<String> logicKeys = metaModel.getLogicKeys();
        for (String logicKey : logicKeys) {
            String value = data.getString(logicKey);
            if (StringUtils.isEmpty(value)) {
                throw new DaoException("Error logicKey is null");
            }
        }
    }

    /**
     * 检查要更新的数据与原数据是否相同
     *
     * @param table
     * @param data
     * @param metaModel
     */
    private void checkUpdate(String table, JSONObject data, MetaModel metaModel) {
        // flag starts true and turns false at the first column whose new value differs from the
        // stored one. If no column differs, the update is rejected as a no-op. When query finds no
        // stored row, the check passes.
        boolean flag = true;
        JSONArray columns = metaModel.getColumnsAndType();
        // Column descriptions and new values are paired by index i. getColumnsAndType() and
        // getColumnsValue(metaModel, data) must therefore list columns in the same order.
        List<Object> columnsValue = DataUtil.getColumnsValue(metaModel, data);
        JSONObject queryObject = this.query(table, data);
        if (queryObject == null) {
            return;
        }
        for (int i = 0; i < columns.size(); i++) {
            JSONObject s = (JSONObject) columns.get(i);
            String columnName = s.getString("column_name");
            String columnType = s.getString("column_type");
            String old = queryObject.getString(columnName);
            // Timestamp values read back as strings can carry a trailing ".0". Cutting at the last
            // dot lets them match input without fractional seconds, e.g. "10:00:00.0" becomes
            // "10:00:00".
            if ("timestamp".equals(columnType) && old != null && old.endsWith(".0")) {
                old = old.substring(0, old.lastIndexOf("."));
            }
            Object o = columnsValue.get(i);
            // A null on exactly one side counts as a change; both null counts as equal.
            if ((o == null && old != null) || (o != null && old == null)) {
                flag = false;
                break;
            }
            // String.equals returns false for any argument that is not a String, so a column whose
            // new value is not a String always counts as changed.
            if (o != null && !old.equals(o)) {
                flag = false;
                break;
            }
        }
        if (flag) {
            throw new UpdateException("the data are the same");
        }
    }

    /**
     * 检查要插入的数据与原数据中的逻辑主键是否相同
     *
     * @param table
     * @param data
     * @param metaModel
     */
    private void checkInsert(String table, JSONObject data, MetaModel metaModel) {
        // Rejects the insert when a row is found by physical key and at least one of its logic key
        // columns holds a non-empty value. With no stored row, or with all of its logic key values
        // empty, the insert proceeds.
        boolean flag = false;
        List<String> logicKeys = metaModel.getLogicKeys();
        JSONObject queryObject = this.query(table, data);
        if (queryObject != null) {
            for (String logicKey : logicKeys) {
                String string = queryObject.getString(logicKey);
                if (!StringUtils.isEmpty(string)) {
                    flag = true;
                }
            }
        }
        if (flag) {
            throw new InsertException("data already exists");
        }
    }

    private String getLogicDeleteSql(String table, MetaModel metaModel, JSONObject publicColumns) {
        StringBuilder sb = new StringBuilder();
        // Builds "update <table> set cdp_is_del = 'Y'" plus any public column assignments, then a
        // WHERE on the physical keys. "1=1" keeps the WHERE clause valid before the key conditions
        // from getWhereParamTxt are appended. When publicColumns is null or adds no columns, the
        // comma part is omitted.
        List<String> phyKeys = metaModel.getPhyKeys();
        List<String> columns = new ArrayList<>();
        if (publicColumns != null) {
            DataUtil.addPublicColumns(columns, publicColumns);
        }
        sb.append("update ").append(table).append(" set cdp_is_del = 'Y'")
                .append(columns.isEmpty() ? "" : ", " + DataUtil.getSqlFieldWithObject(columns))
                .append(" where 1=1 ")
                .append(DataUtil.getWhereParamTxt(phyKeys));

        return sb.toString();
    }

    /**
     * 实现批量插入
     *
     * @param tableName
     * @param dataArray
     * @param checkLevel
     * @return
     * @throws InsertException
     */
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
            MetaManager metaManager = new MetaManager();
            MetaModel metaData = metaManager.getMetaData(tableName);
            // The column list comes from the first row only. Later rows are read for those same
            // columns, and a key missing from a later row binds null. An empty array fails here
            // with an index error, which is reported as InsertException.
            JSONObject jsonObject = dataArray.getJSONObject(0);
            // retainAll works on this copy, leaving the list held by metaData unchanged.
            ArrayList<String> columns = new ArrayList<>(metaData.getColumns());
            // columns对keySet取交集，过滤数据结构里不存在的元素
            columns.retainAll(jsonObject.keySet());
            ArrayList<Object[]> paramArrayList = new ArrayList<>();
            for (Object o : dataArray) {
                JSONObject obj = (JSONObject) o;
                // check runs per row, so the insert and update levels issue one lookup query per
                // row before anything is written.
                check(tableName, obj, checkLevel, metaData);
                ArrayList<Object> columnsValue = new ArrayList<>();
                for (String column : columns) {
                    columnsValue.add(obj.get(column));
                }
                paramArrayList.add(columnsValue.toArray());
            }
            // A name that already contains "_test" or "_dev" is used unchanged, e.g. "orders_dev"
            // gets no further suffix.
            if (!tableName.contains("_test") && !tableName.contains("_dev")) {
                tableName = addEvn(tableName);
            }
            sql = DataUtil.getInsertSql(tableName, columns);

            // All rows share the one SQL string, each with its own value array. The per-row counts
            // from batchExecute are returned as they are.
            return DBManager.batchExecute(currentDBType, sql, paramArrayList);
        } catch (Exception e) {
            logger.error("Error doing insert:" + sql + ":" + e);
            throw new InsertException("Error doing insert:" + sql, e);
        }
    }

    @Override
    public JSONObject queryPageForJson(String sql, Object[] paramArray, String orderParam, boolean isDesc, int pageNum, int pageSize)
            throws DaoException {
        try {
            if (StringUtils.isEmpty(sql)) {
                throw new DaoException("Error sql is null");
            }
            ArrayList<Object> values = new ArrayList<>();
            // The count query produced by replaceCount must return a "total" column in its first
            // row. It gets the caller's parameters but none of the paging values.
            String countSql = DataUtil.replaceCount(sql);
            JSONArray countRs;
            if (paramArray != null && paramArray.length > 0) {
                countRs = DBManager.doQueryJSONObjectArray(currentDBType, countSql, paramArray);
            } else {

                countRs = DBManager.doQueryJSONObjectArray(currentDBType, countSql, null);
            }
            int total = 0, totalPage = 1, start;
            if (countRs.size() > 0) {
                total = countRs.getJSONObject(0).getInteger("total");
                // Ceiling division: total 25 and pageSize 10 give (25+9)/10 = 3 pages. With no
                // count row, totalPage stays 1, but a count of 0 gives 0. A pageSize of 0 throws
                // ArithmeticException here, which the DaoException catch does not wrap.
                totalPage = (total + pageSize - 1) / pageSize;
            }
            if (paramArray != null && paramArray.length > 0) {
                Collections.addAll(values, paramArray);
            }
            // pageNum is 1-based: page 3 with size 10 gives offset 20. The offset and page size
            // are appended after the caller's parameters, so the paging placeholders added by
            // contactQueryPage must come last, offset before size.
            start = (pageNum - 1) * pageSize;
            values.add(start);
            values.add(pageSize);
            String pageSql = DataUtil.contactQueryPage(sql, orderParam,isDesc);
            JSONArray jsonArray = DBManager.doQueryJSONObjectArray(currentDBType, pageSql, values.toArray());
            JSONObject data = new JSONObject();
            JSONObject pagination = new JSONObject();
            pagination.put("current", pageNum);
            pagination.put("page_size", pageSize);
            pagination.put("total", total);
            pagination.put("total_page", totalPage);
            data.put("pagination", pagination);
            // The result has the shape {"pagination": {current, page_size, total, total_page},
            // "list": rows}.
            data.put("list", jsonArray);
            return data;
        } catch (DaoException e) {
            logger.error("Error doing sql:" + sql + ":" + e);
            throw new DaoException("Error doing sql:" + sql, e);
        }

    }

    /**
     * Appends the "environment" property from PropertiesConfig to the table name; e.g. with
     * environment "_test", "orders" becomes "orders_test". The property is fetched on every call.
     * Any failure is logged and rethrown as DaoException, which the table-level operations above
     * then rewrap.
     */
    public static String addEvn(String table) {

        try {
            PropertiesConfig pp = PropertiesConfig.getInstance();
            String environment = pp.getProperty("environment");
            table += environment;
            return table;
        } catch (Exception e) {
            logger.error("------------------------------------------- properties load fail", e);
            throw new DaoException(e);
        }
    }

}
