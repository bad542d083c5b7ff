/*
 * Switches between the recommended article list and the local article list in a two-page
 * ViewPager, with two buttons acting as tabs. Both page fragments are created once in initValue
 * and returned by the pager adapter. The buttons' selected state follows the current page whether
 * the user swipes or taps a button, and initEvent wires the buttons to onClick.
 */
package com.elvinix.tagsay.sort;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.sort.local.SortLocalArticleListFragment;

import org.xutils.view.annotation.ViewInject;

public class SortTabFragment extends BaseFragment implements View.OnClickListener{

    SortRecommendListFragment sortRecommendListFragment;
    SortLocalArticleListFragment sortLocalArticleListFragment;

    @ViewInject(R.id.btn_recommend)
    private Button btnRecommend;
    @ViewInject(R.id.btn_local)
    private Button btnLocal;
    @ViewInject(R.id.vPager)
    private ViewPager vPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_tab;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

        sortRecommendListFragment=new SortRecommendListFragment();
        sortLocalArticleListFragment =new SortLocalArticleListFragment();

        vPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // position % 2 sends even positions to the recommended list and odd ones to the
                // local list; since getCount is fixed at 2, that means page 0 and page 1.
                return position % 2 == 0 ? sortRecommendListFragment : sortLocalArticleListFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

        });
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For page 0 or page 1, exactly one of the two buttons ends up selected.
                btnRecommend.setSelected(position == 0);
                btnLocal.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager starts on page 0, so the recommended button is marked here rather than waiting
        // for onPageSelected.
        btnRecommend.setSelected(true);
    }

    @Override
    protected void initEvent() {
        // Listeners go on views looked up in the fragment's root view by the same ids that the
        // injected buttons use.
        view.findViewById(R.id.btn_recommend).setOnClickListener(this);
        view.findViewById(R.id.btn_local).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recommend:
                // The button states change through these clicks and also in onPageSelected when
                // the pager is swiped.
                vPager.setCurrentItem(0);
                btnRecommend.setSelected(true);
                btnLocal.setSelected(false);
                break;
            case R.id.btn_local:
                vPager.setCurrentItem(1);
                btnRecommend.setSelected(false);
                btnLocal.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void setNodataView(){

    }
}
