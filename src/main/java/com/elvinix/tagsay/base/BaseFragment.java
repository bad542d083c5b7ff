package com.elvinix.tagsay.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * Base for fragments that keep one inflated root for the fragment's whole life. Subclasses set
 * mLayoutId or override getLayoutId(). initView, initValue and initEvent run once per fragment
 * instance, not on every onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getName();
    public View view;

    public int mLayoutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so the kept root is detached from the old container
        // first. Otherwise the framework's addView throws IllegalStateException.
        if (view != null) {
            // 复用已创建的视图，先从旧父布局中移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            view = inflater.inflate(getLayoutId(), container, false);
            // A clickable root takes the touches, so taps on empty areas do not reach views
            // stacked beneath this fragment.
            view.setClickable(true);
            // Injection runs before the init hooks, so annotated fields are already bound when
            // subclasses use them.
            x.view().inject(this, view);
            initView();
            initValue();
            initEvent();
        }
        return view;
    }
    protected abstract void initView();

    protected abstract void initValue();

    protected abstract void initEvent();

    public Fragment getThis() {
        return this;
    }

    public View getViewRoot() {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TAG is the runtime class name, so each subclass is counted as its own page. onPageStart
        // here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Returns null when the host is not a BaseActivity or the fragment is detached. The loading
     * helpers below then do nothing.
     */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            return activity;
        } else {
            return null;
        }
    }

    public Context getAsstContext() {
        return getContext();
    }

    public String getAsstString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * 设置Fragment实例,保持Fragment声明周期不受其它影响
     *
     * @param redId      布局RedId
     * @param fragmentCs 需要设置的Fragment类名
     * @param <T>
     * @return Fragment
     */
    protected <T extends Fragment> T setInstanceFragment(int redId, Class fragmentCs) {
        // The tag is the canonical class name, so at most one child per class is added through
        // this method. Later calls return the existing child and ignore redId. If instantiation
        // fails, an empty transaction is still committed and null is returned.
        T fragment = null;
        FragmentManager fm = getChildFragmentManager();
        Fragment mFragment = fm.findFragmentByTag(fragmentCs.getCanonicalName());
        if (mFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            try {
                mFragment = (Fragment) fragmentCs.newInstance();
                fragment = (T) mFragment;
                ft.replace(redId, mFragment, fragmentCs.getCanonicalName());
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            ft.commit();
        } else {
            fragment = (T) fm.findFragmentByTag(fragmentCs.getCanonicalName());
        }
        return fragment;
    }

    /**
     * 设置Fragment实例,保持Fragment声明周期不受其它影响
     *
     * @param redId    布局RedId
     * @param fragment 需要设置的Fragment实例
     * @param <T>
     * @return Fragment
     */
    protected <T extends Fragment> T setInstanceFragment(int redId, Fragment fragment) {
        // This overload tags with getClass().getName(). For nested classes that name uses '$'
        // where the canonical name uses '.', so such fragments are not found by the other
        // overload. If a fragment of this class is already present, the passed instance is not
        // added and the existing one is returned.
        T mFragment = null;
        FragmentManager fm = getChildFragmentManager();
        Fragment tempFragment = fm.findFragmentByTag(fragment.getClass().getName());
        if (tempFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            mFragment = (T) fragment;
            ft.replace(redId, fragment, fragment.getClass().getName());
            ft.commit();
        } else {
            mFragment = (T) fm.findFragmentByTag(fragment.getClass().getName());
        }
        return mFragment;
    }


    /**
     * Returns null until onCreateView has inflated the root.
     */
    protected View findViewById(int viewId) {
        if (view != null) {
            return view.findViewById(viewId);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the view hierarchy is torn down.
        hideKeyboard();

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //解决 fragment 内嵌 fragment onActivityResult 不触发问题
        FragmentManager manager = getChildFragmentManager();
        if (manager != null && manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        //隐藏键盘的设置
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Acts only when the window is not already set to hidden and some view holds focus.
            // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void                   showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    public void showLoading(boolean cancleAble) {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading(cancleAble);
        }
    }

    public void showLoading(String title) {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading(title);
        }
    }

    //判断对话框现实
    public boolean loadingIsShow() {
        if (getBaseActivity() != null) {
            return getBaseActivity().loadingIsShow();
        }
        return false;
    }

    public void dismissLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Subclasses may or may not register with EventBus, so unregistering is guarded by
        // isRegistered.
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
