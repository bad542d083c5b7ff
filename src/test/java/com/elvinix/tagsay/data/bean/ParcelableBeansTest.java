/*
 * Round-trips beans through an android.os.Parcel with their $$Parcelable wrappers under
 * Robolectric. Each test checks that every field it set comes back and that fields it left unset
 * come back null. roundTrip writes the wrapper, rewinds the parcel and reads a copy back through
 * the matching CREATOR.
 */
package com.elvinix.tagsay.data.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.elvinix.tagsay.data.bean.assets.AssetsEntity;
import com.elvinix.tagsay.data.bean.assets.AssetsEntity$$Parcelable;
import com.elvinix.tagsay.data.bean.assets.HtmlEntity;
import com.elvinix.tagsay.data.bean.assets.JSEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The committed $$Parcelable forms copy a bean and carry all its fields through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableBeansTest {

	/**
	 * Without rewinding to position 0 after writing, createFromParcel would start reading at the
	 * end of the data; recycle in finally returns the parcel even when reading throws.
	 */
	private static <T> T roundTrip(android.os.Parcelable parcelable, android.os.Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			parcelable.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void sortCartModelKeepsItsOwnAndInheritedCardFields() {
		SortCartModel model = new SortCartModel();
		model.setSortLetters("Z");
		model.setIscheck(true);
		model.setType("2");
		model.setQrCodeId("42");
		model.setTitle("名片");
		model.setChatType(2);

		// Title and chat type are checked beside the sort fields, so the wrapper must carry them
		// too; url is never set, which checks that a null passes through.
		SortCartModel copy = roundTrip(new SortCartModel$$Parcelable(model), SortCartModel$$Parcelable.CREATOR);

		assertEquals("Z", copy.getSortLetters());
		assertTrue(copy.ischeck());
		assertEquals("2", copy.getType());
		assertEquals("42", copy.getQrCodeId());
		assertEquals("名片", copy.getTitle());
		assertEquals(2, copy.getChatType());
		assertNull(copy.getUrl());
	}

	@Test
	public void assetsEntityCarriesItsNestedEntities() {
		AssetsEntity assets = new AssetsEntity();
		assets.setUpdate_time("1700000000");
		HtmlEntity html = new HtmlEntity();
		html.setEditor("editor.html");
		assets.setHtml(html);
		JSEntity js = new JSEntity();
		js.setWX("wx.js");
		assets.setJs(js);

		AssetsEntity copy = roundTrip(new AssetsEntity$$Parcelable(assets), AssetsEntity$$Parcelable.CREATOR);

		assertEquals("1700000000", copy.getUpdate_time());
		assertEquals("editor.html", copy.getHtml().getEditor());
		assertEquals("wx.js", copy.getJs().getWX());
		// Txt was never set, so the nested entity must come back null rather than as an empty
		// instance.
		assertNull(copy.getTxt());
	}
}
