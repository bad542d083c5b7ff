/*
 * Supplies banner pages to an Android ViewPager from a list of BannerAble items given to setDatas.
 * For each position, instantiateItem gets a page view and loads the item's slide image into its
 * background ImageView. It also sets a click that reports the item and position to the registered
 * OnCycleViewListener, then adds the view to the container. The page view itself is the key object
 * handed back to the ViewPager, so isViewFromObject compares identity and destroyItem removes that
 * same view.
 */
package com.elvinix.tagsay.view.CycleViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CycleAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any data is set; setDatas keeps the caller's list
     * by reference.
     */
    private List<? extends BannerAble> mDatas = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * Optional; a click with no listener set does nothing.
     */
    private com.elvinix.tagsay.view.CycleViewPager.CycleAdapter.OnCycleViewListener cycleViewListener;

    public CycleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<? extends BannerAble> getDatas() {
        return mDatas;
    }

    /**
     * As with any PagerAdapter, the ViewPager only picks up the new list after
     * notifyDataSetChanged is called.
     */
    public void setDatas(List<? extends BannerAble> datas) {
        this.mDatas = datas;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @SuppressLint("InflateParams")
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        BannerViewHolder viewHolder = null;
        View view = null;
        // Reuses a view cached for this position together with the holder stored in its tag;
        // otherwise a page is inflated with no parent, to be attached further down.
        if(views != null && position <views.size()){
            view = views.get(position);
            viewHolder = (BannerViewHolder) view.getTag();
        }
        else{
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_item, null);
        }

        // A position beyond the data gives back null instead of a page.
        if(view != null && position < mDatas.size()){
            // A holder is missing only on a freshly inflated view, so the child lookups run once
            // per view.
            if(viewHolder == null){
                viewHolder = new BannerViewHolder();
                viewHolder.bgView = (ImageView)view.findViewById(R.id.siv_bg);
                viewHolder.iconView = (ImageView)view.findViewById(R.id.csiv_photo);
                viewHolder.titleView = (TextView)view.findViewById(R.id.tv_title);
            }
            BannerAble bannerAble = mDatas.get(position);
            if(bannerAble != null){

                ImageUtil.setImageByUrl(viewHolder.bgView,bannerAble.getSlideImg(), R.drawable.pic_photo_default_0302);
                view.setTag(viewHolder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cycleViewListener != null){
                            // The item is read from mDatas when the click happens, not at bind
                            // time, so it comes from whichever list is set then.
                            cycleViewListener.onItemClick(mDatas.get(position),position);
                        }
                    }
                });
                container.addView(view);
            }

        }
        else
            view = null;

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so all pages are destroyed and rebuilt through instantiateItem.
        return POSITION_NONE;
    }

    public void setOnCycleViewListener(com.elvinix.tagsay.view.CycleViewPager.CycleAdapter.OnCycleViewListener listener){
        this.cycleViewListener = listener;
    }

    /**
     * Caches a page's child views and is kept as that view's tag.
     */
    public class BannerViewHolder{
        ImageView bgView;
        ImageView iconView;
        TextView titleView;
    }

    public interface OnCycleViewListener{
        void onItemClick(BannerAble cycleAble,int position);
    }
}
