package com.elvinix.tagsay.model.transform;

import static org.junit.Assert.assertEquals;

import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** A contact row goes into the local friend table and comes back through the transform's named conversions. */
@RunWith(RobolectricTestRunner.class)
public class FriendTransformTest {

	@Test
	public void aContactRowStoredAsFriendReadsBackAsContact() {
		SortModel row = new SortModel();
		row.setId("7");
		row.setName("张三");
		row.setHead("http://img.example/7.png");
		row.setMobile("13800000007");
		EntityToFriendTransformList transform = new EntityToFriendTransformList();

		DbUtils.getInstance().delAndInsert(Friend.class, transform.getInputList(Collections.singletonList(row)));
		List<ContactEntity> back = DbUtils.getInstance().findToOutputList(transform);

		assertEquals(1, back.size());
		assertEquals("7", back.get(0).getId());
		// the row's name and head are the contact's realname and head_img
		assertEquals("张三", back.get(0).getRealname());
		assertEquals("http://img.example/7.png", back.get(0).getHead_img());
		assertEquals("13800000007", back.get(0).getMobile());
	}
}
