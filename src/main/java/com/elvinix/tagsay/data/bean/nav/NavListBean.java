/*
 * Response wrapper whose ObjectBean payload is a NavListEntity.
 */
package com.elvinix.tagsay.data.bean.nav;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class NavListBean extends ObjectBean<NavListEntity>{
}
