/*
 * Declares the HBase operations that HBaseJsonBaseDataManager implements: cell insert and delete
 * from a JSON request, whole-row delete and lookup by table and rowKey, a blurry row lookup, a
 * single-cell lookup and a whole-table read, each throwing its operation's exception type.
 */
package com.fenlarel.member.db.hbase;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.exception.DeleteException;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.QueryException;

/**
 * DBManager接口，定义标准的数据库用户操作
 *
 */
public interface HBaseJsonRepository {
	
	public int insert(JSONObject param) throws InsertException;
	
	public int delete(JSONObject param) throws DeleteException;
	
	public int delete(String table,String rowKey) throws DeleteException;
	
	public JSONObject query(String table,String rowKey) throws QueryException;
	
	public JSONObject blurryQuery(String table,String rowKey) throws QueryException;
	
	public JSONObject query(JSONObject param) throws QueryException;
	
	public JSONObject query(String table) throws QueryException;
	
}
