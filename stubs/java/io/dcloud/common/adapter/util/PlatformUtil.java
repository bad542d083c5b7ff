package io.dcloud.common.adapter.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DCloud runtime's PlatformUtil: named bundles of key/value data that native code
 * leaves for the pages of a web app ("&lt;appid&gt;_storages"). The stand-in runtime keeps them in
 * memory and hands them to its webviews' pages as window.storage.getItem(key).
 */
public class PlatformUtil {
    private static final Map<String, Map<String, String>> bundles = new HashMap<>();

    public static synchronized void setBundleData(String bundle, String key, String value) {
        Map<String, String> data = bundles.get(bundle);
        if (data == null) {
            bundles.put(bundle, data = new HashMap<>());
        }
        data.put(key, value);
    }

    public static synchronized String getBundleData(String bundle, String key) {
        Map<String, String> data = bundles.get(bundle);
        return data == null ? null : data.get(key);
    }
}
