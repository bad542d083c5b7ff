package com.elvinix.tagsay.data.model;

/**
 * 群聊，搜索结果和群列表中的一项；界面只按类型区分，不读字段
 */
public class ChatGroupEntity {
}
