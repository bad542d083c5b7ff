/*
 * Bean typed to SubArticleColumnListEntity; adds no members and has no Parcelable annotation.
 */
package com.elvinix.tagsay.data.bean.article;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class SubArticleColumnBean extends ObjectBean<SubArticleColumnListEntity> {

}
