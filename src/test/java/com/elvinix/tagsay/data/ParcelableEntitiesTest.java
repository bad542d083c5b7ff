/*
 * Writes entities into a Bundle, flattens the Bundle into a Parcel and reads it back, the same
 * trip an Intent extra takes between screens. The first test puts a mixed list and a single user
 * in the Bundle and checks the id plus later fields of each entity, so a field that writeToParcel
 * drops or reorders would shift or lose values. The second test checks that the card types are
 * rebuilt as their own classes with their fields intact.
 */
package com.elvinix.tagsay.data;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CollectionCardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The folder picker hands the selected entries on as a Parcelable list extra, and the profile
 * screen gets a UserEntity the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelableEntitiesTest {

	@Test
	public void entriesSurviveTheParcelWithFirstAndLastFields() {
		NavEntity nav = new NavEntity();
		nav.setId("n1");
		nav.setIs_preset("1");
		ArticleEntity article = new ArticleEntity();
		article.setId("a1");
		article.setUpdate_time("1700000000");
		GraphicEntity graphic = new GraphicEntity();
		graphic.setId("g1");
		graphic.setUpdate_time("1700000001");
		ActivityEntity activity = new ActivityEntity();
		activity.setId("c1");
		activity.setStart_time(1700000002L);
		activity.setMem_limit(30);
		activity.setRemark("备注");
		UserEntity user = new UserEntity();
		user.setId("u1");
		user.setSelf_visible_fields("age");
		user.setUnreadCount(4);

		// The list mixes four entity types; each element is written with its class name, so
		// reading it back rebuilds the right type.
		ArrayList<Parcelable> selects = new ArrayList<Parcelable>();
		selects.add(nav);
		selects.add(article);
		selects.add(graphic);
		selects.add(activity);
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("selects", selects);
		extras.putParcelable("entity", user);

		Bundle back = throughAParcel(extras);

		ArrayList<Parcelable> list = back.getParcelableArrayList("selects");
		assertEquals("n1", ((NavEntity) list.get(0)).getId());
		assertEquals("1", ((NavEntity) list.get(0)).getIs_preset());
		assertEquals("a1", ((ArticleEntity) list.get(1)).getId());
		assertEquals("1700000000", ((ArticleEntity) list.get(1)).getUpdate_time());
		assertEquals("g1", ((GraphicEntity) list.get(2)).getId());
		assertEquals("1700000001", ((GraphicEntity) list.get(2)).getUpdate_time());
		ActivityEntity activityBack = (ActivityEntity) list.get(3);
		assertEquals("c1", activityBack.getId());
		assertEquals(1700000002L, activityBack.getStart_time());
		assertEquals(30, activityBack.getMem_limit());
		assertEquals("备注", activityBack.getRemark());
		UserEntity userBack = back.getParcelable("entity");
		assertEquals("u1", userBack.getId());
		assertEquals("age", userBack.getSelf_visible_fields());
		assertEquals(4, userBack.getUnreadCount());
	}

	@Test
	public void contactAndCollectionCardsComeBackAsThemselves() {
		ContactCardEntity contact = new ContactCardEntity();
		contact.setId("k1");
		contact.setShare_imgUrl("http://www.cardapp.example/k1.png");
		CollectionCardEntity collection = new CollectionCardEntity();
		collection.setId("k2");
		Bundle extras = new Bundle();
		extras.putParcelable("contact", contact);
		extras.putParcelable("collection", collection);

		Bundle back = throughAParcel(extras);

		ContactCardEntity contactBack = back.getParcelable("contact");
		// Requiring the exact class fails if reading the parcel produces any other class, such as
		// a parent type.
		assertEquals(ContactCardEntity.class, contactBack.getClass());
		assertEquals("k1", contactBack.getId());
		assertEquals("http://www.cardapp.example/k1.png", contactBack.getShare_imgUrl());
		CollectionCardEntity collectionBack = back.getParcelable("collection");
		assertEquals("k2", collectionBack.getId());
	}

	private static Bundle throughAParcel(Bundle extras) {
		// The Parcel comes from Android's pool and goes back to it through recycle once the Bundle
		// has been read.
		Parcel parcel = Parcel.obtain();
		extras.writeToParcel(parcel, 0);
		// Writing left the position at the end, so it must be reset to 0 before reading, or the
		// read would start past the data.
		parcel.setDataPosition(0);
		// The test's class loader lets the Bundle load the entity classes named in the parcel when
		// their values are read.
		Bundle back = parcel.readBundle(ParcelableEntitiesTest.class.getClassLoader());
		parcel.recycle();
		return back;
	}
}
