/*
 * Declares a MySQL data access contract: JSON-based insert, update, delete and query on a table,
 * batch variants over JSONArray, raw SQL with optional parameters, paging, generated-key inserts
 * and transaction control. Overloads come in layers. Those taking only a JSONObject have no
 * separate table name, the tableName overloads name the table, and the Connection overloads take a
 * connection supplied by the caller. Because getConnection, startTx, commit and rollback all work
 * on a Connection, a caller can obtain one, start a transaction, pass it to several
 * Connection-taking writes, and then commit or roll back. Most overloads also take a CheckLevel.
 */
package com.fenlarel.member.db.mysql;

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
 * MysqlManager接口，定义标准的数据库用户操作
 *
 */
public interface MysqlJsonRepository {
	
	/**
	 * Takes data and filter as separate objects on a Connection supplied by the caller.
	 * update(tableName, data, filter, checkLevel), further down, is the same call without the
	 * Connection.
	 */
	public int update(Connection con , String tableName , JSONObject data, JSONObject filter, CheckLevel checkLevel)
			throws UpdateException;

	public int insert(JSONObject jsonObject) throws InsertException;

	/**
	 * Returns an int[] for the whole batch rather than the single int of the one-row insert.
	 */
	public int[] insertBatch(String tableName , JSONArray dataArray, CheckLevel checkLevel)
			throws InsertException;

	public int insert(JSONObject jsonObject, CheckLevel checkLevel) throws InsertException;

	/**
	 * This batch variant runs on the caller's Connection, so the batch can share a transaction
	 * started with startTx.
	 */
	public int[] insertBatch(Connection con, String tableName , JSONArray dataArray, CheckLevel checkLevel)
			throws InsertException;

	public int insert(String tableName , JSONObject data) throws InsertException;

	public int insert(String tableName , JSONObject data, CheckLevel checkLevel)
			throws InsertException;

	public int insert(Connection con, String tableName , JSONObject data, CheckLevel checkLevel)
			throws InsertException;

	public int update(JSONObject jsonObject) throws UpdateException;

	public int update(JSONObject jsonObject, CheckLevel checkLevel)
			throws UpdateException;

	public int update(String tableName , JSONObject data)
			throws UpdateException;

	public int update(String tableName , JSONObject data, CheckLevel checkLevel)
			throws UpdateException;

	public int delete(JSONObject jsonObject) throws DeleteException;
	
	public int delete(JSONObject jsonObject, CheckLevel checkLevel)
			throws DeleteException;

	/**
	 * Only the overloads that take isLogic let the caller choose that flag; the shorter delete
	 * overloads do not pass it.
	 */
	public int delete(JSONObject jsonObject, CheckLevel checkLevel, boolean isLogic)
			throws DeleteException;

	public int delete(String tableName , JSONObject data)
			throws DeleteException;

	public int delete(String tableName , JSONObject data, CheckLevel checkLevel)
			throws DeleteException;

	public int delete(String tableName , JSONObject data,
			CheckLevel checkLevel, boolean isLogic) throws DeleteException;

	public JSONObject query(JSONObject jsonObject) throws QueryException;

	public JSONObject query(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException;

	public JSONObject query(String tableName , JSONObject data)
			throws QueryException;

	public JSONObject query(String tableName , JSONObject data, CheckLevel checkLevel)
			throws QueryException;

	/**
	 * Returns a JSONArray, where query returns a single JSONObject for the same kinds of
	 * arguments.
	 */
	public JSONArray queryJsonArray(JSONObject jsonObject) throws QueryException;

	public JSONArray queryJsonArray(JSONObject jsonObject, CheckLevel checkLevel) throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject data)
			throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject data,
			CheckLevel checkLevel) throws QueryException;

	/**
	 * Here columns is one String rather than a list, and filter is kept apart from the selected
	 * columns.
	 */
	public JSONArray queryJsonArray(String tableName, String columns,
			JSONObject filter, CheckLevel checkLevel) throws QueryException;

	public JSONObject queryJsonObject(String tableName, String columns,
			JSONObject filter, CheckLevel checkLevel) throws QueryException;
	
	/**
	 * pageNum and pageSize pick one page of the rows matching filter; columns, when given, are the
	 * columns selected.
	 */
	public JSONArray queryPage(String tableName, JSONObject filter,
			String columns, CheckLevel checkLevel, int pageNum, int pageSize)
			throws QueryException;

	/**
	 * Takes no CheckLevel, unlike the query methods it sits among.
	 */
	public int getTotalCount(String tableName, JSONObject filter)
			throws QueryException;
	
	public int[] batchUpdate(String tableName, JSONArray dataArray,
			CheckLevel checkLevel) throws QueryException;
	
	/**
	 * Unlike the other batchUpdate, this one matches each row by the keys of the filter at the same
	 * index and declares no checked exception, so failures can only surface as unchecked ones.
	 */
	public int[] batchUpdate(String tableName, JSONArray dataArray,
			JSONArray filterArray, CheckLevel checkLevel);
	
	/**
	 * Runs the sql string as given; the overload below adds params to supply values for the
	 * statement.
	 */
	public JSONArray executeQuery(String sql)
			throws QueryException;

	public JSONArray executeQuery(String sql, Object[] params)
			throws QueryException;
	
	public JSONObject executeQueryForObject(String sql)
			throws QueryException;

	public JSONObject executeQueryForObject(String sql, Object[] params)
			throws QueryException;

	/**
	 * Returns an int and declares DaoException rather than one of the per-operation exception
	 * types.
	 */
	public int executeSql(String sql)
			throws DaoException;
	
	public int executeSql(String sql, Object[] params)
			throws DaoException;
	public int executeSql(Connection con, String sql, Object[] params)
			throws DaoException;
	/**
	 * Returns a long, unlike executeSql's int, and also comes in a parameterized form.
	 */
	public long executeInsertWithGenericKey(String sql)
			throws DaoException;
	public long executeInsertWithGenericKey(String sql, Object[] params)
			throws DaoException;

	/**
	 * A form of insert that returns a long instead of an int; the overload below runs it on the
	 * caller's Connection.
	 */
	public long insertWithGenericKey(String tableName, JSONObject data, CheckLevel checkLevel)
			throws DaoException ;
	public long insertWithGenericKey(Connection con, String tableName, JSONObject data, CheckLevel checkLevel)
			throws DaoException;
	
	/**
	 * Combines raw sql with orderParam and isDesc for ordering and pageNum and pageSize for
	 * paging, and returns one JSONObject rather than a JSONArray.
	 */
	public JSONObject queryPageForJson(String sql,
			String orderParam, boolean isDesc, int pageNum, int pageSize)
			throws DaoException;
	
	public JSONObject queryPageForJson(String sql,Object[] params,
			String orderParam, boolean isDesc, int pageNum, int pageSize)
			throws DaoException;

	int update(String tableName, JSONObject data, JSONObject filter, CheckLevel checkLevel) throws UpdateException;

	/**
	 * Takes a DBType on each call, even though MysqlEngine already builds each manager for a
	 * single DBType.
	 */
	public Connection getConnection(DBType dbType) throws DaoException;
	
	/**
	 * startTx, commit and rollback each take the Connection that the transaction runs on, so the
	 * same object must be passed to all three and to the writes between them.
	 */
	public void startTx(Connection con) throws DaoException;
	public void commit(Connection con) throws DaoException;
	public void rollback(Connection con) throws DaoException;

	/**
	 * Declares no checked exception, unlike executeInsertWithGenericKey, even though it works on
	 * the caller's Connection.
	 */
	public long executeInsertReturnId(Connection con, String sql, Object[] params);
}
