package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import java.util.Map;

/**
 * 解析响应头：缓存时间和字符集
 */
public class HttpHeaderParser {

    /**
     * 由响应头生成缓存实体
     * 有Cache-Control时以max-age为新鲜时间，stale-while-revalidate为之后可先用缓存的时间
     * 否则以Expires与Date之差为准；都没有时数据立即过期(仍然保存，可以读回)
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(headers.get("Date"));
        long serverExpires = parseDate(headers.get("Expires"));
        long softExpire = 0;
        long finalExpire = 0;

        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            long maxAge = 0;
            long staleWhileRevalidate = 0;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                try {
                    if (token.startsWith("max-age=")) {
                        maxAge = Long.parseLong(token.substring(8));
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    }
                } catch (NumberFormatException e) {
                    // 无效的值按0处理
                }
            }
            softExpire = now + maxAge * 1000;
            finalExpire = softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = parseDate(headers.get("Last-Modified"));
        entry.responseHeaders = headers;
        return entry;
    }

    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return DateUtils.parseDate(value).getTime();
        } catch (DateParseException e) {
            return 0;
        }
    }

    /**
     * Content-Type中的charset，没有时为defaultCharset
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
