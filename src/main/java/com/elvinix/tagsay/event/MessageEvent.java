/*
 * Carries one string message, with the static fields as message keys. FROM_MESSAGE and UPDATE hold
 * the same value, so an equality check cannot tell those two apart.
 */
package com.elvinix.tagsay.event;

/**
 * 事件消息Bean
 */
public class MessageEvent {
    private String mMsg;
    public static String FROM_MESSAGE = "update";   //我的

    public static String MESSAGE = "peraonal_message";  //消息
    public static String LABEL = "label";  //标签
    public static String FINISH = "finish";  //退出
    public static String SUCCESS = "success";   //重新查询

    public static String UPDATE = "update";   //更新列表
    public static String COMMENT = "comment";   //评论列表

    public MessageEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
