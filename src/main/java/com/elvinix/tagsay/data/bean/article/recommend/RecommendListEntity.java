package com.elvinix.tagsay.data.bean.article.recommend;

/**
 * 推荐列表的返回数据；当前界面不读字段
 */
public class RecommendListEntity {
}
