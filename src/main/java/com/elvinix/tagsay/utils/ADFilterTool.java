/*
 * Keeps a list of ad-filter rules and tests URLs against them. init posts the stored assets update
 * time to a server. On a response with retcode 1 it stores the new update time, the filter text
 * and the onload script in SharedManager. Then, after success or error alike, initFilters reloads
 * the rules from SharedManager. filterUrl returns false until a load has filled the rule list.
 */
package com.elvinix.tagsay.utils;

import android.util.Log;

import com.elvinix.tagsay.data.bean.assets.AssetsBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告过滤工具
 */
public class ADFilterTool {

    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static ADFilterTool instance;

    /**
     * Stays null until initFilters finds stored filter text; holds one rule per line.
     */
    private String[] filters;

    private ADFilterTool() {
    }

    public static ADFilterTool getInstance() {
        if (instance == null) {
            instance = new ADFilterTool();
        }
        return instance;
    }

    /**
     * 获取配置
     */
    public void init() {
        HashMap<String, String> map = new HashMap<>();
        map.put("update_time", SharedManager.getAssetsUpdateTime());
        map.put("assets", "onload.js,adFilter.txt");
        GsonHttpUtil.addPost("https://www.appserver.example/api4.php?c=Api&a=getAssets", map, new OnSuccessListener<AssetsBean>() {

            @Override
            public void onSuccess(AssetsBean bean) {
                if (bean.getRetcode() == 1) {
                    SharedManager.setAssetsUpdateTime(bean.getData().getUpdate_time());

                    if (bean.getData().getTxt() != null) {
                        SharedManager.setAdFilter(bean.getData().getTxt().getAdFilter());
                    }

                    if (bean.getData().getJs() != null && bean.getData().getJs().getOnload() != null) {
                        SharedManager.setAdFilterOnload(bean.getData().getJs().getOnload());
                    }
                }
                // Runs even when retcode is not 1, and on the error path too, so rules cached
                // earlier in SharedManager are still loaded when the server sends nothing new or
                // cannot be reached.
                initFilters();
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                initFilters();
            }
        }, false);
    }

    /**
     * 本地缓存
     */
    private void initFilters() {
        String adfilters = SharedManager.getAdFilter();
        // Empty or missing stored text leaves filters as it was, so earlier rules stay in force.
        if (!StringUtil.isEmptyOrNull(adfilters)) {
            // Only "\r\n" separates rules: "a.com\r\nads/" gives two rules, while lines joined by
            // a bare "\n" stay one rule.
            filters = adfilters.split("\r\n");
            Log.d("ADFilter", adfilters);
        }
    }

    /**
     * 过滤url
     */
    public boolean filterUrl(String url) {
        if (filters == null || filters.length == 0) {
            return false;
        }

        for (String item : filters) {
            if (url.contains(item)) {
                return true;
            }
            Pattern p = Pattern.compile(item);
            Matcher m = p.matcher(url);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }
}
