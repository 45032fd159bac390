package com.fenlarel.member.db;

import com.fenlarel.member.db.mysql.MysqlEngine;
import com.fenlarel.member.db.mysql.MysqlJsonBaseDataManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Test fixture: loads the shipped meta schema into the COMMON database and records table layouts
 * in meta_table / meta_column, through the COMMON engine.
 */
public class DbFixture {

    public static final MysqlJsonBaseDataManager COMMON = MysqlEngine.getCommonInstance();

    /** Runs each ';'-separated statement on the COMMON connection (other databases by qualified name). */
    public static void exec(String script) {
        for (String sql : script.split(";")) {
            if (!sql.trim().isEmpty()) {
                COMMON.executeSql(sql);
            }
        }
    }

    public static void loadSchema() {
        InputStream in = DbFixture.class.getClassLoader().getResourceAsStream("sql/meta_tables.sql");
        exec(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
    }

    /**
     * Records a table layout; a column is "name", "name:P" (physical key) or "name:L" (logic key).
     */
    public static void meta(String table, String... columns) {
        COMMON.executeSql("DELETE c FROM meta_column c JOIN meta_table t ON c.meta_table_id = t.id WHERE t.table_name = ?", new Object[]{table});
        COMMON.executeSql("DELETE FROM meta_table WHERE table_name = ?", new Object[]{table});
        long id = COMMON.executeInsertWithGenericKey("INSERT INTO meta_table (table_name) VALUES (?)", new Object[]{table});
        for (String column : columns) {
            String[] p = column.split(":");
            String flag = p.length > 1 ? p[1] : "";
            COMMON.executeSql("INSERT INTO meta_column (meta_table_id, column_name, column_type, is_primary_logic, is_primary_phy) VALUES (?, ?, 'varchar', ?, ?)",
                    new Object[]{id, p[0], "L".equals(flag) ? "Y" : "N", "P".equals(flag) ? "Y" : "N"});
        }
    }
}
