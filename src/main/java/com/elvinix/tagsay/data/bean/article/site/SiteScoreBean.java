/*
 * Bean typed to SiteScoreEntity, with no members of its own.
 */
package com.elvinix.tagsay.data.bean.article.site;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class SiteScoreBean extends ObjectBean<SiteScoreEntity> {
}
