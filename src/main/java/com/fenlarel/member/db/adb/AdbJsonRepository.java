/*
 * Declares the data access operations as families of overloads. Insert, update and delete each
 * come in two forms: one names the table and passes the row data separately, the other takes a
 * single JSONObject. Shorter overloads leave off trailing arguments such as CheckLevel and the
 * Boolean isEvent. Queries return either one JSONObject or a JSONArray of rows. The raw SQL
 * methods take a positional Object[] of parameters, and the transaction methods all act on one
 * Connection held by the caller.
 */
package com.fenlarel.member.db.adb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.DBType;
import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.DeleteException;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.QueryException;
import com.fenlarel.member.exception.UpdateException;

import java.sql.Connection;

/**
 * JSON-based data access contract: rows go in and come out as JSONObject or JSONArray, and each
 * kind of operation declares its own checked exception type.
 */
public interface AdbJsonRepository {
	/**
	 * @param data
	 *            插入对象
	 */
	public int insert(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent)throws InsertException;

	/**
	 * Each shorter insert overload takes a leading subset of the five-argument form's parameters,
	 * and the values used for the missing ones are left to the implementing class.
	 */
	public int insert(String tableName, JSONObject data, JSONObject publicColumns, CheckLevel checkLevel)throws InsertException;

	public int insert(String tableName, JSONObject data, JSONObject publicColumns)throws InsertException;
	/**
	 * 批量插入
	 */
	int[] insertBatch(String tableName, JSONArray dataArray, CheckLevel checkLevel)throws InsertException;


	/**
	 * From here on, the table name is not a separate argument: only the one JSONObject and the
	 * public columns describe the operation.
	 */
	public int insert(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent)throws InsertException;

	public int insert(JSONObject jsonObject, JSONObject publicColumns)throws InsertException;

	public int insert(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel)throws InsertException;

	public int update(JSONObject jsonObject, JSONObject publicColumns)throws UpdateException;

	public int update(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel)throws UpdateException;

	public int update(JSONObject jsonObject, JSONObject publicColumns, CheckLevel checkLevel, Boolean isEvent)throws UpdateException;

	public int update(String tableName, JSONObject data, JSONObject publicColumns,CheckLevel checkLevel,Boolean isEvent)throws UpdateException;

	public int update(String tableName, JSONObject data, JSONObject publicColumns,CheckLevel checkLevel)throws UpdateException;

	public int update(String tableName, JSONObject data, JSONObject publicColumns)throws UpdateException;

	public int delete(JSONObject jsonObject)throws DeleteException;

	public int delete(JSONObject jsonObject, CheckLevel checkLevel)throws DeleteException;

	/**
	 * isLogic is a primitive boolean and cannot be null, while isEvent is a Boolean wrapper, so a
	 * caller may pass null for it.
	 */
	public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns)throws DeleteException;

	public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns, Boolean isEvent)throws DeleteException;

	public int delete(String tableName, JSONObject data, JSONObject publicColumns)throws DeleteException;

	public int delete(String tableName, JSONObject data, CheckLevel checkLevel, JSONObject publicColumns)throws DeleteException;

	public int delete(String tableName, JSONObject data, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns)throws DeleteException;

	public int delete(String tableName, JSONObject data, CheckLevel checkLevel, boolean isLogic, JSONObject publicColumns, Boolean isEvent)throws DeleteException;

	/**
	 * query yields a single JSONObject, while queryJsonArray below takes the same arguments and
	 * yields a JSONArray.
	 */
	public JSONObject query(JSONObject jsonObject)throws QueryException;

	public JSONObject query(JSONObject jsonObject, CheckLevel checkLevel)throws QueryException;

	public JSONObject query(String tableName, JSONObject data)throws QueryException;

	public JSONObject query(String tableName, JSONObject data, CheckLevel checkLevel)throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject data)throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject data, CheckLevel checkLevel)throws QueryException;

	public JSONArray queryJsonArray(JSONObject jsonObject)throws QueryException;

	public JSONArray queryJsonArray(JSONObject jsonObject, CheckLevel checkLevel)throws QueryException;

	/**
	 * The raw SQL methods are split by result. executeSql returns an int and declares
	 * DaoException, while executeQuery returns rows as a JSONArray and declares QueryException.
	 */
	int executeSql(String sql)throws DaoException;

	int executeSql(String sql, Object[] params)throws DaoException;

	JSONArray executeQuery(String sql)throws QueryException;

	JSONArray executeQuery(String sql, Object[] params)throws QueryException;

	/**
	 * 根据表名与过滤条件查询指定列的数据
	 */
	JSONArray queryJsonArray(String tableName, String columns, JSONObject filter, CheckLevel checkLevel)throws QueryException;

	/**
	 * Takes the same arguments as the queryJsonArray above it, with the columns given as one
	 * String, but returns a single JSONObject.
	 */
	JSONObject queryJsonObject(String tableName, String columns, JSONObject filter, CheckLevel checkLevel)throws QueryException;

	/**
	 * A transaction runs on one connection: get it here, call startTx, run executeTxUpdate on that
	 * same connection, then finish with commit or rollback on it.
	 */
	Connection getConnection(DBType dbType)throws DaoException;

	void startTx(Connection conn)throws DaoException;

	void commit(Connection conn )throws DaoException;

	void rollback(Connection conn)throws DaoException;

	/**
	 * This method declares no checked exception, unlike the rest of the interface. A failure
	 * inside a transaction therefore reaches the caller only as an unchecked exception, which must
	 * be caught to call rollback.
	 */
	int executeTxUpdate(Connection conn, String sql,  Object[] params);
	/**
	 * Paging is driven by an order column, a direction flag, and the int page number and page
	 * size. The page comes back as one JSONObject rather than a JSONArray.
	 */
	JSONObject queryPageForJson(String sql, Object[] params, String orderParam, boolean isDesc, int pageNum, int pageSize)throws DaoException;

}
