/*
 * ObjectBean over FilterMobileEntity, declared on one line with no members.
 */
package com.elvinix.tagsay.data.bean.contact;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class FilterMobileBean extends ObjectBean<FilterMobileEntity> {}
