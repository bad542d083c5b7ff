/*
 * Shows the rich editor toolbar as a full-width popup at the bottom of the activity window. It
 * holds three pages in a ViewPager with a tab strip: operations, font and paragraph. The pages are
 * built once in initViews and reused. setListener stores the RichEditorListener and passes it to
 * all three pages, so their buttons act only after it has been called.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RichEditorWindow extends PopupWindow {

    private ViewPager vPagers;
    private PagerSlidingTabStrip vTags;
    private List<View> mPagers;

    private RichEditorListener mListener;

    private View vRootView;
    private PagerAdapter mAdapter;

    /**
     * Tab titles in page order, matching the order in which initViews adds the pages.
     */
    private String[] titls = new String[]{"操作","字体","段落"};

    private Activity mActivity;

    public RichEditorWindow(Activity context) {
        super(context);
        mActivity = context;
        initViews();
        initValue();
        initEvent();
    }

    private void initViews() {
        // Inflated with no parent; initValue makes this view the popup's content.
        vRootView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dlg_richeditor, null);
        vRootView.setFocusable(true);

        vTags = (PagerSlidingTabStrip) vRootView.findViewById(R.id.tabs);
        vPagers = (ViewPager) vRootView.findViewById(R.id.vp_fragments);

        mPagers = new ArrayList<>();
        mPagers.add(new OptionPager(mActivity));
        mPagers.add(new FontPager(mActivity));
        mPagers.add(new ParagraphPager(mActivity));

        // The count is fixed at 3 to match mPagers. instantiateItem and destroyItem add and remove
        // the same page objects, so a page keeps its checked states when it leaves and re-enters
        // the pager.
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPagers.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = mPagers.get(position);
                if (view != null) {
                    container.removeView(view);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside the title array.
                return titls[position % titls.length];
            }
        };
        vPagers.setAdapter(mAdapter);
        vTags.setViewPager(vPagers);
        vTags.setExpandedTabLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        vTags.setShouldExpand(true);
    }

    private void initValue() {
        setContentView(vRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Setting a background drawable, even an empty one, is what lets older platform versions
        // dismiss the popup on an outside touch or a back press.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    /**
     * Runs once in the constructor, while mListener is still null, and again from setListener. The
     * casts rely on the order in which initViews adds the pages.
     */
    private void initEvent() {
        ((OptionPager)mPagers.get(0)).setListener(mListener);
        ((FontPager)mPagers.get(1)).setListener(mListener);
        ((ParagraphPager)mPagers.get(2)).setListener(mListener);
    }

    public void show() {
        // Anchored to the activity's decor view at the bottom center, with no offset.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
    }

    /**
     * Must be called after construction for any page button to reach the editor.
     */
    public void setListener(RichEditorListener listener) {
        this.mListener = listener;
        initEvent();
    }

    /**
     * Callbacks for every toolbar button; RichEditorManager maps each one to an editor command or
     * a picker.
     */
    public interface RichEditorListener {
        void onSave();

        void onUndo();

        void onRedo();

        void onInsertLink();

        void onInsertImg();

        void onInsertImgs();

        void setFontSize(int fontSize);

        void bold();

        void italic();

        void underling();

        void strikeThrough();

        void setFontColor(int color);

        void setBgColor(int color);

        void alignLeft();

        void alignCenter();

        void alignRight();

        void array();

        void dotArray();

        void supScribe();

        void subScribe();
    }
}
