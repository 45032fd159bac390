package com.fenlarel.member.cdp.log;

/**
 * Operation categories recorded with each logged call; OTHER is the default.
 */
public enum  OperationType {

    INSERT,DELETE,UPDATE,EXPORT,SELECT,LOGON,OTHER;
}
