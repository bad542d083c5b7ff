/*
 * Bean typed to TagsListEntity; it declares no members itself.
 */
package com.elvinix.tagsay.data.bean.article.tags;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class TagsListBean extends ObjectBean<TagsListEntity> {
}
