package com.velvalia.hcicloudsdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the speech, handwriting and keyboard cloud SDK (stubs/): the "key=value,key=value"
 * parameter strings that every config and init-param class of the SDK builds and reads.
 */
public class BaseConfig {
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getStringConfig() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public void parseStringConfig(String config) {
        params.putAll(parse(config));
    }

    /** Splits a "key=value,key=value" string; blanks around keys and values are dropped. */
    public static Map<String, String> parse(String config) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (config != null) {
            for (String part : config.split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }
}
