package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * 定义缓存的Cache接口，并且提供了Cache.Entry这个数据结构
 */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    class Entry{

        public byte[] data;
        public String etag;
        /**
         * 服务器响应时的时间
         */
        public long serverDate;
        /**
         * 缓存中数据最近一次修改的时间
         */
        public long lastModified;

        /**
         * 缓存过期时间
         */
        public long ttl;
        /**
         * 缓存新鲜时间
         */
        public long softTtl;
        /**
         * 返回头
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();
        /**
         * Both checks compare against the current wall-clock time in milliseconds, so ttl and
         * softTtl must be absolute times, not durations. A fresh Entry has both at 0 and so counts
         * as expired and needing refresh.
         */
        public boolean isExpired(){
            return this.ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded(){
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
