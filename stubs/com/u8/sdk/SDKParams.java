// Stand-in for the U8 SDK framework's SDKParams: the settings of
// assets/developer_config.properties.
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {

    private final Properties settings;

    public SDKParams(Properties settings) {
        this.settings = settings;
    }

    /** The value of the key, or null when the settings file does not have it. */
    public String getString(String key) {
        return settings.getProperty(key);
    }
}
