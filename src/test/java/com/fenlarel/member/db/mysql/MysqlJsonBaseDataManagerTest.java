/*
 * Exercises the RDS instance of MysqlJsonBaseDataManager on j1_member. The table is recreated in
 * member_rds and described in meta, with id as the physical key. Covered are inserts, single and
 * paged queries, counts, updates, batch updates, logical and physical deletes, and a transaction
 * rolled back by hand. crudPagingAndDeletes is one ordered sequence on ids 1 and 2; the
 * transaction test uses other ids and the name "tx", so it cannot collide with them.
 */
package com.fenlarel.member.db.mysql;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.DbFixture;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.DBType;
import com.fenlarel.member.exception.QueryException;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Rows of a table described in meta_table / meta_column, through the RDS engine on MariaDB.
 */
class MysqlJsonBaseDataManagerTest {

    private static final String TABLE = "j1_member";
    private final MysqlJsonBaseDataManager rds = MysqlEngine.getRdsInstance();

    @BeforeAll
    static void setUp() {
        DbFixture.loadSchema();
        DbFixture.exec("DROP TABLE IF EXISTS member_rds.j1_member;"
                + "CREATE TABLE member_rds.j1_member (id VARCHAR(32) PRIMARY KEY, name VARCHAR(64), level INT,"
                + " create_time DATETIME, update_time DATETIME, last_modify_time DATETIME, ver INT,"
                + " create_user VARCHAR(32), update_user VARCHAR(32), is_del CHAR(1))");
        // Only id, name, level and is_del are recorded in meta, even though the table has more
        // columns.
        DbFixture.meta(TABLE, "id:P", "name", "level", "is_del");
    }

    private static JSONObject row(String id, String name, int level) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("name", name);
        data.put("level", level);
        return data;
    }

    private static JSONObject key(String id) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        return data;
    }

    @Test
    void crudPagingAndDeletes() {
        assertEquals(1, rds.insert(TABLE, row("1", "ann", 1)));
        assertEquals(1, rds.insert(TABLE, row("2", "bob", 2)));

        JSONObject one = rds.query(TABLE, key("1"));
        assertEquals("ann", one.getString("name"));
        // The insert did not supply is_del and the column has no default, so the N comes from the
        // manager.
        assertEquals("N", one.getString("is_del"));

        JSONObject filter = new JSONObject();
        filter.put("is_del", "N");
        // Two rows match is_del = N; the page returned holds one of them.
        JSONArray page = rds.queryPage(TABLE, filter, null, CheckLevel.NONE, 2, 1);
        assertEquals(1, page.size());
        // Count filters act as equality conditions: is_del = N matches both rows, id = 2 matches
        // one.
        assertEquals(2, rds.getTotalCount(TABLE, filter));
        assertEquals(1, rds.getTotalCount(TABLE, key("2")));
        // The select list contains its own COUNT(*) subquery. The pagination total still reports
        // the two rows of the outer query, and the page returned holds id 2.
        JSONObject paged = rds.queryPageForJson("SELECT id, (SELECT COUNT(*) FROM j1_member) AS name_from FROM j1_member", "id", false, 2, 1);
        assertEquals(2, paged.getJSONObject("pagination").getIntValue("total"));
        assertEquals("2", paged.getJSONArray("list").getJSONObject(0).getString("id"));

        JSONObject change = row("1", "amy", 5);
        // The update locates the row by the physical key id and rewrites name and level.
        assertEquals(1, rds.update(TABLE, change));
        assertEquals(5, rds.query(TABLE, key("1")).getIntValue("level"));

        JSONArray byKey = new JSONArray();
        byKey.add(row("1", "amy", 6));
        byKey.add(row("2", "bob", 7));
        // batchUpdate returns one update count per element, in input order.
        assertArrayEquals(new int[]{1, 1}, rds.batchUpdate(TABLE, byKey, CheckLevel.NONE));
        assertEquals(6, rds.query(TABLE, key("1")).getIntValue("level"));
        assertEquals(7, rds.query(TABLE, key("2")).getIntValue("level"));

        // The true flag makes the delete logical: the row remains with is_del = Y.
        assertEquals(1, rds.delete(TABLE, key("1"), CheckLevel.NONE, true));
        assertEquals("Y", rds.query(TABLE, key("1")).getString("is_del"));

        // The two-argument delete removes the row, so query then returns null.
        assertEquals(1, rds.delete(TABLE, key("2")));
        assertNull(rds.query(TABLE, key("2")));
    }

    @Test
    void rolledBackTransactionLeavesNothing() throws Exception {
        // An explicit connection lets both inserts share one transaction; try-with-resources
        // closes it.
        try (Connection conn = rds.getConnection(DBType.RDS)) {
            // startTx comes before the inserts; rollback then discards both.
            rds.startTx(conn);
            assertEquals(1, rds.insert(conn, TABLE, row("t1", "tx", 1), CheckLevel.NONE));
            assertEquals(1, rds.insert(conn, TABLE, row("t2", "tx", 2), CheckLevel.NONE));
            rds.rollback(conn);
            // Auto-commit is switched back on before the connection is closed.
            conn.setAutoCommit(true);
        }
        JSONObject filter = new JSONObject();
        filter.put("name", "tx");
        assertEquals(0, rds.getTotalCount(TABLE, filter));
    }

    @Test
    void emptyTableNameIsAQueryError() {
        // An empty table name fails as a QueryException.
        assertThrows(QueryException.class, () -> rds.query("", key("1")));
    }
}
