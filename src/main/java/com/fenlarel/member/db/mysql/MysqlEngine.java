/*
 * Hands out one lazily built MysqlJsonBaseDataManager per MySQL database type, each cached in its
 * own static field. Each public getter is synchronized on the class and passes its type and
 * current cached instance to getDBManager. That helper returns the cached manager, or builds and
 * stores a new one. Since all getters lock the same class monitor, two threads cannot both see a
 * null field and build two managers.
 */
package com.fenlarel.member.db.mysql;

import com.fenlarel.member.db.core.DBType;

/**
 * MySQL引擎，获取mysql DBManager实现对象
 *
 */
public class MysqlEngine {
	
	  /** mysql common db */
	  private static MysqlJsonBaseDataManager commonInstance = null;
	  /** mysql 标签  */
	  private static MysqlJsonBaseDataManager labelInstance = null;
	  /** mysql market db */
	  private static MysqlJsonBaseDataManager marketInstance = null;
	  /** RDS */
	  private static MysqlJsonBaseDataManager rdsInstance = null;
	  /** CRM RDS */
	  private static MysqlJsonBaseDataManager crmRdsInstance = null;
	  
	  public static synchronized MysqlJsonBaseDataManager getCommonInstance() {
	    return getDBManager(DBType.COMMON, commonInstance);
	  }
		  
	  public static synchronized MysqlJsonBaseDataManager getLabelInstance() {
	    return getDBManager(DBType.LABEL, labelInstance);
	  }

	  public static synchronized MysqlJsonBaseDataManager getMarketInstance() {
	    return getDBManager(DBType.MARKET, marketInstance);
	  }
	  public static synchronized MysqlJsonBaseDataManager getRdsInstance() {
	    return getDBManager(DBType.RDS, rdsInstance);
	  }
	  public static synchronized MysqlJsonBaseDataManager getCrmRdsInstance() {
	    return getDBManager(DBType.CRM_RDS, crmRdsInstance);
	  }
	  /**
	   * Stores the new manager by switching on dbType rather than through currentInstance, because
	   * assigning the parameter would leave the static field unchanged. Any other type returns
	   * null and caches nothing. The method has no lock of its own and relies on its synchronized
	   * callers.
	   */
	  private static MysqlJsonBaseDataManager getDBManager(DBType dbType, MysqlJsonBaseDataManager currentInstance) {
	    if (currentInstance == null) {
	      switch (dbType) {
	      	case COMMON:
	      		commonInstance = new MysqlJsonBaseDataManager(dbType);
	      		return commonInstance;
			case LABEL:
				labelInstance = new MysqlJsonBaseDataManager(dbType);
				return labelInstance;
			case MARKET:
				marketInstance = new MysqlJsonBaseDataManager(dbType);
				return marketInstance;
			case RDS:
				rdsInstance = new MysqlJsonBaseDataManager(dbType);
				return rdsInstance;
			case CRM_RDS:
				crmRdsInstance = new MysqlJsonBaseDataManager(dbType);
				return crmRdsInstance;
	      	default:
	      		return null;
	      }
	    } else {
	      return currentInstance;
	    }
	  }
}
