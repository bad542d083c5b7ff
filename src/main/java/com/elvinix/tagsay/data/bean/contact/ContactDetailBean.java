/*
 * Same shape as ContactBean: an ObjectBean over ContactEntity, kept as a separate type with no
 * added members.
 */
package com.elvinix.tagsay.data.bean.contact;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class ContactDetailBean extends ObjectBean<ContactEntity> {

}
