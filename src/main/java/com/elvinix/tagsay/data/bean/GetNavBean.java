package com.elvinix.tagsay.data.bean;

import com.elvinix.tagsay.data.bean.nav.NavEntity;

/**
 * 获取空间树
 */

public class GetNavBean extends ObjectBean<NavEntity> {

}
