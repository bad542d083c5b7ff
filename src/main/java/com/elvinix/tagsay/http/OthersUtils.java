/*
 * Converts a mixed-type parameter map into string values ready for form encoding.
 */
package com.elvinix.tagsay.http;

import java.util.HashMap;
import java.util.Map;

public class OthersUtils {

    /**
     * 请求参数的副本，去掉值为null的参数(表单编码不能处理null)
     */
    public static Map<String, String> getStringMap(Map<String, ?> map) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                // String.valueOf turns 5 into "5" and true into "true". The input map is left
                // unchanged.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }
}
