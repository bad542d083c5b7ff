/*
 * Checks how a chat screen is opened, either from a contact's details or from a message. The hook
 * installed before each test answers as the logged-in user "me" and fills in the profile for
 * "bob". Each check reads either the intent recorded by a plain host activity or the latest toast.
 * The first test walks through the refusals before a good open. The second sends messages both
 * ways and opens chats from the last message of a conversation: a message from the other user, one
 * sent by the current user, and a group message.
 */
package com.easemob.easeui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseChat;
import com.easemob.easeui.ui.EaseChatActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Opening a chat from a contact or from a message, through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EaseImUtilsTest {
	/**
	 * A plain activity whose started intents the assertions inspect.
	 */
	private Activity activity;

	/** The app's hook as the IM login and the profile lookup use it: user "me", contacts by id. */
	private static class Chat implements IEaseChat {
		public boolean isLogin() { return true; }
		public boolean isLogin(Context context) { return true; }
		public String getUserId() { return "me"; }
		public String getUserRealName() { return "我"; }
		public String getUserHead() { return null; }
		/**
		 * Only "bob" gets a nick and an avatar; the chat intents read them back as "Bob" and
		 * "bob.png".
		 */
		public EaseUser getUser(EaseUser user) {
			if ("bob".equals(user.getUsername())) {
				user.setNick("Bob");
				user.setAvatar("bob.png");
			}
			return user;
		}
		public String getPwd() { return "secret"; }
		public List<EaseUser> getChatConversationList(List<EaseUser> list) { return list; }
		public void intentGroupInfo(Context context, String values, String key) { }
		public void intentUserInfo(Context context, String values, String key) { }
		public void finishGroupList(Context context) { }
		public void finishGroupInfo(Context context) { }
	}

	@Before
	public void setUp() {
		// Logging out first means each test starts without an IM login, whatever earlier tests
		// did; the first refusal depends on this.
		EaseUserUtils.logout();
		EaseUserUtils.setEaseChat(new Chat());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Any error reported through this callback becomes an AssertionError.
	 */
	private static final EMCallBack MUST_SUCCEED = new EMCallBack() {
		public void onSuccess() { }
		public void onError(int code, String message) { throw new AssertionError(message); }
		public void onProgress(int progress, String status) { }
	};

	private void login() {
		EaseUserUtils.login(MUST_SUCCEED);
	}

	private EMMessage lastMessageTo(String username) {
		// Conversations are keyed by the peer's id, which is either a user such as "bob" or a
		// group such as "g1".
		EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(username);
		return conversation.getLastMessage();
	}

	@Test
	public void chatNeedsAnImLoginAndAContact() {
		// No login() has run yet, so this call only toasts and starts nothing.
		EaseImUtils.chat(activity, "bob", "Bob", "bob.png");
		assertEquals("IM账号未登录或网络不可用!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		login();
		// Logged in, an empty contact id is still refused.
		EaseImUtils.chat(activity, "", "Bob", "bob.png");
		assertEquals("找不到联系人!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		EaseImUtils.chat(activity, "bob", "Bob", "bob.png");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EaseChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("bob", intent.getStringExtra("userId"));
		assertEquals("Bob", intent.getStringExtra("chatto_realname"));
		assertEquals("bob.png", intent.getStringExtra("chatto_headUrl"));
	}

	@Test
	public void chatFromAMessageFollowsItsChatType() {
		// The message is sent as bob, and the session then switches to "me". The assertions below
		// rely on it ending up as the last message of the conversation keyed "bob".
		EMChatManager.getInstance().login("bob", "pw", MUST_SUCCEED);
		// The last argument is the chat type: 1 for the one-to-one messages and 2 for the group
		// message, which comes back as the "chatType" extra.
		EaseCommonUtils.sendTextMessage("hi me", "me", "我", null, 1);
		EMChatManager.getInstance().logout();
		login();
		EaseImUtils.chat(activity, lastMessageTo("bob"));
		Intent fromBob = shadowOf(activity).getNextStartedActivity();
		assertEquals("bob", fromBob.getStringExtra("userId"));
		assertEquals("Bob", fromBob.getStringExtra("chatto_realname"));
		assertEquals("bob.png", fromBob.getStringExtra("chatto_headUrl"));

		// Now the last message in the conversation was sent by the current user, so opening from
		// it is refused with a toast.
		EaseCommonUtils.sendTextMessage("hi", "bob", "Bob", "bob.png", 1);
		EaseImUtils.chat(activity, lastMessageTo("bob"));
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		EaseCommonUtils.sendTextMessage("hello all", "g1", "小组", "g1.png", 2);
		EaseImUtils.chat(activity, lastMessageTo("g1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// For a group the intent carries the group's id and name in the same extras used for a
		// contact.
		assertEquals("g1", intent.getStringExtra("userId"));
		assertEquals("小组", intent.getStringExtra("chatto_realname"));
		assertEquals(2, intent.getIntExtra("chatType", 0));
	}
}
