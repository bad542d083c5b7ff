package com.elvinix.tagsay.data.model;

/**
 * 企业，搜索结果中的一项：id、名称与图片（当前界面不读字段，早期的搜索结果页读）
 */
public class EnterpriseEntity {
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
