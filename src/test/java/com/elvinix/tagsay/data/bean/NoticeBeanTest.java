/*
 * Parses one server reply holding three kinds of message with Gson, merges the notice, apply and
 * group-apply lists into one BaseSortItem list, and checks the order NoticesSortComparator gives
 * it, where each kind keeps its time under its own field (push_time, addtime, create_time).
 */
package com.elvinix.tagsay.data.bean;

import static org.junit.Assert.assertEquals;

import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.ui.message.NoticesSortComparator;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The message list merges notices, friend applies and group applies and shows them newest first. */
public class NoticeBeanTest {

	@Test
	public void serverReplySortsNewestFirstByEachKindsOwnTime() {
		// Times 300, 200 and 100 fall on different kinds, so the expected order a1, g1, n1 cuts
		// across the source lists, and g2 has an empty create_time.
		String json = "{\"retcode\":1,\"retmsg\":\"ok\",\"data\":{"
				+ "\"noticeList\":[{\"id\":\"n1\",\"push_time\":\"100\",\"is_read\":0}],"
				+ "\"applyList\":[{\"id\":\"a1\",\"addtime\":\"300\",\"is_read\":\"0\"}],"
				+ "\"groupApplyList\":[{\"id\":\"g1\",\"create_time\":\"200\"},{\"id\":\"g2\",\"create_time\":\"\"}]}}";
		NoticeBean bean = new Gson().fromJson(json, NoticeBean.class);
		assertEquals(1, bean.getRetcode());

		List<BaseSortItem> list = new ArrayList<BaseSortItem>();
		list.addAll(bean.getData().getNoticeList());
		list.addAll(bean.getData().getApplyList());
		list.addAll(bean.getData().getGroupApplyList());
		// Sorting only after all three addAll calls is what mixes the kinds; the casts below also
		// prove each position holds the expected entity class.
		Collections.sort(list, new NoticesSortComparator());

		assertEquals("a1", ((NoticeBean.ApplyEntity) list.get(0)).getId());
		assertEquals("g1", ((NoticeBean.GroupApplyEntity) list.get(1)).getId());
		assertEquals("n1", ((NoticeBean.NoticeEntity) list.get(2)).getId());
		// an empty time sorts as 0, after every dated message
		assertEquals("g2", ((NoticeBean.GroupApplyEntity) list.get(3)).getId());
	}
}
