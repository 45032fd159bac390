package com.fenlarel.member.db.adb;

import com.fenlarel.member.db.core.DBType;

/**
 * ADB引擎，获取adb DBManager实现对象
 *
 */
public class AdbEngine {
	  /**
	   * One lazily created ADB manager is shared by every caller.
	   */
	  private static AdbJsonBaseDataManager adbInstance = null;

	  public static synchronized AdbJsonBaseDataManager getAdbInstance() {
	    if (adbInstance == null) {
		  adbInstance = new AdbJsonBaseDataManager(DBType.ADB);
	    }
	    return adbInstance;
	  }
}
