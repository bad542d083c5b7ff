/*
 * Shows two activity lists, joined and started, by stacking two lazy child fragments in one
 * container and toggling which one is visible. initValue creates both fragments, adds them in a
 * single transaction and then selects the first tab. After that, setTab only shows one fragment
 * and hides the other, so switching tabs never rebuilds a list. The two checkable labels mirror
 * the visible tab. The fragment is subscribed to the default EventBus until onDestroy.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.view.checkable.CheckableTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ActivitiesListFragment extends BaseFragment implements View.OnClickListener {

    // 我参与的活动
    @ViewInject(R.id.jion_activity)
    private CheckableTextView vJoinActivityTextView;
    // 我发起的活动
    @ViewInject(R.id.start_activity)
    private CheckableTextView vStartActivityTextView;

    /**
     * Both lists are held for the fragment's lifetime so setTab can show and hide the same
     * instances.
     */
    private LazyFragment mJoinFragment;
    private LazyFragment mStartFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_activity_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Registration is guarded because initEvent registers as well, and EventBus throws when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getBaseActivity().setHeadVisable(true);
        getBaseActivity().setTitle(R.string.text_my_activity);
    }

    @Override
    protected void initValue() {
        if (mJoinFragment == null) {
            mJoinFragment = new JoinActivityFragment();
        }
        if (mStartFragment == null) {
            mStartFragment = new StartActivityFragment();
        }

        // The host activity's fragment manager is used, so both lists live in the activity's
        // fragment set inside R.id.activity_list.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.activity_list, mJoinFragment);
        transaction.add(R.id.activity_list, mStartFragment);
        transaction.commit();

        // Commit is asynchronous, and setTab's transaction is queued after this add, so its show
        // and hide act on fragments that are already added.
        setTab(0);
    }

    @Override
    protected void initEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        vJoinActivityTextView.setOnClickListener(this);
        vStartActivityTextView.setOnClickListener(this);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_activity:
                setTab(0);
                break;
            case R.id.start_activity:
                setTab(1);
                break;
            case R.id.btn_add:
                MakeActivitiesActivity.startActivity(getActivity());
                break;

        }
    }


    /**
     * Index 0 shows the joined list and any other value shows the started list; each call checks
     * exactly one label and commits one show/hide pair. For example, setTab(1) checks the start
     * label, hides mJoinFragment and shows mStartFragment.
     */
    private void setTab(int index) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (index == 0) {
            vJoinActivityTextView.setChecked(true);
            vStartActivityTextView.setChecked(false);

            transaction.show(mJoinFragment);
            transaction.hide(mStartFragment);
        } else {
            vJoinActivityTextView.setChecked(false);
            vStartActivityTextView.setChecked(true);

            transaction.hide(mJoinFragment);
            transaction.show(mStartFragment);
        }
        transaction.commit();
    }


    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if (event.getFlag() == RefreshEvent.Flag.UPDATE_MAKE_LIST) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no RefreshEvent reaches this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
