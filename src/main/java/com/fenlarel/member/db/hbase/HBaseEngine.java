/*
 * Lazily builds one shared HBaseJsonBaseDataManager bound to DBType.HBASE; because the getter is
 * synchronized, concurrent first calls still create only one instance.
 */
package com.fenlarel.member.db.hbase;

import com.fenlarel.member.db.core.DBType;

/**
 * hbase引擎，获取hbase DBManager实现对象
 *
 */
public class HBaseEngine {
	  private static HBaseJsonBaseDataManager hbaseInstance = null;
	  public static synchronized HBaseJsonBaseDataManager getHbaseInstance() {
	    if (hbaseInstance == null) {
		  hbaseInstance = new HBaseJsonBaseDataManager(DBType.HBASE);
	    }
	    return hbaseInstance;
	  }
}
