package com.elvinix.tagsay.data.bean;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;

/**
 *获取制作名片页面的个人信息的返回接口
 */

public class MakePersomageBean extends ObjectBean<ContactEntity> {

}
