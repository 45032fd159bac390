/*
 * Seven check levels; two pair the logic-key check with an insert or update check.
 */
package com.fenlarel.member.db.core;

public enum CheckLevel {
	NONE,
	DEFAULT,
	ADB_LOGIC_KEY,
	ADB_INSERT,
	ADB_UPDATE,
	ADB_LOGIC_KEY_AND_ADB_INSERT,
	ADB_LOGIC_KEY_AND_ADB_UPDATE
	
}
