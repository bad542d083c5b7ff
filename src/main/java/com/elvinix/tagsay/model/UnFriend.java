package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Table;

/**
 * 非好友联系人（字段同 Friend）
 */
@Table(name = "un_friend")
public class UnFriend extends Friend {

}
