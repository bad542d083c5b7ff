/*
 * Builds card message rows with a given type, id and optional address, and clicks each one. The
 * installed Plus hook records every card open as text, so a single assertion checks the whole
 * sequence. The second test long-presses a row, clicks the first item of the popup menu, and
 * catches the PopMenuEvent that this class receives through the default EventBus while it is
 * registered.
 */
package com.easemob.easeui.widget.chatrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ichat.IEaseMessagePlus;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.PopMenuEvent;
import com.easemob.easeui.widget.EaseChatMessageList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card message in the chat list: what a tap opens, and the forward offered on a long press. */
@RunWith(RobolectricTestRunner.class)
public class EaseChatRowQrCodeTest {
	/**
	 * The cards opened, in click order, as "kind id" strings.
	 */
	private final List<String> opened = new ArrayList<>();
	private final List<PopMenuEvent> events = new ArrayList<>();
	private Activity activity;

	/**
	 * Only the show methods record anything; the select methods do nothing and getSelectImgIntent
	 * returns null.
	 */
	private class Plus implements IEaseMessagePlus {
		public void showCardCompany(Context c, String id, int t) { opened.add("company " + id); }
		public void showCardProduct(Context c, String id, int t) { opened.add("product " + id); }
		public void showCardUser(Context c, String id, int t) { opened.add("user " + id); }
		public void showCardArticle(Context c, String id, int t) { opened.add("article " + id); }
		public void showCardGraphic(Context c, String id, String type, String url) { opened.add("graphic " + id); }
		public void showCardActivity(Context c, String id, String type, String url) { opened.add("activity " + id); }
		public void showCardUrl(Context c, String url, int t) { opened.add("url " + url); }
		public Intent getSelectImgIntent(Context c) { return null; }
		public void selectCardCompany(Activity a, EaseChatMessageList l, EaseUser u, int r) { }
		public void selectCardProduct(Activity a, EaseChatMessageList l, EaseUser u, int r) { }
		public void selectCardUser(Activity a, EaseChatMessageList l, EaseUser u, int r) { }
		public void selectCardArticle(Activity a, EaseChatMessageList l, EaseUser u, int r) { }
	}

	@Subscribe
	public void onPopMenuEvent(PopMenuEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() {
		EaseUserUtils.setEaseMessagePlus(new Plus());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private EaseChatRowQrCode row(String qrType, String id, String url) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("[名片]"));
		// The row reads these attributes: qrType picks the screen, qrCodeId is passed on, title is
		// shown, and url is optional.
		message.setAttribute("qrType", qrType);
		message.setAttribute("qrCodeId", id);
		message.setAttribute("title", "标题");
		if (url != null) {
			message.setAttribute("url", url);
		}
		// The 3 is the row's list position; the forward event reports it back.
		EaseChatRowQrCode row = new EaseChatRowQrCode(activity, message, 3, null);
		// Each call replaces the activity's content, so only the most recent row can be found from
		// the activity.
		activity.setContentView(row);
		return row;
	}

	@Test
	public void tapOpensTheCardByItsType() {
		row("0", "7", null).findViewById(R.id.bubble).performClick();
		row("2", "8", null).findViewById(R.id.bubble).performClick();
		row("5", "9", null).findViewById(R.id.bubble).performClick();
		row("5", "9", "http://a.example/p").findViewById(R.id.bubble).performClick();
		row("-1", "-1", null).findViewById(R.id.bubble).performClick();
		row("7", "10", null).findViewById(R.id.bubble).performClick();
		row("99", "11", "http://a.example/q").findViewById(R.id.bubble).performClick();

		// The expected list traces the mapping row by row: "0" opens a user, "2" a company, "5" an
		// article unless an address is set, and then it opens the address. "-1" opens an empty
		// address, "7" opens a graphic, and an unknown "99" falls back to its address.
		assertEquals("[user 7, company 8, article 9, url http://a.example/p, url , graphic 10, url http://a.example/q]",
				opened.toString());
		assertEquals("标题", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void longPressOffersForwardingTheCard() {
		// Unregistering in finally keeps a failed assertion from leaving this instance subscribed
		// for later tests.
		EventBus.getDefault().register(this);
		try {
			row("0", "7", null).findViewById(R.id.bubble).performLongClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			LinearLayout items = (LinearLayout) menu.getContentView().findViewById(R.id.bubble);
			// Forward is child 0 of the menu and delete is child 2.
			assertEquals("转发", ((TextView) items.getChildAt(0)).getText().toString());
			assertEquals("删除", ((TextView) items.getChildAt(2)).getText().toString());

			items.getChildAt(0).performClick();
			assertEquals(1, events.size());
			// Both the result code and the "position" extra equal the row position 3.
			assertEquals(3, events.get(0).getResultCodeCopyp());
			assertEquals(3, events.get(0).getIntent().getIntExtra("position", -1));
			assertEquals("card", events.get(0).getIntent().getStringExtra("forwardType"));
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}
}
