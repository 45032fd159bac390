/*
 * Exercises AdbJsonBaseDataManager on logical table j2_event. Its physical name is the logical
 * name plus the "environment" suffix, j2_event_dev under the default configuration. setUp loads
 * the meta schema, recreates member_adb.j2_event_dev with the public columns cdp_update_user and
 * cdp_is_del, and records id as the physical key and member_code as the logic key, which the check
 * levels depend on. The main test is one ordered sequence on shared rows, so each step relies on
 * the state left by the one before. It also checks that Memoizer retries a failed load and that
 * addEvn takes its suffix from a system property.
 */
package com.fenlarel.member.db.adb;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.DbFixture;
import com.fenlarel.member.db.core.CheckLevel;
import com.fenlarel.member.db.core.Memoizer;
import com.fenlarel.member.db.core.config.PropertiesConfig;
import com.fenlarel.member.exception.InsertException;
import com.fenlarel.member.exception.UpdateException;

import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * ADB rows (MariaDB stands in for AnalyticDB) through AdbEngine, with public columns and check levels.
 */
class AdbJsonBaseDataManagerTest {

    private static final String TABLE = "j2_event";
    private final AdbJsonBaseDataManager adb = AdbEngine.getAdbInstance();

    @BeforeAll
    static void setUp() {
        DbFixture.loadSchema();
        DbFixture.exec("DROP TABLE IF EXISTS member_adb.j2_event_dev;"
                + "CREATE TABLE member_adb.j2_event_dev (id VARCHAR(32) PRIMARY KEY, member_code VARCHAR(32), name VARCHAR(64),"
                + " cdp_update_user VARCHAR(32), cdp_is_del CHAR(1) DEFAULT 'N')");
        DbFixture.meta(TABLE, "id:P", "member_code:L", "name");
    }

    /**
     * Takes alternating key/value strings; an odd count fails at kv[i + 1]. JSONObject(true) keeps
     * insertion order.
     */
    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * Reads the raw row by plain SQL against the suffixed physical table, so columns the manager
     * writes but may not return, such as cdp_is_del, can be checked. It expects the row to exist.
     */
    private JSONObject stored(String id) {
        String physical = TABLE + PropertiesConfig.getInstance().getProperty("environment");
        return adb.executeQuery("SELECT * FROM " + physical + " WHERE id = ?", new Object[]{id}).getJSONObject(0);
    }

    @Test
    void insertUpdateAndLogicalDeleteWithChecks() {
        JSONObject row = json("id", "e1", "member_code", "m1", "name", "ann");
        // The third argument holds public columns written along with the row, as the next line
        // confirms.
        assertEquals(1, adb.insert(TABLE, row, json("cdp_update_user", "u1"), CheckLevel.ADB_LOGIC_KEY_AND_ADB_INSERT));
        assertEquals("u1", stored("e1").getString("cdp_update_user"));
        assertEquals("ann", adb.query(TABLE, json("id", "e1")).getString("name"));

        // Under ADB_INSERT a second insert with id e1 is refused, and the reason is in the cause's
        // message.
        InsertException exists = assertThrows(InsertException.class,
                () -> adb.insert(TABLE, json("id", "e1", "member_code", "m1", "name", "x"), null, CheckLevel.ADB_INSERT));
        assertEquals("data already exists", exists.getCause().getMessage());

        // Under ADB_UPDATE an update that changes nothing is rejected rather than counted.
        UpdateException same = assertThrows(UpdateException.class,
                () -> adb.update(TABLE, json("id", "e1", "member_code", "m1", "name", "ann"), null, CheckLevel.ADB_UPDATE));
        assertEquals("the data are the same", same.getCause().getMessage());
        assertEquals(1, adb.update(TABLE, json("id", "e1", "member_code", "m1", "name", "bea"),
                json("cdp_update_user", "u2"), CheckLevel.ADB_LOGIC_KEY_AND_ADB_UPDATE));
        assertEquals("bea", stored("e1").getString("name"));
        assertEquals("u2", stored("e1").getString("cdp_update_user"));
        // An update whose row does not exist returns 0 instead of throwing.
        assertEquals(0, adb.update(TABLE, json("id", "e9", "member_code", "m9", "name", "new"), null, CheckLevel.ADB_UPDATE));

        // Under ADB_LOGIC_KEY a row without member_code, the logic-key column, is refused.
        InsertException noKey = assertThrows(InsertException.class,
                () -> adb.insert(TABLE, json("id", "e2", "name", "x"), null, CheckLevel.ADB_LOGIC_KEY));
        assertEquals("Error logicKey is null", noKey.getCause().getMessage());

        // The true flag makes the delete logical: the row stays, with cdp_is_del set to Y and the
        // public column written.
        assertEquals(1, adb.delete(TABLE, json("id", "e1"), CheckLevel.NONE, true, json("cdp_update_user", "u3")));
        assertEquals("Y", stored("e1").getString("cdp_is_del"));
        // After the shorter overload, query finds nothing for e1.
        assertEquals(1, adb.delete(TABLE, json("id", "e1"), json("cdp_update_user", "u4")));
        assertNull(adb.query(TABLE, json("id", "e1")));

        assertEquals(1, adb.insert(TABLE, json("id", "e3", "member_code", "m3", "name", "cy"), null, CheckLevel.NONE));
        // A logical delete with null public columns still sets the flag.
        assertEquals(1, adb.delete(TABLE, json("id", "e3"), CheckLevel.NONE, true, null));
        assertEquals("Y", stored("e3").getString("cdp_is_del"));
    }

    @Test
    void metadataLoadThatFailedIsTriedAgain() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        // The loader throws on its first call and afterwards returns the table name plus the call
        // count.
        Memoizer<String, String> metadata = new Memoizer<>(table -> {
            if (loads.incrementAndGet() == 1) {
                throw new SQLException("connection reset");
            }
            return table + loads.get();
        });
        // The first failure surfaces as ExecutionException and is not cached, so the next call
        // loads again: the count becomes 2 and the result is j2_event2.
        assertThrows(ExecutionException.class, () -> metadata.getMetaData(TABLE));
        assertEquals(TABLE + 2, metadata.getMetaData(TABLE));
        // Had the loader run a third time, the result would be j2_event3, so getting j2_event2
        // shows the success was cached.
        assertEquals(TABLE + 2, metadata.getMetaData(TABLE));
    }

    @Test
    void environmentSuffixFollowsASystemProperty() {
        // The system property overrides the configured suffix. It is cleared in finally so the
        // other tests see the default.
        System.setProperty("environment", "_ci");
        try {
            assertEquals("j2_event_ci", AdbJsonBaseDataManager.addEvn(TABLE));
        } finally {
            System.clearProperty("environment");
        }
        // With the property gone, the configured suffix _dev applies again.
        assertEquals("j2_event_dev", AdbJsonBaseDataManager.addEvn(TABLE));
    }
}
