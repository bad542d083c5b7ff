/*
 * Shows the user's follow list and fans list as two ViewPager pages under two buttons whose
 * selected state marks the current page. initView creates both list fragments, selects the first
 * button, and installs the adapter and a page listener. initEvent attaches click handlers so a
 * button tap moves the pager. Swipes and taps both leave exactly one button selected, matching the
 * visible page.
 */
package com.elvinix.tagsay.circle;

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

import org.xutils.view.annotation.ViewInject;

/*
我的关注、粉丝
*/
public class MyAttentionFragment extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.btn_my_attent)
    private Button btnMyAttent;
    @ViewInject(R.id.btn_my_fans)
    private Button btnMyFans;
    @ViewInject(R.id.vp_attention)
    private ViewPager vpAttention;
    /**
     * Created once in initView and returned by the adapter on every request, so each page keeps
     * one instance.
     */
    private AttentionListFragment attentionListFragment;
    private FansListFragment fansListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base call so the base implementation sees this screen's layout id.
        mLayoutId = R.layout.fragment_my_attention;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        attentionListFragment = new AttentionListFragment();
        fansListFragment = new FansListFragment();
        // Marked up front because onPageSelected is not fired for the initial page 0.
        btnMyAttent.setSelected(true);
        vpAttention.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With two pages, position 0 is the follow list and 1 is the fans list.
                return position%2 == 0 ? attentionListFragment:fansListFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        vpAttention.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step when the user swipes instead of tapping.
                if (position == 0){
                    btnMyAttent.setSelected(true);
                    btnMyFans.setSelected(false);
                }else {
                    btnMyAttent.setSelected(false);
                    btnMyFans.setSelected(true);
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
        // Listeners are attached to views found on the root by the same ids as the injected
        // buttons.
        view.findViewById(R.id.btn_my_attent).setOnClickListener(this);
        view.findViewById(R.id.btn_my_fans).setOnClickListener(this);
        // Looks the pager up again from the root view by the id also used for injection.
        vpAttention = (ViewPager) view.findViewById(R.id.vp_attention);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_my_attent:
                // Button state is set here too, since re-selecting the current page does not
                // trigger onPageSelected.
                vpAttention.setCurrentItem(0);
                btnMyAttent.setSelected(true);
                btnMyFans.setSelected(false);
                break;
            case R.id.btn_my_fans:
                vpAttention.setCurrentItem(1);
                btnMyAttent.setSelected(false);
                btnMyFans.setSelected(true);
                break;
            default:
                break;
        }
    }
}
