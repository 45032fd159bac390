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
	 * Overloads taking a Connection run on a connection the caller already holds. Several calls
	 * can then share one connection from getConnection and startTx, which the caller ends with
	 * commit or rollback.
	 */
	public int update(Connection con , String tableName , JSONObject param, JSONObject checkedParam, CheckLevel checkLevel)
			throws UpdateException;

	public int insert(JSONObject param) throws InsertException;

	public int[] insertBatch(String tableName , JSONArray param, CheckLevel checkLevel)
			throws InsertException;

	public int insert(JSONObject param, CheckLevel checkLevel) throws InsertException;

	public int[] insertBatch(Connection con, String tableName , JSONArray param, CheckLevel checkLevel)
			throws InsertException;

	public int insert(String tableName , JSONObject param) throws InsertException;

	public int insert(String tableName , JSONObject param, CheckLevel checkLevel)
			throws InsertException;

	public int insert(Connection con, String tableName , JSONObject param, CheckLevel checkLevel)
			throws InsertException;

	public int update(JSONObject param) throws UpdateException;

	public int update(JSONObject param, CheckLevel checkLevel)
			throws UpdateException;

	public int update(String tableName , JSONObject param)
			throws UpdateException;

	public int update(String tableName , JSONObject param, CheckLevel checkLevel)
			throws UpdateException;

	public int delete(JSONObject checkedParam) throws DeleteException;
	
	public int delete(JSONObject checkedParam, CheckLevel checkLevel)
			throws DeleteException;

	public int delete(JSONObject checkedParam, CheckLevel checkLevel, boolean isDelete)
			throws DeleteException;

	public int delete(String tableName , JSONObject checkedParam)
			throws DeleteException;

	public int delete(String tableName , JSONObject checkedParam, CheckLevel checkLevel)
			throws DeleteException;

	public int delete(String tableName , JSONObject checkedParam,
			CheckLevel checkLevel, boolean isDelete) throws DeleteException;

	public JSONObject query(JSONObject checkedParam) throws QueryException;

	public JSONObject query(JSONObject checkedParam, CheckLevel checkLevel) throws QueryException;

	public JSONObject query(String tableName , JSONObject checkedParam)
			throws QueryException;

	public JSONObject query(String tableName , JSONObject checkedParam, CheckLevel checkLevel)
			throws QueryException;

	public JSONArray queryJsonArray(JSONObject checkedParam) throws QueryException;

	public JSONArray queryJsonArray(JSONObject checkedParam, CheckLevel checkLevel) throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject checkedParam)
			throws QueryException;

	public JSONArray queryJsonArray(String tableName, JSONObject checkedParam,
			CheckLevel checkLevel) throws QueryException;

	public JSONArray queryJsonArray(String tableName, String columns,
			JSONObject checkedParam, CheckLevel checkLevel) throws QueryException;

	public JSONObject queryJsonObject(String tableName, String columns,
			JSONObject checkedParam, CheckLevel checkLevel) throws QueryException;
	
	/**
	 * pageIndex and pageSize pick one page of the rows matching jsonObject. standard and level are
	 * passed along with them.
	 */
	public JSONArray queryPage(String tableName, JSONObject jsonObject,
			String standard, CheckLevel level, int pageIndex, int pageSize)
			throws QueryException;

	public int getTotalCount(String tableName, JSONObject checkedParam)
			throws QueryException;
	
	public int[] batchUpdate(String tableName, JSONArray jsonArray,
			CheckLevel level) throws QueryException;
	
	/**
	 * Unlike the other batchUpdate, this one takes raw SQL and declares no checked exception, so
	 * failures can only surface as unchecked ones.
	 */
	public int[] batchUpdate(String sql, JSONArray includedKeys,
			JSONArray params, CheckLevel level);
	
	public JSONArray executeQuery(String sql)
			throws QueryException;

	/**
	 * params fill the placeholders of sql in array order.
	 */
	public JSONArray executeQuery(String sql, Object[] params)
			throws QueryException;
	
	public JSONObject executeQueryForObject(String sql)
			throws QueryException;

	public JSONObject executeQueryForObject(String sql, Object[] params)
			throws QueryException;

	public int executeSql(String sql)
			throws DaoException;
	
	public int executeSql(String sql, Object[] params)
			throws DaoException;
	public int executeSql(Connection con, String sql, Object[] params)
			throws DaoException;
	/**
	 * Returns the generated key as a long, not an affected-row count.
	 */
	public long executeInsertWithGenericKey(String sql)
			throws DaoException;
	public long executeInsertWithGenericKey(String sql, Object[] params)
			throws DaoException;

	public long insertWithGenericKey(String tableName, JSONObject param, CheckLevel checkLevel)
			throws DaoException ;
	public long insertWithGenericKey(Connection con, String tableName, JSONObject param, CheckLevel checkLevel)
			throws DaoException;
	
	public JSONObject queryPageForJson(String tableName,
			String standard, boolean isEntity, int pageIndex, int pageSize)
			throws DaoException;
	
	public JSONObject queryPageForJson(String sql,Object[] params,
			String standard, boolean isEntity, int pageIndex, int pageSize)
			throws DaoException;

	/**
	 * This is declared without public, but interface methods are public anyway.
	 */
	int update(String tableName, JSONObject param, JSONObject checkedParam, CheckLevel checkLevel) throws UpdateException;

	public Connection getConnection(DBType dbType) throws DaoException;
	
	/**
	 * startTx, commit and rollback act only on the connection passed in. The same connection must
	 * go to every call in one unit of work.
	 */
	public void startTx(Connection con) throws DaoException;
	public void commit(Connection con) throws DaoException;
	public void rollback(Connection con) throws DaoException;

	/**
	 * Declares no checked exception, unlike executeInsertWithGenericKey.
	 */
	public long executeInsertReturnId(Connection con, String sql, Object[] params);
}
