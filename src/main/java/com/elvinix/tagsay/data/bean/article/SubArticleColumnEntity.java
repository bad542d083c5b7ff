/*
 * Subscribed-column record stored by the xUtils database under table SubArticleColumnEntity; its
 * copy constructor builds one from an ArticleColumnEntity.
 */
package com.elvinix.tagsay.data.bean.article;

import org.xutils.db.annotation.Table;

@Table(name = "SubArticleColumnEntity")
public class SubArticleColumnEntity extends ArticleColumnEntity {

	public SubArticleColumnEntity() {
		super();
	}

	public SubArticleColumnEntity(ArticleColumnEntity e) {
		super();
		setTitle(e.getTitle());
		setIcon(e.getIcon());
		setUrl(e.getUrl());
		// The source's id is stored as article_group_id; no id setter is called on the copy.
		setArticle_group_id(e.getId());
		setDescription(e.getDescription());
		setHot(e.getHot());
		setLast_time(e.getLast_time());
		setShare_desc(e.getShare_desc());
		setSort(e.getSort());
		setStatus(e.getStatus());
		setSubscribe_num(e.getSubscribe_num());
		setTags(e.getTags());
		setType(e.getType());
		setUid(e.getUid());
		// Dir_id is set to the fixed string "0" instead of being copied from e.
		setDir_id("0");
		setSubscribed(e.getSubscribed());
	}

}
