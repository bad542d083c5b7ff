package com.elvinix.tagsay.ease.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseMsg;
import com.easemob.easeui.utils.EaseImUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenu;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuCreator;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuItem;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuListView;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Lists chat conversations newest first, keeping only the service accounts and friends, and
 * reports the friends' unread total.
 */
public class EaseMessageListFragment extends LazyFragment implements EMEventListener {

    @ViewInject(R.id.lv_conversations)
    protected SwipeMenuListView mConversationListView;

    /**
     * The adapter holds this same list; loads clear and refill it rather than replace it.
     */
    private List<EMConversation> mConversations = new ArrayList<>();
    private EaseMsgAdapter mAdapter;
    protected boolean hidden;
    protected IEaseMsg easeMsg;

    public EaseMessageListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_ease_message_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        //会话列表
        initListView();
    }

    //列表初始化
    private void initListView() {
        mAdapter = new EaseMsgAdapter(getContext());
        mAdapter.setDatas(mConversations);
        mConversationListView.setAdapter(mAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mConversationListView.setMenuCreator(creator);
        mConversationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                EMConversation conversation = mAdapter.getItem(position);
                if (conversation != null) {
                    delItem(conversation);
                    return true;
                }
                return false;
            }
        });
        mConversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EMConversation conversation = mAdapter.getItem((int) id);
                if (conversation != null) {
                    openConversation(conversation);
                }
            }
        });
    }

    //删除一个会话
    private void delItem(EMConversation conversation) {
        // Deletes from the SDK, then drops the row from the adapter's list in place instead of
        // reloading, and resizes the list to the new row count.
        EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.getIsGroup());
        //没有从新获取数据
        if (mAdapter.getDatas().contains(conversation)) {
            mAdapter.getDatas().remove(conversation);
        }
        mAdapter.notifyDataSetChanged();
        setListHeight(mAdapter.getCount());
    }

    //打开一个会话
    private void openConversation(EMConversation conversation) {
        // The app account is checked before the IM one. No app login also logs IM out, while a
        // missing IM login triggers a login that reloads the list on success.
        if (!EaseUserUtils.getEaseChat().isLogin(getActivity())) {
            Toast.makeText(getActivity(), "账号未登录!", Toast.LENGTH_SHORT).show();
            EMChatManager.getInstance().logout();
        } else if (!EaseUserUtils.isImLogin()) {
            Toast.makeText(getActivity(), "IM账号未登录或网络不可用!", Toast.LENGTH_SHORT).show();
            login();
        } else {
            // Conversations reach the list only with at least one message, so a last message
            // exists here.
            EMMessage message = conversation.getLastMessage();
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                // The group id is the message's recipient. The name and avatar come from the last
                // message's attributes and are empty when absent.
                EaseImUtils.groupChat(getActivity(), message.getTo(), message.getStringAttribute("chatto_realname", ""), message.getStringAttribute("chatto_headUrl", ""));
            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                // Chatting with your own account is refused.
                if (conversation.getUserName().equals(EaseUserUtils.getEaseUser().getUsername())) {
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    EaseUser user = EaseUserUtils.getUserInfo(conversation.getUserName());
                    // A contact not found in the user cache cannot be opened.
                    if (user == null) {
                        Toast.makeText(getActivity(), "数据异常, 请尝试刷新圈子或网络不可用!", Toast.LENGTH_SHORT).show();
                    } else {
                        String title = user.getNick();
                        EaseImUtils.chat(getActivity(), conversation.getUserName(), title, user.getAvatar());
                    }
                }
            } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                Toast.makeText(getActivity(), "app版本过低!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // With no IM session, the data is loaded from the login success callback instead.
        if (!EaseUserUtils.isImLogin()) {
            login();
        } else {
            refreshData();
        }
    }

    //IM登录
    private void login() {
        EaseUserUtils.login(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshData();
            }

            @Override
            public void onError(int code, String message) {
                // A failed login is only logged, and the list stays as it was.
                Log.e("qqq", "IM登录失败 code:" + code + ", error:" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Posting to the view runs the load on the UI thread, so this can be called from SDK event
        // callbacks.
        mConversationListView.post(new Runnable() {
            @Override
            public void run() {
                loadConversationList();
            }
        });
    }

    /**
     * get conversation list
     */
    protected void loadConversationList() {
        // get all conversations
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized to make sure timestamp of last message won't change.
         */
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are skipped, since they have no last message to
                // sort by.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting fails, the list keeps the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 剔除不是好友关系的会话

        List<EMConversation> tempList = new ArrayList<>();
        int unreadCount = 0;
        for (Pair<Long, EMConversation> co : sortList) {
            // The two service accounts are always kept, and their unread messages are not counted.
            if ("tagsaydebug_kefu".equals(co.second.getUserName()) || "tagsay_kefu".equals(co.second.getUserName())) {
                tempList.add(co.second);
            } else {
                EaseUser user = EaseUserUtils.getUserInfo(co.second.getUserName());
                // A user missing from the cache is dropped from the list but keeps its messages. A
                // known non-friend has its messages cleared.
                if (user != null) {
                    if (!user.is_friend()) {
                        EMChatManager.getInstance().clearConversation(co.second.getUserName());
                    } else {
                        tempList.add(co.second);
                        // Example: friends with 2 and 3 unread plus a service account with 1
                        // unread report 5.
                        unreadCount += co.second.getUnreadMsgCount();
                    }
                }
            }
        }
        // The count is reported only if a message handler is available.
        if (getEaseMsg() != null) {
            getEaseMsg().onUpdateUnreadMsgCount(unreadCount);
        }
        mConversations.clear();
        mConversations.addAll(tempList);
        mAdapter.setDatas(mConversations);
        mAdapter.notifyDataSetChanged();
        setListHeight(mAdapter.getCount());
    }

    //设置列表高度
    private void setListHeight(int count) {
        // Skipped when detached, where getResources would throw. Height is row height times count;
        // for example, 3 rows of 72 px give 216 px.
        if (getActivity() != null) {
            int height = getResources().getDimensionPixelSize(R.dimen.ease_fragment_conversation_list_item_height) * count;
            ViewGroup.LayoutParams params = mConversationListView.getLayoutParams();
            params.height = height;
            mConversationListView.setLayoutParams(params);
        }
    }

    public IEaseMsg getEaseMsg() {
        // Fetched lazily and cached once non-null, but it may still return null.
        if (easeMsg == null) {
            easeMsg = EaseUserUtils.getEaseMsg();
        }
        return easeMsg;
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        if (conversationList != null && !conversationList.isEmpty()) {
            Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
                @Override
                public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                    // Newest first: times 200 and 100 put 200 ahead. Comparing instead of
                    // subtracting avoids narrowing a long difference to int.
                    return (con1.first.longValue() == con2.first.longValue() ? 0 : (con2.first > con1.first ? 1 : -1));
                }

            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so that refreshes are skipped while the fragment is hidden.
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshData();
        }
        // Registered on every resume and unregistered in onStop, so events arrive only between the
        // two.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    /**
     * 清空聊天记录
     *
     * @param toChatUsername
     */
    protected void emptyHistory(final String toChatUsername) {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        CustomDialogUtils.builderAffirmDialog(this, msg, new CustomDialogUtils.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                // History is cleared and the list reloaded only on confirmation.
                if (result == CustomDialogUtils.Result.Yes) {
                    EMChatManager.getInstance().clearConversation(toChatUsername);
                    refreshData();
                }
                return true;
            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Events that arrive after the fragment has lost its activity are dropped.
        if (getBaseActivity() == null) {
            return;
        }
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                Log.i("qqqim", "收到新消息, hidden:" + hidden);
                EMMessage message = (EMMessage) event.getData();
                // New messages are passed to the handler before the list is refreshed.
                getEaseMsg().onNewMsg(message);
            }
            break;
            case EventOfflineMessage: // 离线消息
            // These events need no handling beyond the refresh below.
            case EventDeliveryAck:
            case EventReadAck:
                break;
            default:
                // Any other event returns without refreshing.
                return;
        }
        // 刷新
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(this);
    }
}
