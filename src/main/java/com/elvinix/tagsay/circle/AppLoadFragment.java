/*
 * Placeholder fragment that only inflates fragment_app_load; its view, value and event hooks do
 * nothing.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

public class AppLoadFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView, as in the other fragments here, so the base class has the
        // layout id when it builds the view.
        mLayoutId = R.layout.fragment_app_load;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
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
