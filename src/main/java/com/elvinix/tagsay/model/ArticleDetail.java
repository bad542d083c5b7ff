package com.elvinix.tagsay.model;

import com.elvinix.tagsay.data.bean.article.ArticleEntity;

import org.xutils.db.annotation.Table;

/**
 * 本地保存的文章: 与 ArticleEntity 同样的列，存在自己的表中
 */
@Table(name = "article_detail")
public class ArticleDetail extends ArticleEntity {
}
