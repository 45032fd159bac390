package com.fenlarel.member.cdp.syncdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.util.Snow;
import com.fenlarel.member.db.DbFixture;
import com.fenlarel.member.db.adb.AdbEngine;
import com.fenlarel.member.db.mysql.MysqlEngine;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A payload mapped through meta_interface_def / meta_interface_db_mapping into an rds parent
 * row and adb child rows.
 */
class AnalysisDataTest {

    @BeforeAll
    static void setUp() {
        DbFixture.loadSchema();
        DbFixture.exec("DROP TABLE IF EXISTS member_rds.j14_order;"
                + "CREATE TABLE member_rds.j14_order (id VARCHAR(32) PRIMARY KEY, order_no VARCHAR(32),"
                + " create_time DATETIME, update_time DATETIME, last_modify_time DATETIME, ver INT,"
                + " create_user VARCHAR(32), update_user VARCHAR(32), is_del CHAR(1));"
                + "DROP TABLE IF EXISTS member_adb.j14_item_dev;"
                + "CREATE TABLE member_adb.j14_item_dev (id VARCHAR(32) PRIMARY KEY, order_id VARCHAR(32), sku VARCHAR(32));"
                + "DELETE m FROM meta_interface_db_mapping m JOIN meta_interface_def d ON m.meta_interface_def_id = d.id"
                + " WHERE d.interface_code IN ('J14_ORDER', 'J14_BAD');"
                + "DELETE FROM meta_interface_def WHERE interface_code IN ('J14_ORDER', 'J14_BAD');"
                + "INSERT INTO meta_interface_def (interface_code, op_path, op_path_comment) VALUES"
                + " ('J14_ORDER', 'r.head.op', 'o.o.key'), ('J14_BAD', 'r.lines.op', 'o.a.key');"
                + "INSERT INTO meta_interface_db_mapping (meta_interface_def_id, mapping_path, db_type, db_name, table_name,"
                + " table_name_parent, field_name, value_source) SELECT d.id, m.* FROM meta_interface_def d, ("
                + " SELECT 'o.order' p, 'rds' t, 'member_rds' n, 'j14_order' tb, NULL tp, 'id' f, 'get_auto_id' v"
                + " UNION ALL SELECT 'o.order', 'rds', 'member_rds', 'j14_order', NULL, 'order_no', 'no'"
                + " UNION ALL SELECT 'o.order.items', 'adb', 'member_adb', 'j14_item', NULL, 'id', 'get_auto_id'"
                + " UNION ALL SELECT 'o.order.items', 'adb', 'member_adb', 'j14_item', 'j14_order', 'order_id', 'get_foreign_key'"
                + " UNION ALL SELECT 'o.order.items', 'adb', 'member_adb', 'j14_item', NULL, 'sku', 'sku') m"
                + " WHERE d.interface_code = 'J14_ORDER'");
        DbFixture.meta("j14_order", "id:P", "order_no");
        DbFixture.meta("j14_item", "id:P", "order_id", "sku");
    }

    @Test
    void payloadBecomesParentAndChildRows() throws Exception {
        Object payload = JSON.parse("{\"head\":{\"op\":\"insert\"},"
                + "\"order\":{\"no\":\"A-1\",\"items\":[{\"sku\":\"s1\"},{\"sku\":\"s2\"}]}}");
        AnalysisData.unPacking(AnalysisData.packing("J14_ORDER", payload));

        JSONArray orders = MysqlEngine.getRdsInstance().executeQuery("SELECT id, order_no FROM j14_order");
        assertEquals(1, orders.size());
        String orderId = orders.getJSONObject(0).getString("id");
        assertNotNull(orderId);
        assertEquals("A-1", orders.getJSONObject(0).getString("order_no"));

        JSONArray items = AdbEngine.getAdbInstance().executeQuery("SELECT id, order_id, sku FROM j14_item_dev ORDER BY sku");
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            JSONObject item = items.getJSONObject(i);
            assertEquals("s" + (i + 1), item.getString("sku"));
            assertEquals(orderId, item.getString("order_id"));
            assertNotEquals(orderId, item.getString("id"));
        }
        assertNotEquals(items.getJSONObject(0).getString("id"), items.getJSONObject(1).getString("id"));
    }

    @Test
    void opPathThroughAnArrayIsRefused() {
        Object payload = JSON.parse("{\"lines\":[{\"op\":\"insert\"}]}");
        Exception e = assertThrows(Exception.class, () -> AnalysisData.unPacking(AnalysisData.packing("J14_BAD", payload)));
        assertTrue(e.getMessage().contains("ARRAY"));
    }

    @Test
    void newSnowInstancesNeverRepeatAnId() {
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < 5000; i++) {
            ids.add(new Snow(1).next());
        }
        assertEquals(5000, ids.size());
    }
}
