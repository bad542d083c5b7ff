/*
 * Header cell of the card grid: a ViewPager with one page per CardEntity plus a final add page
 * that opens card creation. bindData swaps the list and calls the pager adapter's
 * notifyDataSetChanged. That call clears the pager's child views and sets mChildCount, so the next
 * getItemPosition calls report POSITION_NONE and every page is rebuilt through instantiateItem.
 * setView fills each card page with photo, name, position, company, font colour, and a background
 * that is either a hex colour or a url(...) string.
 */
package com.elvinix.tagsay.ui.ecards;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.ColorUtils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

 /**
  * HeadViewHolder.java
  * 热门名片listview的 headerView的ViewHolder
  */
public class HeadViewHolder extends RecyclerView.ViewHolder {

	/**
	 * After bindData this is the caller's list itself, so the fragment's clear-and-refill of its
	 * header list is seen here.
	 */
	private List<CardEntity>mData = new ArrayList<>();
	private Activity mContext;
	private PagerAdapter mPagerAdapter;
	private ViewPager vMyCardsPager;
	
	public HeadViewHolder(Activity context, View itemView) {
		super(itemView);
		this.mContext = context;
		initView();
	}
	
	private void initView() {

		
		vMyCardsPager = (ViewPager) itemView.findViewById(R.id.vp_header);

		mPagerAdapter = new PagerAdapter() {
 
			// Number of existing pages still to be marked POSITION_NONE after the last
			// notifyDataSetChanged.
			private int mChildCount = 0;
			
			@Override
			public int getCount() {
				// An empty or null list gives 1 page, just the add page. n cards give n + 1 pages;
				// for example, 3 cards give 4 pages with the add page at index 3.
				int count = 0;
				if(mData == null || mData.isEmpty()){
					count = 1;
				}else{
					count = mData.size() + 1;
				}
				return count;
			}
			
			@Override
			public void notifyDataSetChanged() {
				mChildCount = getCount();
				// Old child views are removed before the base notify, so the pager re-creates
				// every page instead of keeping stale ones.
				vMyCardsPager.removeAllViews();
				super.notifyDataSetChanged();
			}
			
			@Override
			public int getItemPosition(Object object) {
				// Each call uses up one count. Once mChildCount reaches 0, the default answer from
				// the base class is returned again.
				if (mChildCount > 0) {
					mChildCount--;
					return POSITION_NONE;
				}

				return super.getItemPosition(object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (object instanceof View) {
					container.removeView((View) object);
				}
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				View view = null;
				// Any position at or past the end of mData is the trailing add page.
				if(mData == null || mData.isEmpty() || position >= mData.size()) {
					view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_header_ecard_add, null);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CardDetailActivity.startActivity(mContext);
						}
					});

                	// Each page view is added directly and also returned as the page key, which
                	// isViewFromObject compares by identity and destroyItem removes.
                	container.addView(view);

				} else {
					final CardEntity item = mData.get(position);
					view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_header_ecard, null);
					setView(view, item);
					container.addView(view);
				}

                return view;
			}
		};

		// Keeps up to three pages on each side alive. The true flag draws pages in reverse order
		// for the depth transform, with a 30-pixel gap between pages.
		vMyCardsPager.setOffscreenPageLimit(3);
		vMyCardsPager.setPageTransformer(true, new DepthPageTransformer());
		vMyCardsPager.setPageMargin(30);
		vMyCardsPager.setCurrentItem(1);
		vMyCardsPager.setAdapter(mPagerAdapter);
	}
	
	// 头部每个ViewPager的子view以及数据绑定
	private void setView(View view, final CardEntity item) {
		CustomShapeImageView vPhotoView = (CustomShapeImageView) view.findViewById(R.id.csiv_photo);
		TextView vNameTextView = (TextView) view.findViewById(R.id.tv_name);
		TextView vPositionTextView = (TextView) view.findViewById(R.id.tv_position);
		TextView vCompanyTextView = (TextView) view.findViewById(R.id.tv_company);
		final ImageView bgView = (ImageView) view.findViewById(R.id.view_bg);

		if(bgView != null && !StringUtil.isEmptyOrNull(item.getBg_img())){
			try {
				// "#32be58" 或 "#58c"
				if(item.getBg_img().startsWith("#")){
					String color = item.getBg_img();
					// A four-character shorthand such as "#58c" has each digit doubled, giving
					// "#5588cc".
					if(color != null && color.length() == 4){
						// 简写颜色，每位重复一次
						color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
								+ color.charAt(3) + color.charAt(3);
					}
					if(!StringUtil.isEmptyOrNull(color)){
						bgView.setBackgroundColor(Color.parseColor(color));
					}
				}else{
					//url("http://cdn.example/12345")
					String url = item.getBg_img();
					if(url != null){
						url = url.replace("url(", "").replace(")", "").replace("\"", "").replace("'", "");
					}
					if(!StringUtil.isEmptyOrNull(url)){
						ImageUtil.setImageByUrlNoRes(bgView, url);
					}
				}
			}catch (Exception e){
                // Color.parseColor throws on an unreadable colour. Catching it leaves the
                // background unchanged and still lets the rest of the page bind.
                e.printStackTrace();
			}

		}
		String headImg = item.getHead_img();
		if(StringUtil.isEmptyOrNull(headImg)){
			headImg = item.getAvatar();
		}
		ImageUtil.setImageByUrl(vPhotoView, headImg, R.drawable.pic_photo_default_personal_corner);
		
		// One font colour is applied to the name, position and company texts alike.
		int color = ColorUtils.getColor(item.getFont_color());
		
		String name = item.getNickname();
		if(StringUtil.isEmptyOrNull(name)){
			name = item.getRealname();
		}
		vNameTextView.setText(name);
		vNameTextView.setTextColor(color);
		
		vPositionTextView.setText(item.getPosition());
		vPositionTextView.setTextColor(color);
		
		vCompanyTextView.setText(item.getCompany());
		vCompanyTextView.setTextColor(color);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a card page opens its detail by id, while the add page opens the
				// creation screen instead.
				CardDetailActivity.startActivity(mContext, item.getId());
			}
		});
	}
	
	public void bindData(List<CardEntity>data){
		this.mData = data;
		mPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds all pages from the current list; it does nothing if initView has not created the
	 * adapter.
	 */
	public void notifyDataSetChanged(){
		if(mPagerAdapter != null){
			mPagerAdapter.notifyDataSetChanged();
		}
	}
}
