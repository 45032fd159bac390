/*
 * Checks HBase request arguments and forwards each insert, delete and query to a static DBManager
 * call, passing along the DBType given at construction. The JSONObject entry points first pull
 * table, rowKey, columnFamily and columnName out of the request through getKeyValue. They then
 * hand these to private overloads that reject any empty value before calling DBManager. Each
 * checking method logs any exception and rethrows it wrapped in that operation's own exception
 * type, with the cause attached. Apart from the database type, an instance keeps no state.
 */
package com.fenlarel.member.db.hbase;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.DBManager;
import com.fenlarel.member.db.core.DBType;
import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.DeleteException;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.QueryException;
import com.fenlarel.member.utils.DataUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HBase数据库操作管理实现类
 *
 */

public class HBaseJsonBaseDataManager implements HBaseJsonRepository {
	
	private static Logger logger = LoggerFactory.getLogger(HBaseJsonBaseDataManager.class.getName());
	
	/**
	 * Database type used for all operations of this manager
	 */
	private DBType currentDBType = DBType.HBASE;
	
	/**
	 * The constructor overwrites the HBASE default, so the type passed here decides where
	 * DBManager sends every call; HBaseEngine passes DBType.HBASE.
	 */
	public HBaseJsonBaseDataManager(DBType dbType) {
		this.currentDBType = dbType;
	}
	
	/**
	 * Reads the cell value from the request's "data" field and the cell coordinates from its other
	 * fields. For example, {table:t, rowKey:r1, columnFamily:f, columnName:c, data:v} writes v
	 * into f:c of row r1 in t. The value itself is never checked, so a request without data passes
	 * null to DBManager.
	 */
	public int insert(JSONObject param) throws InsertException {
		Map<String, String> map = this.getKeyValue(param);
		String key = "data";
		if (StringUtils.isEmpty(key)) {
			throw new DaoException("Error key is null");
		}
		String value = param.getString(key);
		
		return this.insert(map.get("table"), map.get("rowKey"), map.get("columnFamily"), map.get("columnName"),
				value);
	}
	
	/**
	 * Stores whatever DataUtil.getValue returns for each coordinate, unchanged; the empty checks
	 * in the private overloads are the only checks these values get.
	 */
	private Map<String, String> getKeyValue(JSONObject param){
		Map<String, String> map = new HashMap<String, String>();
		String table = DataUtil.getValue(param, "table");
		String rowKey = DataUtil.getValue(param, "rowKey");
		String columnFamily = DataUtil.getValue(param, "columnFamily");
		String columnName = DataUtil.getValue(param, "columnName");
		map.put("table", table);
		map.put("rowKey", rowKey);
		map.put("columnFamily", columnFamily);
		map.put("columnName", columnName);
		return map;
	}
	
	/**
	 * Checks table, rowKey, columnFamily and columnName in that order, so the message names the
	 * first empty one. On success it returns the int that DBManager.executeUpdateHBase reports.
	 */
	private int insert(String table,String rowKey,String columnFamily,String columnName, String value) {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new InsertException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new InsertException("Error rowKey is null");
			}
			if (StringUtils.isEmpty(columnFamily)) {
				throw new InsertException("Error columnFamily is null");
			}
			if (StringUtils.isEmpty(columnName)) {
				throw new InsertException("Error columnName is null");
			}
			return DBManager.executeUpdateHBase(currentDBType, table, rowKey, columnFamily, columnName, value);
		} catch (Exception e) {
			logger.error("Error doing insert::" + e);
			throw new InsertException("Error doing insert:", e);
		}
	}
	
	/**
	 * Deletes one column of a row; all four coordinates are required, and unlike insert no data
	 * field is read.
	 */
	public int delete(JSONObject param) throws DeleteException {
		Map<String, String> map = this.getKeyValue(param);
		return this.delete(map.get("table"), map.get("rowKey"), map.get("columnFamily"), map.get("columnName"));
	}
	
	/**
	 * Applies the same ordered empty checks and the same rewrapping of its own DeleteException as
	 * the private insert.
	 */
	private int delete(String table,String rowKey,String columnFamily,String columnName) {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new DeleteException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new DeleteException("Error rowKey is null");
			}
			if (StringUtils.isEmpty(columnFamily)) {
				throw new DeleteException("Error columnFamily is null");
			}
			if (StringUtils.isEmpty(columnName)) {
				throw new DeleteException("Error columnName is null");
			}
			return DBManager.executeDeleteHBase(currentDBType, table, rowKey, columnFamily, columnName);
		} catch (Exception e) {
			logger.error("Error doing delete::" + e);
			throw new DeleteException("Error doing delete:", e);
		}
	}
	
	/**
	 * Removes the whole row through executeDeleteRowHBase, so only table and rowKey have to be
	 * non-empty.
	 */
	public int delete(String table,String rowKey) throws DeleteException {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new DeleteException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new DeleteException("Error rowKey is null");
			}
			return DBManager.executeDeleteRowHBase(currentDBType, table, rowKey);
		} catch (Exception e) {
			logger.error("Error doing deleteRow::" + e);
			throw new DeleteException("Error doing deleteRow:", e);
		}
	}
	
	/**
	 * Returns the JSONObject that DBManager builds for the row with exactly this rowKey.
	 */
	public JSONObject query(String table,String rowKey) throws QueryException {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new QueryException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new QueryException("Error rowKey is null");
			}
			return DBManager.doQueryHBaseJSONObject(currentDBType, table, rowKey);
		} catch (Exception e) {
			logger.error("Error doing query::" + e);
			throw new QueryException("Error doing query:", e);
		}
	}
	
	/**
	 * Runs the same checks as query(table, rowKey) but delegates to doBlurryQueryHBaseJSONObject;
	 * DBManager decides how the rowKey is matched there.
	 */
	@Override
	public JSONObject blurryQuery(String table, String rowKey) throws QueryException {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new QueryException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new QueryException("Error rowKey is null");
			}
			return DBManager.doBlurryQueryHBaseJSONObject(currentDBType, table, rowKey);
		} catch (Exception e) {
			logger.error("Error doing blurryQuery::" + e);
			throw new QueryException("Error doing blurryQuery:", e);
		}
	}
	
	/**
	 * Narrows the lookup to one column of one row, so it needs all four coordinates from the
	 * request.
	 */
	public JSONObject query(JSONObject param) throws QueryException {
		Map<String, String> map = this.getKeyValue(param);
		return this.query(map.get("table"), map.get("rowKey"), map.get("columnFamily"), map.get("columnName"));
	}
	
	private JSONObject query(String table,String rowKey,String columnFamily,String columnName) {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new QueryException("Error table is null");
			}
			if (StringUtils.isEmpty(rowKey)) {
				throw new QueryException("Error rowKey is null");
			}
			if (StringUtils.isEmpty(columnFamily)) {
				throw new QueryException("Error columnFamily is null");
			}
			if (StringUtils.isEmpty(columnName)) {
				throw new QueryException("Error columnName is null");
			}
			return DBManager.doSpecificQueryHBaseJSONObject(currentDBType, table, rowKey, columnFamily, columnName);
		} catch (Exception e) {
			logger.error("Error doing query::" + e);
			throw new QueryException("Error doing query:", e);
		}
	}
	
	/**
	 * Reads the whole table through doQueryAllHBaseJSONObject; only the table name is checked.
	 */
	public JSONObject query(String table) throws QueryException {
		try {
			if (StringUtils.isEmpty(table)) {
				throw new QueryException("Error table is null");
			}
			return DBManager.doQueryAllHBaseJSONObject(currentDBType, table);
		} catch (Exception e) {
			logger.error("Error doing query::" + e);
			throw new QueryException("Error doing query:", e);
		}
	}
	
}
