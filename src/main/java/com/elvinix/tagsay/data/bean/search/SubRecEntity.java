package com.elvinix.tagsay.data.bean.search;

/**
 * 推荐订阅列表中的一项；当前界面不读字段
 */
public class SubRecEntity {
}
