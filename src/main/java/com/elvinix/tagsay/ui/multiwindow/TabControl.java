/*
 * Keeps the ordered list of open tabs, and positions are indexes into it. newTab always creates a
 * WebTab and only records it. removeTab also removes the fragment when initFm has supplied a
 * FragmentManager.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab管理
 */

public class TabControl {
    private List<Tab> mTabs;
    private FragmentManager fragmentManager;

    public TabControl() {
        mTabs = new ArrayList<>();
    }

    public void initFm(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Tab newTab(UIController controller, Bundle param) {
        Tab tab = new WebTab(controller, param);
        mTabs.add(tab);
        return tab;
    }

    public void removeTab(Tab tab) {
        if (tab != null) {
            if (mTabs.contains(tab)) {
                mTabs.remove(tab);
            }
            // Allowing state loss lets removal go through after the activity has saved its state.
            // Any exception is ignored, so the list removal above still stands.
            if (fragmentManager != null){
                try {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(tab);
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                }

            }
        }
    }

    public Tab getTab(int position) {
        // Positions at or beyond the count give null.
        return position >= mTabs.size() ? null : mTabs.get(position);
    }

    public int getPosition(Tab tab) {
        return mTabs.indexOf(tab);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * Only the list is emptied; fragments stay with the FragmentManager.
     */
    public void clear() {
        if (mTabs != null) {
            mTabs.clear();
        }
    }
}
