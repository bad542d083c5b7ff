package com.elvinix.tagsay.data.model;

/**
 * 企业，搜索结果中的一项；当前界面不读字段
 */
public class EnterpriseEntity {
}
