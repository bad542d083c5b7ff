package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** Preferences written under a key are read back under the same key. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {

	private Context context;

	@Before
	public void setUp() {
		// the Application does this at start; SharedUtil's context-free calls use it. xUtils keeps
		// the first Application it is given, so the test uses that one too
		x.Ext.init(RuntimeEnvironment.getApplication());
		context = x.app();
	}

	@Test
	public void valuesRoundTrip() {
		assertEquals("", SharedUtil.getUserId());
		assertNull(SharedUtil.getLoginPwd());
		assertEquals("def", SharedUtil.getString(context, SharedUtil.HEAD_URL, "def"));

		SharedUtil.putUserId("1024");
		SharedUtil.putLoginPwd("secret");
		SharedUtil.putString(context, SharedUtil.HEAD_URL, "http://img.example/a.png");
		SharedUtil.putBoolean(context, SharedUtil.ISLOGIN, true);
		SharedUtil.putUnreadCount(3);
		SharedUtil.putUnreadCount(SharedUtil.getUnreadCount() - 1);

		assertEquals("1024", SharedUtil.getUserId());
		assertTrue(SharedUtil.isCompareUId("1024"));
		assertFalse(SharedUtil.isCompareUId("2048"));
		// the password is kept only as a salted digest, which the typed password is checked against
		assertNotEquals("secret", SharedUtil.getLoginPwd());
		assertTrue(SharedUtil.isLoginPwd("secret"));
		assertFalse(SharedUtil.isLoginPwd("Secret"));
		assertEquals("http://img.example/a.png", SharedUtil.getString(context, SharedUtil.HEAD_URL, ""));
		assertTrue(IntentUtil.isLogin());
		assertEquals(2, SharedUtil.getUnreadCount());
	}
}
