package com.elvinix.tagsay.data.bean.makes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Graphics (type "7") and reprints (type "8") share one table and are told apart by type. */
public class GraphicEntityTest {

	private static GraphicEntity ofType(String type) {
		GraphicEntity entity = new GraphicEntity();
		entity.setType(type);
		return entity;
	}

	@Test
	public void typeSevenIsAGraphicAndEightAReprint() {
		assertTrue(ofType("7").isGraphic());
		assertFalse(ofType("7").isReprint());
		assertTrue(ofType("8").isReprint());
		assertFalse(ofType("8").isGraphic());
		assertFalse(ofType(null).isGraphic());
		assertFalse(ofType(null).isReprint());
	}
}
