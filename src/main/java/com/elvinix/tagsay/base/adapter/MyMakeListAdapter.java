/*
 * ViewPager adapter that shows the user's chosen works (cards, graphics, activities, articles) as
 * pages. While fewer than MAX_COUNT items are held, one add page follows them. getItemView picks
 * the layout from the item's class, and instantiateItem fills it using the same class checks, so
 * the two chains must stay matched. Any page tap hands the current list and the limit to
 * OnCycleViewListener. onResult takes a picked list back and redraws, and a page's delete button
 * removes its item.
 */
package com.elvinix.tagsay.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;

/**
 * 我的作品适配器
 */
public abstract class MyMakeListAdapter extends PagerAdapter {

	private static final int MAX_COUNT = 5;
	private Context mContext;
	/**
	 * Can become null through setDatas or onResult; getCount, getItem and getSelect each handle
	 * null.
	 */
	private ArrayList<Parcelable> mDatas = new ArrayList<Parcelable>();
	/**
	 * The constructor replaces this default. The layout is used for the add page and for unknown
	 * item classes.
	 */
	private int mEmptyViewIds = R.layout.layout_item_make_add_white;
	private OnCycleViewListener cycleViewListener;

	public interface OnCycleViewListener {
		/**
		 * 
		 * @param maxCount 最大创作数量
		 */
		void onItemClick(ArrayList<Parcelable> select, int maxCount);
	}
	
	public ArrayList<Parcelable> getDatas() {
		return mDatas;
	}

	public void setDatas(ArrayList<Parcelable> datas) {
		this.mDatas = datas;
	}
	
	public ArrayList<Parcelable> getSelect() {
		// Returns the held list itself, not a copy; only a null list gives a new empty one.
		return mDatas == null ? new ArrayList<Parcelable>() : mDatas;
	}

	public MyMakeListAdapter(Context context, int EmptyViewIds) {
		this.mContext = context;
		this.mEmptyViewIds = EmptyViewIds;
	}

	@Override
	public int getCount() {
		// Counts the items plus one add page, capped at MAX_COUNT. 0 items give 1 page and 3 give
		// 4. 5 or more give 5 with no add page, and items past index 4 are not shown.
		return mDatas == null || mDatas.isEmpty() ? 1 : mDatas.size() < MAX_COUNT ? mDatas.size() + 1 : MAX_COUNT;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view = getItemView(position);
		if (view == null) {
			return null;
		}
		
		// Every page, including the add page, reports the same whole list on tap; the listener
		// decides what to open.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (cycleViewListener != null) {
					cycleViewListener.onItemClick(getSelect(), getMaxCount());
				}
			}
		});

		final Parcelable item = getItem(position);
		// The add page, a position past the data, gets no binding and no delete button.
		if (item == null) {
			container.addView(view);
		} else {

			if (item instanceof CardEntity) {
				CardEntity card = (CardEntity) item;
				setImageByUrl(view, R.id.user_icon, card.getHead_img(), R.drawable.pic_photo_default_0301);
				setText(view, R.id.user_name, StringUtil.getFirstNotNullStr(card.getRealname(), card.getNickname()));
				setText(view, R.id.company, card.getCompany());
				setText(view, R.id.position, card.getPosition());
			} else if (item instanceof GraphicEntity) {
				GraphicEntity graphic = (GraphicEntity) item;
				setImageByUrl(view, R.id.cover, graphic.getCover(), R.drawable.pic_photo_default_0301);
				setText(view, R.id.title, graphic.getTitle());
				setText(view, R.id.description, StringUtil.delHTMLTag(graphic.getContent()));
				
			}else if (item instanceof ActivityEntity) {
				ActivityEntity activity = (ActivityEntity)item;
				setImageByUrl(view, R.id.cover, activity.getCover(), R.drawable.pic_photo_default_0301);
				setText(view, R.id.title, activity.getTitle());
				setText(view, R.id.time, TimeUtil.toFriendStringDate(activity.getStart_time()) + "开始");
				setText(view, R.id.location, activity.getPlace());
				
			}else if (item instanceof ArticleEntity) {
				ArticleEntity activity = (ArticleEntity)item;
				setImageByUrl(view, R.id.cover, activity.getCover(), R.drawable.pic_photo_default_0301);
				setText(view, R.id.title, StringUtil.getFirstNotNullStr(activity.getTitle(), activity.getSave_name()));
				setText(view, R.id.description, activity.getUrl());
			}

			// Layouts without iv_del simply get no delete button.
			View iv_del = view.findViewById(R.id.iv_del);

			if (iv_del != null) {

				iv_del.setVisibility(View.VISIBLE);

				iv_del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by equals from the shared list. Because getItemPosition returns
						// POSITION_NONE, the pager then rebuilds every page with the shifted
						// positions.
						mDatas.remove(item);
						notifyDataSetChanged();
					}
				});
			}
			container.addView(view);
		}
		return view;
	}

	public View getItemView(int position) {

		View view = null;
		Parcelable item = getItem(position);
		if (item == null) {
			view = LayoutInflater.from(mContext).inflate(mEmptyViewIds, null);
		} else {

			if (item instanceof CardEntity) {
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_personal, null);
			} else if (item instanceof GraphicEntity) {
				GraphicEntity graphic = (GraphicEntity) item;
				// Reprinted graphics get their own layout but are bound with the same graphic
				// fields.
				if (graphic.isReprint()) {
					view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_reprint, null);
				} else {
					view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_graphic, null);
				}
			} else if (item instanceof ActivityEntity) {
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_activity, null);
			} else if (item instanceof ArticleEntity) {
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_article, null);
			} else {
				// Any other Parcelable class falls back to the empty layout, while instantiateItem
				// still treats it as an item and shows iv_del.
				view = LayoutInflater.from(mContext).inflate(mEmptyViewIds, null);
			}

		}

		return view;
	}

	public Parcelable getItem(int position) {

		// Positions at or past the size, and every position of a null list, map to null, which
		// marks the add page.
		return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
	}

	private void setImageByUrl(View parent, int id, String url, int defId) {
		View view = parent.findViewById(id);
		// Missing ids or views of another type are skipped, so a layout can leave out any of the
		// bound fields.
		if (view != null && view instanceof ImageView) {
			ImageUtil.setImageByUrl(((ImageView) view), url, defId);
		}
	}

	private void setText(View parent, int id, String content) {
		View view = parent.findViewById(id);
		if (view != null && view instanceof TextView) {
			((TextView) view).setText(content);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager recreate all pages after notifyDataSetChanged, since a delete or a new
		// selection shifts positions.
		return POSITION_NONE;
	}

	public void setOnCycleViewListener(OnCycleViewListener cycleViewListener) {
		this.cycleViewListener = cycleViewListener;
	}

	public int getMaxCount() {
		return MAX_COUNT;
	}
	
	public void onResult(int requestCode, int resultCode, Intent data) {
		
		// requestCode is ignored. A canceled result or a missing Intent keeps the list; otherwise
		// the "selects" list replaces the held one, even when it is null.
		if (resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<Parcelable> list = data.getParcelableArrayListExtra("selects");
			setDatas(list);
			notifyDataSetChanged();
		}
	}
}
