/*
 * Contact list adapter that puts a title row before each run of contacts sharing a first sort
 * letter, and implements SectionIndexer to jump between them. setDatas passes every list through
 * initTitleData, which marks rows "item" or "title". That type then picks both the view type and
 * the layout. getView binds rows through the ContactEntity hooks, or through the SortModel hooks
 * once setSortModels has been called, and subclasses override whichever pair they use.
 */
package com.elvinix.tagsay.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 维度联系人列表
 */
public abstract class IndexContactsAdapter extends CommonAdapter<ContactEntity> implements SectionIndexer {
	
	protected static final String ITEM_TYPE_ITEM = "item";
	protected static final String ITEM_TYPE_TITLE = "title";
	/**
	 * Titles are type 0 and contacts type 1; getItemViewType treats any type other than "item" as
	 * a title.
	 */
	protected static final int TYPE_ITEM = 1;  
	protected static final int TYPE_TITLE = 0;
	protected static final int TYPE_COUNT = 2;

	private int titleLayoutId;
	private int itemLayoutId;
	/**
	 * Set by setSortModels (older lists of bean.SortModel rows): each listed row and the SortModel it
	 * was made from.
	 */
	private Map<ContactEntity, SortModel> sortModels;

	public IndexContactsAdapter(Context context, int titleIds, int NameIds) {
		// The list starts empty, not null. getViewHolder is overridden to pick the title or item
		// layout per row instead of this single layout.
		super(context, new ArrayList<ContactEntity>(), titleIds);
		titleLayoutId = titleIds;
		itemLayoutId = NameIds;
	}

	@Override
	public void convert(ViewHolder helper, ContactEntity item) {}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		int currentType = getItemViewType(position);
		// sortModels is never cleared after setSortModels, so rows from a later setDatas also go
		// to the SortModel hooks, each with a fresh SortModel holding only its letter.
		if (sortModels != null) {
			// A title row has no SortModel: it gets one holding its letter.
			SortModel model = sortModels.get(getItem(position));
			if (model == null) {
				model = new SortModel();
				model.setSortLetters(getItem(position).getSortLetters());
			}
			if (currentType == TYPE_TITLE) {
				convertTitle(viewHolder, model);
			} else {
				convertName(viewHolder, model);
			}
		} else if (currentType == TYPE_TITLE) {
			convertTitle(viewHolder, getItem(position));
		} else {
			convertItem(viewHolder, getItem(position));
		}
		return viewHolder.getConvertView();
	}

	public void convertTitle(ViewHolder viewHolder, ContactEntity item) {}


	public void convertItem(ViewHolder viewHolder, ContactEntity item) {}

	/**
	 * Rows of a list given to setSortModels, bound with the caller's own SortModel.
	 */
	public void convertTitle(ViewHolder viewHolder, SortModel item) {}

	public void convertName(ViewHolder viewHolder, SortModel item) {}

	/**
	 * Lists SortModel rows (the older contact lists) as the ContactEntity rows SortModel.toContactList
	 * makes of them, titles and index included; getView hands each row's SortModel itself to
	 * convertTitle/convertName, so a flag the caller sets on it is the one it reads again.
	 */
	public void setSortModels(List<SortModel> models) {
		List<ContactEntity> rows = SortModel.toContactList(models);
		setDatas(rows);
		// Keys compare by reference, so each row finds its own SortModel even when two rows are
		// equal by value. rows[i] is paired with models[i], so models must be at least as long as
		// rows. The map holds rows from before initTitleData inserts titles, so inserted titles
		// are not in it.
		sortModels = new IdentityHashMap<ContactEntity, SortModel>();
		for (int i = 0; i < rows.size(); i++) {
			sortModels.put(rows.get(i), models.get(i));
		}
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the first row whose upper-cased first sort letter has char code sectionIndex, or
		// -1 if none does. For example, 66 matches a row starting with "b" or "B". Every row needs
		// a non-empty sort letter.
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = mDatas.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Passes the row's own layout, title or item, to ViewHolder.get instead of the
		// constructor's layout.
		return ViewHolder.get(mContext, convertView, parent, getItemViewLayout(position), position);
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return ITEM_TYPE_ITEM.equals(mDatas.get(position).getType()) ? TYPE_ITEM
				: ITEM_TYPE_TITLE.equals(mDatas.get(position).getType()) ? TYPE_TITLE : TYPE_TITLE;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first sort letter's char code as it is, not upper-cased; for example, "B"
		// gives 66.
		return mDatas.get(position).getSortLetters().charAt(0);
	}
	
	@Override
	public void setDatas(List<ContactEntity> datas) {
		super.setDatas(initTitleData(datas));
	}
	
	/**
	 * 初始化title数据
	 * @param datas
	 * @return
	 */
	protected List<ContactEntity> initTitleData(List<ContactEntity> datas) {
		if (datas == null) {
			datas = new ArrayList<ContactEntity>();
		}

		List<ContactEntity> mList = new ArrayList<ContactEntity>();
		String str = "";
		
		// Each contact's type is set to "item" on the passed objects themselves. str starts empty,
		// so the first contact always opens a group.
		for (ContactEntity entity : datas) {
			entity.setType("item");

			if (!str.equals(String.valueOf(entity.getSortLetters().charAt(0)))) {

				str = entity.getSortLetters().substring(0, 1);
				// A title is added whenever the first letter changes, except for the "*" group.
				// For example, letters A, A, B, * give: title A, A, A, title B, B, *.
				if (!"*".equals(str)) {
					ContactEntity sortModel = new ContactEntity();
					sortModel.setType("title");
					sortModel.setNickname(str);
					sortModel.setSortLetters(str);
					mList.add(sortModel);
				}
			}
			mList.add(entity);
		}
		return mList;
	}
	
	
	public int getItemViewLayout(int position) {
		// Rows of any other type get layout 0.
		return  ITEM_TYPE_TITLE.equals(mDatas.get(position).getType()) ? this.titleLayoutId : 
			ITEM_TYPE_ITEM.equals(mDatas.get(position).getType()) ? this.itemLayoutId : 0;
	}
}
