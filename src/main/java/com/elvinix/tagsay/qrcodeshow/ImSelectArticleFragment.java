/*
 * Builds a tabbed article picker with one tab per entry of SortCustomFragment.getNavs(), and every
 * page is an ImSelectArticleListFragment. Selecting a tab calls initData on that page with the
 * matching nav id, and the first page is started by hand after the adapter is set. While the view
 * exists the fragment is subscribed to EventBus, and an IM_SELECT_CARD_SEND refresh event finishes
 * the host activity. Clicks inside the group window reach onClick, where the search button opens
 * the search screen.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.dialog.GroupWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.search.SearchResultActivity;
import com.elvinix.tagsay.sort.custom.SortCustomFragment;
import com.elvinix.tagsay.utils.CartPinyinComparator;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ImSelectArticleFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.view_pager_tab)
    private SmartTabLayout viewPagerTab;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private FragmentPagerItemAdapter adapter;

    /**
     * These lists, the comparator and the parser are created fresh in initValue; none is read
     * elsewhere in this class.
     */
    private List<SortCartModel> allContactList;
    private List<SortCartModel> contactList;
    private List<String> groupList;
    private CartPinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private GroupWindow groupWindow;
    /**
     * Chat target and checkbox flag, copied from the host activity's intent extras in initValue.
     */
    private String toUid;
    private String toNick;
    private String toAvatar;
    private boolean isCheckBox;


    private String curGroupName = "";
    private String curGroupId = "";

    /**
     * Replaced in initValue. Its index matches the tab position, so navList.get(i) is the nav
     * behind tab i.
     */
    List<Nav> navList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_im_select_article;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The isRegistered check keeps a re-created view from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Passing this as the listener routes the window's button clicks into onClick below.
        groupWindow = new GroupWindow(getActivity(), this);
    }

    @Override
    protected void initValue() {
        getBaseActivity().setTitle("选择文章");

        allContactList = new ArrayList<>();
        contactList = new ArrayList<SortCartModel>();
        groupList = new ArrayList<String>();
        pinyinComparator = new CartPinyinComparator();
        characterParser = CharacterParser.getInstance();

        Intent intent = getActivity().getIntent();
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");
        isCheckBox = intent.getBooleanExtra("isCheckBox", false);
        // If the intent carries no "type" extra, this defaults to 0.
        int type = intent.getIntExtra("type", 0);

        navList = SortCustomFragment.getNavs();

        final FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());

        // Tabs are added in nav order, and each page gets the same list fragment class. This keeps
        // a tab's position equal to its nav's index.
        for (Nav nav : navList) {
            creator.add(nav.getTitle(), ImSelectArticleListFragment.class);
        }
        adapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i("qqq", "onPageSelected() called with: position = [" + position + "]");
                // The cast holds because every page was created as ImSelectArticleListFragment.
                // initData runs on each selection, so returning to a tab fetches its articles
                // again.
                ImSelectArticleListFragment fragment = (ImSelectArticleListFragment) adapter.getPage(position);
                fragment.initData(navList.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // ViewPager does not report the initial page through onPageSelected. The first tab is
        // therefore loaded here, but only if the adapter already holds that page's fragment.
        if (adapter.getPage(0) != null) {
            ImSelectArticleListFragment fragment = (ImSelectArticleListFragment) adapter.getPage(0);
            fragment.initData(navList.get(0).getId());
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Opens the search screen with the extra "from" set to "circle", then closes the
                // group window that hosted the button.
                IntentUtil.intent(getActivity(), SearchResultActivity.class, "from", "circle");
                groupWindow.dismiss();
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // Once a selected card has been sent, the whole picker activity closes.
            case IM_SELECT_CARD_SEND:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initView. Unregistering here stops events from
        // reaching a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
    }
}
