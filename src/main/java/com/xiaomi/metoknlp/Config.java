package com.xiaomi.metoknlp;

/**
 * Settings from system properties: metoknlp.server is the server's base address, and discovery is
 * enabled only while it is set.
 */
public class Config {
    private static Config instance;

    public static Config getInstance() {
        if (instance == null)
            instance = new Config();
        return instance;
    }

    public String getServerUrl() {
        return System.getProperty("metoknlp.server");
    }

    public boolean isEnabled() {
        return getServerUrl() != null;
    }
}
