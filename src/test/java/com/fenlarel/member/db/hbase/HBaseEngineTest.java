/*
 * Starts an HBase mini cluster inside this JVM once for the class. It points HbaseConfig at the
 * cluster's ZooKeeper port through a system property and creates member_hbase_test with the single
 * column family f. The test writes cells through HBaseJsonBaseDataManager and compares query
 * results, which map each row key to "family:qualifier" keys and their values. Order matters: the
 * port property is set before HbaseConfig.getInstance() first builds its connection, and teardown
 * closes that connection before shutting the cluster down.
 */
package com.fenlarel.member.db.hbase;

import ch.qos.logback.classic.Level;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.db.core.config.HbaseConfig;
import com.fenlarel.member.exception.InsertException;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.StartMiniClusterOption;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * HBase engine against a real HBase (mini cluster in this JVM, ZooKeeper on 127.0.0.1, data in a temp dir).
 */
class HBaseEngineTest {

    private static final String TABLE = "member_hbase_test";

    private static HBaseTestingUtility hbase;

    @BeforeAll
    static void startHBase(@TempDir Path dir) throws Exception {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("org.apache")).setLevel(Level.WARN);
        // Cluster data goes under the JUnit temporary directory.
        System.setProperty("test.build.data.basedirectory", dir.toString());
        hbase = new HBaseTestingUtility();
        Configuration conf = hbase.getConfiguration();
        // Turns off HBase's check that the filesystem supports hflush/hsync, which the local
        // filesystem used here does not.
        conf.setBoolean("hbase.unsafe.stream.capability.enforce", false);
        // Region server reports to the master every 300 ms, which shortens startup.
        conf.setInt("hbase.regionserver.msginterval", 300);
        // Port -1 disables the master and region server web UIs, so no extra ports are opened.
        conf.setInt("hbase.master.info.port", -1);
        conf.setInt("hbase.regionserver.info.port", -1);
        for (String role : new String[]{"master", "regionserver"}) {
            conf.set("hbase." + role + ".hostname", "127.0.0.1");
            conf.set("hbase." + role + ".ipc.address", "127.0.0.1");
        }
        // ZooKeeper must be running before the HBase cluster that registers in it.
        hbase.startMiniZKCluster();
        hbase.startMiniHBaseCluster(StartMiniClusterOption.builder().numMasters(1).numRegionServers(1).build());
        // HbaseConfig reads this port through PropertiesConfig when it makes its connection
        System.setProperty("hbase.zookeeper.property.clientPort", String.valueOf(hbase.getZkCluster().getClientPort()));
        // Only the Admin is closed here; the shared connection stays open for the manager.
        try (Admin admin = HbaseConfig.getInstance().getConnection().getAdmin()) {
            admin.createTable(TableDescriptorBuilder.newBuilder(TableName.valueOf(TABLE))
                    .setColumnFamily(ColumnFamilyDescriptorBuilder.of("f")).build());
        }
    }

    @AfterAll
    static void stopHBase() throws Exception {
        // The shared connection is closed and the port property cleared before the cluster stops.
        HbaseConfig.getInstance().getConnection().close();
        System.clearProperty("hbase.zookeeper.property.clientPort");
        hbase.shutdownMiniCluster();
    }

    /**
     * Builds the parameter object the manager reads: table, row key, family, qualifier and value.
     * A null value is used when the object addresses a cell for query or delete.
     */
    private static JSONObject cell(String rowKey, String column, String data) {
        JSONObject param = new JSONObject();
        param.put("table", TABLE);
        param.put("rowKey", rowKey);
        param.put("columnFamily", "f");
        param.put("columnName", column);
        param.put("data", data);
        return param;
    }

    @Test
    void cellsRowsPrefixScanAndDeletes() {
        HBaseJsonBaseDataManager manager = HBaseEngine.getHbaseInstance();
        // Each insert writes one cell and returns 1. x_1 lies outside the m_ prefix used below.
        assertEquals(1, manager.insert(cell("m_1", "name", "张三")));
        assertEquals(1, manager.insert(cell("m_1", "age", "30")));
        assertEquals(1, manager.insert(cell("m_2", "name", "李四")));
        assertEquals(1, manager.insert(cell("x_1", "name", "other")));

        assertEquals(JSON.parseObject("{'m_1':{'f:age':'30','f:name':'张三'}}"), manager.query(TABLE, "m_1"));
        // The cell form limits the result to the named column.
        assertEquals(JSON.parseObject("{'m_1':{'f:age':'30'}}"), manager.query(cell("m_1", "age", null)));
        // A prefix scan on m_ returns m_1 and m_2 but not x_1.
        assertEquals(JSON.parseObject("{'m_1':{'f:age':'30','f:name':'张三'},'m_2':{'f:name':'李四'}}"),
                manager.blurryQuery(TABLE, "m_"));

        // Deleting one cell leaves the row's other column in place.
        assertEquals(1, manager.delete(cell("m_1", "age", null)));
        assertEquals(JSON.parseObject("{'m_1':{'f:name':'张三'}}"), manager.query(TABLE, "m_1"));
        assertEquals(1, manager.delete(TABLE, "m_2"));
        // A row that no longer exists queries as an empty object, not null.
        assertEquals(new JSONObject(), manager.query(TABLE, "m_2"));
        // Querying by table alone returns every remaining row.
        assertEquals(JSON.parseObject("{'m_1':{'f:name':'张三'},'x_1':{'f:name':'other'}}"), manager.query(TABLE));

        // An empty row key is rejected as an InsertException.
        assertThrows(InsertException.class, () -> manager.insert(cell("", "name", "x")));
    }
}
