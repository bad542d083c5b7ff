/*
 * Shows two invite pages, an app download page and a Weixin account page, in a ViewPager with two
 * image tabs above it whose icons track the current page. The tab views and pager are injected
 * fields, so they must be bound before initView and initEvent use them. initView builds the pager
 * and the listener that swaps tab icons on swipes. initEvent wires tab taps to page changes and
 * points the host header's right button at the contact card list. The host activity must be a
 * BaseActivity, since both methods cast to it.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/*
邀请联系人、微信好友
*/

public class InviteContactFragment extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.iv_app_load)
    private ImageView ivAppLoad;
    @ViewInject(R.id.iv_weixin_account)
    private ImageView ivWeixinAccount;
    @ViewInject(R.id.vp_invite)
    private ViewPager vpInvite;
    /**
     * Each child page is created once in initView and kept here, so the adapter hands back the
     * same instance every time.
     */
    private AppLoadFragment appLoadFragment;
    private WeixinAccountFragment weixinAccountFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before delegating, so it is already set when the base
        // implementation runs.
        mLayoutId = R.layout.fragment_invite_contact;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
//        页面配置
        ((BaseActivity) getActivity()).setRightBtnIco(R.drawable.btn_share);
        appLoadFragment = new AppLoadFragment();
        weixinAccountFragment = new WeixinAccountFragment();
        // The child fragment manager is used because these pages are nested inside this fragment
        // rather than the activity.
        vpInvite.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With a count of 2, position 0 maps to the app download page and 1 to the Weixin
                // page.
                return position%2 == 0 ? appLoadFragment:weixinAccountFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        vpInvite.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on swipes as well as taps, so the pressed icon always follows the page
                // actually shown.
                if (position == 0){
                    ivAppLoad.setImageResource(R.drawable.tab_app_download_pressed);
                    ivWeixinAccount.setImageResource(R.drawable.tab_weixin_normal);
                }else {
                    ivAppLoad.setImageResource(R.drawable.tab_app_download_normal);
                    ivWeixinAccount.setImageResource(R.drawable.tab_weixin_pressed);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        ivAppLoad.setOnClickListener(this);
        ivWeixinAccount.setOnClickListener(this);

        ((BaseActivity) getActivity()).getRightBtn().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contact card list with the pair "from" / "share", so that
                        // screen knows it was reached for sharing.
                        IntentUtil.intent(
                                getActivity(),
                                ContactMycardListActivity.class,
                                "from",
                                "share");
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_load:
                // The icons are also set here because ViewPager does not call onPageSelected when
                // the tapped tab is already the current page.
                vpInvite.setCurrentItem(0);
                ivAppLoad.setImageResource(R.drawable.tab_app_download_pressed);
                ivWeixinAccount.setImageResource(R.drawable.tab_weixin_normal);
                break;
            case R.id.iv_weixin_account:
                vpInvite.setCurrentItem(1);
                ivAppLoad.setImageResource(R.drawable.tab_app_download_normal);
                ivWeixinAccount.setImageResource(R.drawable.tab_weixin_pressed);
                break;
            default:
                break;
        }
    }
}
