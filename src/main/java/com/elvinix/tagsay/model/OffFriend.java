package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Table;

/**
 * 线下联系人（字段同 Friend）
 */
@Table(name = "off_friend")
public class OffFriend extends Friend {

}
