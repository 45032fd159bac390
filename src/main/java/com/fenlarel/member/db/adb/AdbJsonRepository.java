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
	 * @param insert
	 *            插入对象
	 */
	public int insert(String tabelName, JSONObject insert, JSONObject logicKey, CheckLevel checkLevel, Boolean bo)throws InsertException;

	public int insert(String tabelName, JSONObject insert, JSONObject logicKey, CheckLevel checkLevel)throws InsertException;

	public int insert(String tabelName, JSONObject insert, JSONObject logicKey)throws InsertException;
	/**
	 * 批量插入
	 */
	int[] insertBatch(String tableName, JSONArray insertBatch, CheckLevel checkLevel)throws InsertException;


	public int insert(JSONObject insert, JSONObject logicKey, CheckLevel checkLevel, Boolean bo)throws InsertException;

	public int insert(JSONObject insert, JSONObject logicKey)throws InsertException;

	public int insert(JSONObject insert, JSONObject logicKey, CheckLevel checkLevel)throws InsertException;

	public int update(JSONObject update, JSONObject logicKey)throws UpdateException;

	public int update(JSONObject update, JSONObject logicKey, CheckLevel checkLevel)throws UpdateException;

	public int update(JSONObject update, JSONObject logicKey, CheckLevel checkLevel, Boolean bo)throws UpdateException;

	public int update(String tabelName, JSONObject update, JSONObject logicKey,CheckLevel checkLevel,Boolean bo)throws UpdateException;

	public int update(String tabelName, JSONObject update, JSONObject logicKey,CheckLevel checkLevel)throws UpdateException;

	public int update(String tabelName, JSONObject update, JSONObject logicKey)throws UpdateException;

	public int delete(JSONObject condition)throws DeleteException;

	public int delete(JSONObject condition, CheckLevel checkLevel)throws DeleteException;

	public int delete(JSONObject condition, CheckLevel checkLevel, boolean isRDS, JSONObject realTableCondition)throws DeleteException;

	public int delete(JSONObject condition, CheckLevel checkLevel, boolean isRDS, JSONObject realTableCondition, Boolean bo)throws DeleteException;

	public int delete(String tableName, JSONObject condition, JSONObject realTableCondition)throws DeleteException;

	public int delete(String tableName, JSONObject condition, CheckLevel checkLevel, JSONObject realTableCondition)throws DeleteException;

	public int delete(String tableName, JSONObject condition, CheckLevel checkLevel, boolean isRDS, JSONObject realTableCondition)throws DeleteException;

	public int delete(String tableName, JSONObject condition, CheckLevel checkLevel, boolean isRDS, JSONObject realTableCondition, Boolean bo)throws DeleteException;

	public JSONObject query(JSONObject logicKey)throws QueryException;

	public JSONObject query(JSONObject logicKey, CheckLevel checkLevel)throws QueryException;

	public JSONObject query(String tabelName, JSONObject key)throws QueryException;

	public JSONObject query(String tabelName, JSONObject key, CheckLevel checkLevel)throws QueryException;

	public JSONArray queryJsonArray(String tabelName, JSONObject key)throws QueryException;

	public JSONArray queryJsonArray(String tabelName, JSONObject key, CheckLevel checkLevel)throws QueryException;

	public JSONArray queryJsonArray(JSONObject key)throws QueryException;

	public JSONArray queryJsonArray(JSONObject key, CheckLevel checkLevel)throws QueryException;

	int executeSql(String sql)throws DaoException;

	int executeSql(String sql, Object[] params)throws DaoException;

	JSONArray executeQuery(String sql)throws QueryException;

	JSONArray executeQuery(String sql, Object[] params)throws QueryException;

	/**
	 * 根据逻辑表名在指定模式查询数据
	 */
	JSONArray queryJsonArray(String schema, String tabelName, JSONObject key, CheckLevel checkLevel)throws QueryException;

	JSONObject queryJsonObject(String schema, String tabelName, JSONObject key, CheckLevel checkLevel)throws QueryException;

	/**
	 * A transaction runs on one connection: get it here, call startTx, run executeTxUpdate on that
	 * same connection, then finish with commit or rollback on it.
	 */
	Connection getConnection(DBType dataSourceType)throws DaoException;

	void startTx(Connection conn)throws DaoException;

	void commit(Connection conn )throws DaoException;

	void rollback(Connection conn)throws DaoException;

	/**
	 * This method declares no checked exception, unlike the rest of the interface. A failure
	 * inside a transaction therefore reaches the caller only as an unchecked exception, which must
	 * be caught to call rollback.
	 */
	int executeTxUpdate(Connection conn, String sql,  Object[] params);
	JSONObject queryPageForJson(String sql, Object[] params, String sortBy, boolean isAsc, int start, int pageSize)throws DaoException;

}
