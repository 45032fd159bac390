/*
 * Loads member-db.properties from the classpath once, on the first getInstance call. Lookups
 * prefer a JVM system property with the same key over the file value. A missing file raises
 * IllegalStateException and a read error raises UncheckedIOException, both out of getInstance, and
 * either leaves the singleton unset.
 */
package com.fenlarel.member.db.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * 数据库配置文件 member-db.properties，JVM系统属性同名时优先
 */
public class PropertiesConfig {

    private static final String CONFIG_FILE = "member-db.properties";

    private static PropertiesConfig instance = null;

    private final Properties properties = new Properties();

    private PropertiesConfig() {
        try (InputStream in = PropertiesConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            // getResourceAsStream returns null rather than throwing when the resource is absent,
            // so the check is made here.
            if (in == null) {
                throw new IllegalStateException("配置文件不存在: " + CONFIG_FILE);
            }
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("读取配置文件失败: " + CONFIG_FILE, e);
        }
    }

    public static synchronized PropertiesConfig getInstance() {
        if (instance == null) {
            instance = new PropertiesConfig();
        }
        return instance;
    }

    public String getProperty(String key) {
        // With -Drds.jdbc.url set, that value wins over the file; with neither set, null is
        // returned.
        return System.getProperty(key, properties.getProperty(key));
    }
}
