/*
 * A fragment that shows every open tab as a card in a ViewPager, and each card displays the tab's
 * screenshot. The tab data is read through the UIController on every adapter call. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page after a tab is
 * opened or closed. Tapping a card opens its tab, while the delete icon or a flip plays an
 * animation and then closes the tab. The bottom buttons go home, open the home screen for a new
 * tab, or reopen the tab under the current page.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.ecards.DepthPageTransformer;
import com.elvinix.tagsay.view.FlipCardView;

public class NavScreen extends Fragment {
    private ViewPager vStackView;
    private ImageView vHomeImageView;
    private ImageView vAddImageView;
    private ImageView vBackImageView;
    private View vContentView;

    private PagerAdapter mAdapter;
    private UIController mUiController;

    /**
     * Every action and every page lookup goes through this controller. MultiWindowActivity passes
     * in the Control singleton.
     */
    public NavScreen(UIController uiController) {
        mUiController = uiController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vContentView = inflater.inflate(R.layout.fragment_nav_screen, null);
        vStackView = (ViewPager) vContentView.findViewById(R.id.stack_view);
        vHomeImageView = (ImageView) vContentView.findViewById(R.id.iv_home);
        vAddImageView = (ImageView) vContentView.findViewById(R.id.iv_add);
        vBackImageView = (ImageView) vContentView.findViewById(R.id.iv_back);

        initViews();

        return vContentView;
    }

    private void initViews() {
        vHomeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        vAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewTab();
            }
        });

        vBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTab();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The pager has zero pages when there is no controller or no TabControl.
                return mUiController == null || mUiController.getTabControl() == null ? 0 : mUiController.getTabControl().getTabCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the card view itself, as returned by instantiateItem.
                return view.equals(object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page is marked as changed, so after a close the remaining cards are
                // rebuilt at their new indices.
                return android.support.v4.view.PagerAdapter.POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final Tab item = mUiController.getTab(position);
                FlipCardView view = null;
                // When there is no tab at this position, nothing is added and null becomes the
                // page key.
                if (item != null) {
                    view = (FlipCardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_nav_screen_item, container, false);
                    ImageView bg = (ImageView) view.findViewById(R.id.iv_content);
                    bg.setImageBitmap(item.getScreenShot());
                    final FlipCardView flipCard = view;
                    view.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab is closed in the animation's callback, so the card is only
                            // removed after delAnime has run.
                            flipCard.delAnime(new Runnable() {
                                @Override
                                public void run() {
                                    closeTab(item);
                                }
                            });
                        }
                    });
                    view.setOnFlipCardListener(new FlipCardView.onFlipCardListener() {
                        @Override
                        public boolean onClick() {
                            // Opening the tab replaces this fragment in main_content, and the
                            // refresh keeps the pages in step with the tabs.
                            mUiController.openTab(item);
                            mAdapter.notifyDataSetChanged();
                            return true;
                        }

                        @Override
                        public boolean onFlip(FlipCardView view) {
                            view.delAnime(new Runnable() {
                                @Override
                                public void run() {
                                    closeTab(item);
                                }
                            });
                            return true;
                        }
                    });

                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        // Up to three pages on each side stay built, with a depth transform and a 30-pixel gap
        // between pages.
        vStackView.setOffscreenPageLimit(3);
        vStackView.setPageTransformer(true, new DepthPageTransformer());
        vStackView.setPageMargin(30);
        vStackView.setAdapter(mAdapter);

        int curIndex = mUiController.getTabControl().getPosition(mUiController.getCurrentTab());
        // The pager opens on the current tab. An index outside 0..count-1, such as when there are
        // no tabs, leaves it on the first page.
        if (curIndex < mAdapter.getCount() && curIndex >= 0) {
            vStackView.setCurrentItem(curIndex);
        }
    }

    private void goHome() {
        mUiController.goHome();
    }

    private void closeTab(Tab tab) {
        if (tab != null) {
            mUiController.closeTab(tab);
        }

        // The adapter is refreshed even when the tab is null.
        mAdapter.notifyDataSetChanged();
    }

    private void openNewTab() {
        // A new tab is made from the home screen that showHomeTab opens, not directly here.
        mUiController.showHomeTab();
    }

    private void backTab() {
        // The tab under the current page is reopened. If there is no tab at that position, the
        // recorded current tab is used instead.
        Tab tab = mUiController.getTab(vStackView.getCurrentItem());
        if (tab != null) {
            mUiController.openTab(tab);
        } else {
            mUiController.openTab(mUiController.getCurrentTab());
        }
    }

}
