/*
 * Bean typed to SiteListEntity, declaring no members of its own.
 */
package com.elvinix.tagsay.data.bean.article.site;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class SiteListBean extends ObjectBean<SiteListEntity> {
}
