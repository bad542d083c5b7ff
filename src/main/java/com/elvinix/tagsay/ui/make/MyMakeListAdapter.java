/*
 * Pager adapter that shows up to MAX_COUNT selected cards, graphics or articles, plus a trailing
 * "add" page built from the empty layout. getCount adds that extra page only while under the cap.
 * Positions past the data yield a null item, which getItemView turns into the empty layout. Any
 * page click reports the current selection and the cap to OnCycleViewListener, and the caller
 * feeds its result back through onResult, which replaces the data. getItemPosition returning
 * POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
 */
package com.elvinix.tagsay.ui.make;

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
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.ArrayList;

public abstract class MyMakeListAdapter extends PagerAdapter {

    private static final int MAX_COUNT = 5;

    /**
     * Can become null through setDatas or onResult, since a missing "selects" extra yields null;
     * getCount, getItem and getSelect each guard against that.
     */
    private ArrayList<Parcelable> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * This default is always replaced by the constructor argument.
     */
    private int mEmptyViewIds = R.layout.layout_item_make_add_white;
    private OnCycleViewListener cycleViewListener;

    public ArrayList<Parcelable> getDatas() {
        return mDatas;
    }

    public void setDatas(ArrayList<Parcelable> datas) {
        mDatas = datas;
    }

    public ArrayList<Parcelable> getSelect() {
        // Never returns null: a null list gives a new empty one that is not stored.
        return mDatas==null? new ArrayList<Parcelable>():mDatas;
    }

    public MyMakeListAdapter(Context context, int emptyIds) {
        mContext = context;
        mEmptyViewIds = emptyIds;
    }

    @Override
    public int getCount() {
        // Examples: null or empty data gives 1 page (only "add"); 3 items give 4 pages (3 plus
        // "add"); 5 or more give 5 pages, with no "add" page and nothing past the fifth item
        // shown.
        return mDatas == null || mDatas.isEmpty()?1:
                mDatas.size()<MAX_COUNT?mDatas.size()+1: MAX_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position);
        if (view == null) {
            return view;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleViewListener != null) {
                    // Every page, data or "add", sends the same full selection and cap, so the
                    // listener cannot tell which page was tapped.
                    cycleViewListener.onItemClick(getSelect(), getMaxCount());
                }
            }
        });
        //对元素进行赋值
        final Parcelable item = getItem(position);
        // The "add" page is attached as inflated, with no fields bound and no delete button.
        if (item == null) {
            container.addView(view);
            return view;
        }
        if (item instanceof CardEntity) {
            CardEntity entity = (CardEntity) item;
            setImageByUrl(view, R.id.user_icon, entity.getHead_img(), R.drawable.pic_photo_default_0301);
            setText(view, R.id.user_name,
                    StringUtil.getFirstNotNullStr(entity.getRealname(), entity.getNickname()));
            setText(view, R.id.company, entity.getCompany());
            setText(view, R.id.position, entity.getPosition());
        }
        else if (item instanceof GraphicEntity) {
            GraphicEntity entity = (GraphicEntity) item;
            setImageByUrl(view, R.id.cover, entity.getCover(), R.drawable.pic_photo_default_0301);

            setText(view, R.id.title, entity.getTitle());
            // HTML tags in the content are stripped before it is shown as the description.
            setText(view, R.id.description, StringUtil.delHTMLTag(entity.getContent()));
        }
        else if (item instanceof ArticleEntity) {
            ArticleEntity entity = (ArticleEntity) item;
            setImageByUrl(view, R.id.cover, entity.getCover(), R.drawable.pic_photo_default_0301);

            setText(view, R.id.title, StringUtil.getFirstNotNullStr(entity.getTitle(), entity.getSave_name()));
            setText(view, R.id.description, entity.getUrl());
        }

        // Only layouts that contain iv_del get a delete button. It removes the bound item by
        // equality, not by index, and the notify rebuilds every page because of POSITION_NONE.
        View delView = view.findViewById(R.id.iv_del);
        if (delView != null) {
            delView.setVisibility(View.VISIBLE);
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDatas.remove(item);
                    MyMakeListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        container.addView(view);
        return view;
    }

    public View getItemView(int position) {
        final Parcelable item = getItem(position);
        if (item == null) {
            // A position past the data, such as position 3 with 3 items, gets the empty "add"
            // layout.
            return LayoutInflater.from(mContext).inflate(mEmptyViewIds, null);
        }
        // Layout choice: CardEntity uses the personal layout; GraphicEntity uses the reprint
        // layout when isReprint is true and the graphic layout otherwise; ArticleEntity uses the
        // article layout; any other type falls back to the empty layout.
        return (item instanceof CardEntity)?
                LayoutInflater.from(mContext).inflate(R.layout.layout_item_personal, null):
                (item instanceof GraphicEntity) ?
                        ((GraphicEntity)item).isReprint() ?
                                LayoutInflater.from(mContext).inflate(R.layout.layout_item_reprint, null) :
                                LayoutInflater.from(mContext).inflate(R.layout.layout_item_graphic, null) :
                        (item instanceof ArticleEntity) ?
                                LayoutInflater.from(mContext).inflate(R.layout.layout_item_article, null):
                                LayoutInflater.from(mContext).inflate(mEmptyViewIds, null);
    }

    public Parcelable getItem(int position) {
        // Any index at or beyond the list size gives null, which the rest of the adapter treats as
        // the "add" page.
        return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
    }

    private void setImageByUrl(View root, int id, String url, int defaultResId) {
        View item = root.findViewById(id);
        // Layouts differ by item type, so a missing view or one of the wrong type is skipped
        // silently rather than failing.
        if (item != null && item instanceof ImageView) {
            ImageUtil.setImageByUrl((ImageView) item, url, defaultResId);
        }
    }

    private void setText(View root, int id, String text) {
        View item = root.findViewById(id);
        if (item != null && item instanceof TextView) {
            ((TextView) item).setText(text);
        }
    }

    /**
     * notifyDataSetChanged时，改变ViewPager显示页面的方法
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public void setOnCycleViewListener(OnCycleViewListener cycleViewListener) {
        this.cycleViewListener = cycleViewListener;
    }

    public interface OnCycleViewListener {
        void onItemClick(ArrayList<Parcelable> selectedDatas, int maxCount);
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    /**
     * The request code is not checked. A non-OK result or a null Intent leaves the list unchanged;
     * otherwise the "selects" extra replaces the whole list rather than merging with it.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                //获取选择的数据
                ArrayList<Parcelable> datas = data.getParcelableArrayListExtra("selects");
                setDatas(datas);
                notifyDataSetChanged();
            }
        }
    }
}
