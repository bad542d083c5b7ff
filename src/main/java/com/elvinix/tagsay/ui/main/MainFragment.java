/*
 * Main screen: a two-page ViewPager, with TaiElementFragment at position 0 and HomeFragment at
 * position 1, plus two checkable tabs kept in step with it. A floating action button opens a menu
 * of four actions. initView builds the floating menu before the pager, and initEvent then attaches
 * a listener to mActionMenu, so initFloatingAction has to run before initEvent. While the menu is
 * open a blur overlay is shown, and a tap on it closes the menu. onBack lets MainActivity hand
 * back presses first to the menu, then to HomeFragment, then to TaiElementFragment.
 */
package com.elvinix.tagsay.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.home.HomeFragment;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.make.activities.MakeActivitiesActivity;
import com.elvinix.tagsay.ui.make.graphics.MakeGraphicsActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.make.repint.MakeReprintActivity;
import com.elvinix.tagsay.ui.taiziyuan.TaiElementFragment;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.view.checkable.CheckableTextView;
import com.elvinix.tagsay.view.floatactionmenu.FloatingActionButton;
import com.elvinix.tagsay.view.floatactionmenu.FloatingActionMenu;
import com.elvinix.tagsay.view.floatactionmenu.SubActionButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MainFragment extends LazyFragment implements View.OnClickListener {

	/**
	 * Tab for pager position 0 (TaiElementFragment).
	 */
	@ViewInject(R.id.tv_taielement)
	private CheckableTextView vTYSTabView;

	/**
	 * Tab for pager position 1 (HomeFragment).
	 */
	@ViewInject(R.id.tv_taikongcang)
	private CheckableTextView vTKCTabView;

	@ViewInject(R.id.vp_fragments)
	private ViewPager vViewPager;
	/**
	 * Overlay shown only while the action menu is open; tapping it closes the menu.
	 */
	@ViewInject(R.id.blur_page)
	private View vBlugView;

	@ViewInject(R.id.main_content)
	private FrameLayout vMainContent;

	private FloatingActionMenu mActionMenu;

	/**
	 * The list order sets the pager positions that selectTab, onClick and the page listener all
	 * assume: 0 is TaiElementFragment and 1 is HomeFragment.
	 */
	private List<Fragment> mFragments;

	private FragmentPagerAdapter mAdapter;

	private HomeFragment mHomeFragment;
	private TaiElementFragment mTaiElementFragment;
	private TextView mMakeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_main2;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		initFloatingAction();
		initFragment();
	}

	public void initFragment() {
		mFragments = new ArrayList<Fragment>();
		mTaiElementFragment = new TaiElementFragment();
		mFragments.add(mTaiElementFragment);
		mHomeFragment = new HomeFragment();
		mFragments.add(mHomeFragment);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				// A null or empty list yields 0 pages instead of throwing.
				return mFragments == null || mFragments.isEmpty() ? 0
						: mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		final int currentItem = 0;
		vViewPager.setAdapter(mAdapter);
		// Sets the tabs and the pager to position 0; the refresh branch in selectTab runs only if
		// tab 0 was already checked.
		selectTab(currentItem);
	}

	private void initFloatingAction() {
		
		
		mMakeView = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_float_btn, null);
		// The main content layout is kept as the tag of the make button's view.
		mMakeView.setTag(vMainContent);
		// 位置 5：底部居中
		FloatingActionButton actionButton = new FloatingActionButton.Builder(
				getActivity())
				.setContentView(mMakeView)
				.setLayoutParams(
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT))
				.setBackgroundDrawable(
						new ColorDrawable(Color.WHITE & 0xFFFFFF))
				.setPosition(5)
				.build();

		TextView businessTV = new TextView(getActivity());
		businessTV.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_make_business_card, 0, 0);
		businessTV.setText(getString(R.string.text_make_business_card));
		businessTV.setTextColor(Color.WHITE);
		businessTV.setGravity(Gravity.CENTER);
		businessTV.setTextSize(16);

		// Each sub-button wraps a TextView that shows its icon above its white 16sp label.
		SubActionButton businessActionButton = new SubActionButton.Builder(
				getActivity()).setContentView(businessTV)
				.setTheme(4).build();
		businessActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardDetailActivity.startActivity(getActivity());
				
			}
		});

		TextView reprintTV = new TextView(getActivity());
		reprintTV.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_make_reprint_editor, 0, 0);
		reprintTV.setText(getString(R.string.text_make_reprint));
		reprintTV.setTextColor(Color.WHITE);
		reprintTV.setGravity(Gravity.CENTER);
		reprintTV.setTextSize(16);

		SubActionButton reprintActionButton = new SubActionButton.Builder(
				getActivity()).setTheme(4)
				.setContentView(reprintTV).build();
		reprintActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reprint is the only one of the four actions that checks login; without it the
				// user is sent to LoginActivity with CLEAR_TOP.
				if (UserManger.isLogin()) {
					MakeReprintActivity.startActivity(getActivity(), 0);
				} else {
					IntentUtil.intent(getActivity(), LoginActivity.class,
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			}
		});

		TextView myActivitiesTV = new TextView(getActivity());
		myActivitiesTV.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_make_my_activities, 0, 0);
		myActivitiesTV.setText(getString(R.string.text_make_my_activities));
		myActivitiesTV.setGravity(Gravity.CENTER);
		myActivitiesTV.setTextColor(Color.WHITE);
		myActivitiesTV.setTextSize(16);

		SubActionButton myActivitiesActionButton = new SubActionButton.Builder(
				getActivity()).setTheme(4)
				.setContentView(myActivitiesTV).build();
		
		myActivitiesActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MakeActivitiesActivity.startActivity(getActivity());
				
			}
		});

		TextView graphicTV = new TextView(getActivity());
		graphicTV.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_make_graphic_editer, 0, 0);
		graphicTV.setText(getString(R.string.text_make_graphic));
		graphicTV.setTextColor(Color.WHITE);
		graphicTV.setTextSize(16);
		graphicTV.setGravity(Gravity.CENTER);

		SubActionButton graphicActionButton = new SubActionButton.Builder(
				getActivity()).setTheme(4)
				.setContentView(graphicTV).build();
		graphicActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakeGraphicsActivity.startActivity(getActivity());
			}
		});

		// The sub-buttons are added in the order business card, reprint, my activities and
		// graphics, between start angle 200 and end angle 340 around actionButton. The result is
		// kept for initEvent and onBack.
		mActionMenu = new FloatingActionMenu.Builder(getActivity())
				.addSubActionView(businessActionButton)
				.addSubActionView(reprintActionButton)
				.addSubActionView(myActivitiesActionButton)
				.addSubActionView(graphicActionButton).setStartAngle(200)
				.setEndAngle(340).attachTo(actionButton).build();
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initEvent() {
		vTYSTabView.setOnClickListener(this);
		vTKCTabView.setOnClickListener(this);

		vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tabs in step when the user swipes instead of tapping a tab.
				vTYSTabView.setChecked(position == 0);
				vTKCTabView.setChecked(1 == position);
				// When page 1 is selected TaiElementFragment is told it is hidden; when page 0 is
				// selected HomeFragment is told.
				if (mTaiElementFragment != null && position == 1) {
					mTaiElementFragment.onHiddenChanged(true);
				}
				if (mHomeFragment != null && position == 0) {
					mHomeFragment.onHiddenChanged(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 绑定监听器
		mActionMenu
				.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
					@Override
					public void onMenuOpened(FloatingActionMenu menu) {
						vBlugView.setVisibility(View.VISIBLE);
						mMakeView.setSelected(true);
					}

					@Override
					public void onMenuClosed(FloatingActionMenu menu) {
						vBlugView.setVisibility(View.GONE);
						mMakeView.setSelected(false);
					}
				});

		vBlugView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActionMenu != null && mActionMenu.isOpen()) {
					mActionMenu.close(true);
				}
			}
		});

	}

	/**
	 * The checked state is read before it is updated below, so a refresh happens only on a tap on
	 * the tab already shown. Example: on page 1, tapping tv_taikongcang refreshes HomeFragment,
	 * while tapping tv_taielement only switches pages.
	 */
	public void selectTab(int tabIndex) {
		if (tabIndex == 1 && vTKCTabView.isChecked() && mHomeFragment != null) {
			mHomeFragment.refreshData();
		} else if (tabIndex == 0 && vTYSTabView.isChecked()
				&& mTaiElementFragment != null) {
			mTaiElementFragment.refreshData();
		}
		vTYSTabView.setChecked(tabIndex == 0);
		vTKCTabView.setChecked(1 == tabIndex);
		// If the page changes, ViewPager also calls onPageSelected, which sets the tabs again and
		// sends the hidden notice.
		vViewPager.setCurrentItem(tabIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_taielement:
			selectTab(0);
			break;
		case R.id.tv_taikongcang:
			selectTab(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the press was used here, and MainActivity then skips its exit handling.
	 * The checks run in order: an open menu is closed with the animation flag set, otherwise
	 * HomeFragment, otherwise TaiElementFragment may use the press.
	 */
	public boolean onBack() {
		boolean isBack = false;
		if (mActionMenu != null && mActionMenu.isOpen()) {
			mActionMenu.close(true);
			isBack = true;
		} else if (mHomeFragment != null && mHomeFragment.onBack()) {
			isBack = true;
		} else if (mTaiElementFragment != null && mTaiElementFragment.onBack()) {
			isBack = true;
		}
		return isBack;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
