/*
 * Two-tab screen: a ViewPager shows QrcodeShowFragment on page 0 and QrcodeListFragment on page 1,
 * while tvTab1 and tvTab2 mirror the selected page. Tapping a tab moves the pager and sets the
 * selection directly; swiping reaches onPageSelected, which sets the same state, so either path
 * keeps the tabs and the host's right text in step. The right text, visible only on page 1, opens
 * QrcodeListRecordActivity. initView must create both fragments before initValue builds the
 * adapter that returns them.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListFragment;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListRecordActivity;
import com.elvinix.tagsay.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

public class QrcodeTabShowFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_tab1)
    private TextView tvTab1;
    @ViewInject(R.id.tv_tab2)
    private TextView tvTab2;
    @ViewInject(R.id.vPager)
    private ViewPager vPager;
    private Fragment fragment1;
    private Fragment fragment2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode_tab_show;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // A new instance is made when none exists or when the existing one is resumed; a held
        // fragment that is not resumed is reused.
        if (fragment1 == null || fragment1.isResumed())
            fragment1 = new QrcodeShowFragment();
        if (fragment2 == null || fragment2.isResumed())
            fragment2 = new QrcodeListFragment();
        // The right text gets the record list label but starts hidden, since page 0 is shown
        // first.
        getBaseActivity().setRightText(R.string.text_qrcode_list_record).setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {
        // Tab 1 is marked selected directly because no page-change callback has run yet for the
        // first page.
        tvTab1.setSelected(true);
        vPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Even positions return fragment1 and odd ones fragment2; with a count of 2, that
                // is 0 for the card list and 1 for the record list.
                return position % 2 == 0 ? fragment1 : fragment2;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void initEvent() {
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        // Back delegates to the activity's own back handling.
        getViewRoot().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        getViewRoot().findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(getActivity(), QrcodeListRecordActivity.class);
            }
        });
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 change state; no other page exists with a count of 2.
                if (position == 0) {
                    tvTab1.setSelected(true);
                    tvTab2.setSelected(false);
                    getBaseActivity().getTvRight().setVisibility(View.GONE);
                }
                if (position == 1) {
                    tvTab1.setSelected(false);
                    tvTab2.setSelected(true);
                    getBaseActivity().getTvRight().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1:
                // The selection is also set here directly, so state is right even when the pager
                // was already on that page and no callback fires.
                vPager.setCurrentItem(0);
                tvTab1.setSelected(true);
                tvTab2.setSelected(false);
                getBaseActivity().getTvRight().setVisibility(View.GONE);
                break;
            case R.id.tv_tab2:
                vPager.setCurrentItem(1);
                tvTab1.setSelected(false);
                tvTab2.setSelected(true);
                getBaseActivity().getTvRight().setVisibility(View.VISIBLE);
                break;
        }
    }
}
