/*
 * Bean whose payload type is its own inner ActivityTypeListEntity, which holds one Gson JsonArray
 * tree.
 */
package com.elvinix.tagsay.data.bean.activity;

import com.google.gson.JsonArray;
import com.elvinix.tagsay.data.bean.ObjectBean;

public class ActivityTypeBean extends ObjectBean<ActivityTypeBean.ActivityTypeListEntity> {

	public class ActivityTypeListEntity {

		private JsonArray tree;

		public JsonArray getTree() {
			return tree;
		}

		public void setTree(JsonArray tree) {
			this.tree = tree;
		}

	}

}
