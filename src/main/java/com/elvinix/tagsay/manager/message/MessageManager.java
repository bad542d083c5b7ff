/*
 * Process-wide holder for the signed-in user's system messages: three lists and an unread count.
 * loadMsgList fills the lists from the server once; later calls with isLoadServer false answer
 * from memory. clear resets everything, so the next load goes to the server again. The unread
 * count is only set from outside, while getUnreadSysCount counts from the loaded lists. The
 * getters hand out the live lists, which a load or clear replaces rather than changes in place.
 */
package com.elvinix.tagsay.manager.message;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.NoticeBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息管理: 保存通知、好友申请、群申请三个列表和登录时服务器给的未读数。
 * 列表从 noticeList 接口取得, 之后可不访问服务器直接使用内存中的列表。
 */
public class MessageManager {
    private static MessageManager instance;

    private int mUnreadCount;
    /**
     * Becomes true after one successful load and turns on the in-memory path in loadMsgList.
     */
    private boolean mIsLoaded;
    private List<NoticeBean.NoticeEntity> mNoticeList = new ArrayList<>();
    private List<NoticeBean.ApplyEntity> mApplyList = new ArrayList<>();
    private List<NoticeBean.GroupApplyEntity> mGroupApplyList = new ArrayList<>();

    /**
     * Created on first use; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }

    /**
     * 未读的系统消息数: 未读的通知(is_read 为 0)加上未读的好友申请(is_read 为 "0")
     */
    public int getUnreadSysCount() {
        int count = 0;
        for (NoticeBean.NoticeEntity notice : mNoticeList) {
            if (notice.getIs_read() == 0) {
                count++;
            }
        }
        // Friend applications store is_read as a string, so "0" is compared with equals. Group
        // applications are not counted.
        for (NoticeBean.ApplyEntity apply : mApplyList) {
            if ("0".equals(apply.getIs_read())) {
                count++;
            }
        }
        return count;
    }

    public List<NoticeBean.NoticeEntity> getNoticeList() {
        return mNoticeList;
    }

    public List<NoticeBean.ApplyEntity> getApplyList() {
        return mApplyList;
    }

    public List<NoticeBean.GroupApplyEntity> getGroupApplyList() {
        return mGroupApplyList;
    }

    /**
     * 加载消息列表。isLoadServer 为 false 且已经加载过时直接回调内存中的列表;
     * 否则请求服务器, 成功后替换列表。失败时也回调(列表不变), 以便界面结束刷新状态。
     */
    public void loadMsgList(boolean isLoadServer, final OnLoadMsgListCallback callback) {
        if (!isLoadServer && mIsLoaded) {
            onLoad(callback);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost(SystemConst.NOTICELIST_URL, map, new OnSuccessListener<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean bean) {
                // Only retcode 1 with data replaces the lists. Otherwise the previous lists and
                // mIsLoaded stay, and the callback still runs.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    // orEmpty keeps every list non-null, so callers can iterate without checks.
                    mNoticeList = orEmpty(bean.getData().getNoticeList());
                    mApplyList = orEmpty(bean.getData().getApplyList());
                    mGroupApplyList = orEmpty(bean.getData().getGroupApplyList());
                    mIsLoaded = true;
                }
                onLoad(callback);
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // A failure still calls back with the current lists, which are empty if nothing
                // was ever loaded.
                onLoad(callback);
            }
        }, false);
    }

    /**
     * 退出登录时清空
     */
    public void clear() {
        mUnreadCount = 0;
        mIsLoaded = false;
        // New list objects are made instead of calling clear(), so lists already handed to callers
        // keep their contents.
        mNoticeList = new ArrayList<>();
        mApplyList = new ArrayList<>();
        mGroupApplyList = new ArrayList<>();
    }

    private void onLoad(OnLoadMsgListCallback callback) {
        if (callback != null) {
            callback.onLoad(mNoticeList, mApplyList, mGroupApplyList);
        }
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // The server's own list is kept as it is when present.
        return list == null ? new ArrayList<T>() : list;
    }

    public interface OnLoadMsgListCallback {
        void onLoad(List<NoticeBean.NoticeEntity> noticeList, List<NoticeBean.ApplyEntity> applyList,
                    List<NoticeBean.GroupApplyEntity> groupApplyList);
    }
}
