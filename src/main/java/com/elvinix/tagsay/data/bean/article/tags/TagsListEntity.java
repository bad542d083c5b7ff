/*
 * Pairs the tag list with tags_sort, a single string of tag ids, so the order is kept apart from
 * the list itself.
 */
package com.elvinix.tagsay.data.bean.article.tags;

import java.util.List;

/**
 * 标签列表和服务器保存的标签顺序(以逗号分隔的 id)
 */
public class TagsListEntity {

    private List<TagsEntity> tags;
    private String tags_sort;

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public String getTags_sort() {
        return tags_sort;
    }

    public void setTags_sort(String tags_sort) {
        this.tags_sort = tags_sort;
    }
}
