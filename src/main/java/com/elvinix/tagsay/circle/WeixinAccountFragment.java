/*
 * Shows the fixed fragment_weixin_account layout as the second page of InviteContactFragment's
 * pager. It loads no data and handles no events.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

/*
微信好友
*/
public class WeixinAccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base call so the base implementation inflates this page's layout.
        mLayoutId = R.layout.fragment_weixin_account;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
    }
}
