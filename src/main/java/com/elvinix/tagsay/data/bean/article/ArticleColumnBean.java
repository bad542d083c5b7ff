/*
 * Bean typed to ArticleColumnListEntity; it declares no members of its own.
 */
package com.elvinix.tagsay.data.bean.article;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class ArticleColumnBean extends ObjectBean<ArticleColumnListEntity> {
}
