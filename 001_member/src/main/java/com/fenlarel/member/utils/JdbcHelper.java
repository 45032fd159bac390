package com.fenlarel.member.utils;

/**
 * JDBC and HBase helper used by DBManager and MetaManager.
 */
public class JdbcHelper {

    // ---- JDBC ----

    // ---- HBase ----
}
