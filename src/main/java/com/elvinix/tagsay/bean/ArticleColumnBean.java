/*
 * Response wrapper whose single data object is an ArticleColumnListEntity.
 */
package com.elvinix.tagsay.bean;

public class ArticleColumnBean extends ObjectBean<ArticleColumnListEntity> {


}
