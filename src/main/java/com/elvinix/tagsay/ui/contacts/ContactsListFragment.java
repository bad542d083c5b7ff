/*
 * Shows the address book: a horizontal strip of group tiles above a pull-to-refresh contact list
 * with swipe menus, plus a letter side bar for quick jumps. Loads are requested from
 * ContactManager by the lazy initial load, by pull-to-refresh and by EventBus events, and results
 * come back through the callback built in initValue. That callback hands contacts and groups to
 * updateDatas, which rebuilds the group strip, puts a fixed service-account row first and resets
 * the adapter. updateDatas relies on the header views and adapter created in initView.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.MyHorizontalScrollView.NewListenerHorizontalScrollView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;
import com.elvinix.tagsay.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 通讯录列表
 */
public class ContactsListFragment extends LazyFragment {
	@ViewInject(R.id.lv_member)
	private PullToRefreshSwipeMenuListView lvMember;// 成员列表
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.sidebar)
	private SideBar sideBar;// 右侧按钮栏
	@ViewInject(R.id.ly_remind)
	private View vRemindView;

	/**
	 * Holds the rows shown in lvMember; row 0 of its data is always the service-account entry
	 * added in updateDatas.
	 */
	private ContactAdapter contactAdapter;
	/**
	 * Created on first use in showAddWindow and reused afterwards, so its listener is attached
	 * only once.
	 */
	private SelectWindow mAddSelectWindow;// 添加选择窗口
	/**
	 * Built in initValue; every load, delete and refresh in this fragment goes through it.
	 */
	private ContactManager mContactManager;// 数据操作类

	private NewListenerHorizontalScrollView vScrollView;// 新版横向滚动视图
	private LinearLayout vContentLayout;
	private View vHeadView;// 头部视图
	private View vMoreView;// 更多点击按钮

	@Override
	public View
	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is passed to the base class through mLayoutId, so it is set before
		// delegating.
		mLayoutId = R.layout.fragment_contacts;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// EventBus rejects a second registration of the same subscriber, so the check lets
		// initView run again without failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);

		initHeadView();
		initListView();
	}

	/**
	 * Builds the group strip as a list header; the "more" arrow is shown only while content
	 * extends past the right edge.
	 */
	private void initHeadView() {
		vHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contacts_head, null);
		vScrollView = (NewListenerHorizontalScrollView) vHeadView.findViewById(R.id.hsv_contents);
		vContentLayout = (LinearLayout)vHeadView.findViewById(R.id.ly_content);
		vMoreView = vHeadView.findViewById(R.id.iv_right_more);
		vScrollView.setSmoothScrollingEnabled(true);
		vScrollView.setScrollListener(new NewListenerHorizontalScrollView.OnScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// Example: content 1200 px wide in a 1080 px viewport gives maxScrollX 120, so the
				// arrow hides once the scroll offset reaches 120.
				int maxScrollX = vContentLayout.getMeasuredWidth() - vScrollView.getMeasuredWidth();
				if (maxScrollX <= 0) {
					vMoreView.setVisibility(View.GONE);
				}
				else {
					if (l == maxScrollX) {
						vMoreView.setVisibility(View.GONE);
					}
					else {
						vMoreView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		vContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v,
									   int left,
									   int top,
									   int right,
									   int bottom,
									   int oldLeft,
									   int oldTop,
									   int oldRight,
									   int oldBottom) {
				// Compares the content width with the full screen width rather than the scroll
				// view's width, so the arrow is re-evaluated each time tiles are rebuilt.
				int scrollWidth = right - left;
				if (scrollWidth > ScreenUtil.getScreenWidth(ContactsListFragment.this.getContext())) {
					vMoreView.setVisibility(View.VISIBLE);
				}
				else {
					vMoreView.setVisibility(View.GONE);
				}
			}
		});

		vMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HorizontalScrollView.getMaxScrollAmount returns half of the view's width, and
				// smoothScrollBy clamps the target to the real scroll range.
				vScrollView.smoothScrollBy(vScrollView.getMaxScrollAmount(), 0);
			}
		});
		// Added as a header, so ListView positions count it ahead of the contact rows.
		lvMember.addHeaderView(vHeadView);
	}

	private void initListView() {
		contactAdapter = new ContactAdapter(getActivity());
		lvMember.setAdapter(contactAdapter);
		lvMember.setPullRefreshEnable(true);

		// The menu always holds three slots for the types that get one: call, then chat, add or a
		// zero-width placeholder, then delete. This keeps delete at index 2, matching the switch
		// in onMenuItemClick. Types 0 and 4 get no menu at all.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// view types 0 and 4 get no menu
				if((menu.getViewType() == 0 || menu.getViewType() == 4)) {
					return;
				}
				// create "电话" item
				SwipeMenuItem item1 = new SwipeMenuItem(getContext());
				item1.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
				item1.setWidth(ScreenUtil.dip2px(getContext(), 80));
				item1.setIcon(R.drawable.icon_phone);
				menu.addMenuItem(item1);
				if (menu.getViewType() == 1) {
					SwipeMenuItem item2 = new SwipeMenuItem(getContext());
					item2.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
					item2.setWidth(ScreenUtil.dip2px(getContext(), 80));
					item2.setIcon(R.drawable.icon_chat);
					menu.addMenuItem(item2);
				}
				else if (menu.getViewType() == 3) {
					SwipeMenuItem item2 = new SwipeMenuItem(getContext());
					item2.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
					item2.setWidth(ScreenUtil.dip2px(getContext(), 80));
					item2.setIcon(R.drawable.icon_add_white);
					menu.addMenuItem(item2);
				}
				else {
					// An invisible zero-width item keeps the delete item at index 2 for view types
					// other than 1 and 3.
					SwipeMenuItem item2 = new SwipeMenuItem(getContext());
					item2.setWidth(0);
					menu.addMenuItem(item2);
				}

				// create "删除" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
				deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
				deleteItem.setIcon(R.drawable.icon_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lvMember.setMenuCreator(creator);
		lvMember.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index follows the menu order built by the creator: 0 call, 1 chat or card, 2
				// delete.
				ContactEntity item = contactAdapter.getItem(position);

				switch (index) {
				case 0:
					// 打电话
					String phone_number = item.getMobile();
					if(!StringUtil.isEmptyOrNull(phone_number)) {
						phone_number = phone_number.trim();
					}
					// Checked again after trimming, because a number made only of spaces becomes
					// empty and then shows the toast.
					if (!StringUtil.isEmptyOrNull(phone_number)) {
						IntentUtil.dialIntent(getActivity(), phone_number);
					}
					else {
						ToastUtil.show(R.string.toast_phone_null);
					}
					break;
				case 1:
					//好友则聊天，否则发送名片
					if (item.getIs_friend()!=null
							&& item.getIs_friend().equals("1")) {
						// is_friend "1" opens a chat; an empty or zero value opens the card list
						// for that uid; any other value does nothing.
						EaseImUtils.chat(getActivity(),
								item.getLinkman_uid(),
								UserUtils.getNickName(item),
								item.getHead_img());
					} else {
						if (StringUtil.isEmptyOrZero(item.getIs_friend())) {
							IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", item.getLinkman_uid());
						}
					}

					break;
				case 2:
					// 删除
					deleteContact(item);
					break;
				}
			}
		});
		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up by row id rather than the raw position, which counts the header views
				// added to the list.
				ContactEntity entity = contactAdapter.getItem((int) id);
				if (entity!=null) {
					// Contacts with no uid open the offline detail page keyed by the local id;
					// both service-account uids go straight to chat; other uids open the online
					// detail page.
					if (StringUtil.isEmptyOrZero(entity.getLinkman_uid())) {
						//没有上线
						IntentUtil.intent(getActivity(), ContactDetailActivity.class, "id", entity.getId());
					} else {
						//客服直接进入聊天
						if ("tagsaydebug_kefu".equals(entity.getLinkman_uid())
								|| "tagsay_kefu".equals(entity.getLinkman_uid())) {
							EaseImUtils.chat(getActivity(),
									entity.getLinkman_uid(),
									UserUtils.getNickName(entity),
									entity.getHead_img());
						} else {
							Intent it = new Intent(getContext(), ContactDetailOnlineActivity.class);
							it.putExtra("linkman_uid", entity.getLinkman_uid());
							startActivity(it);
						}
					}
				}
			}
		});
		// Pull-down reloads through refreshData; load-more is left empty.
		lvMember.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * Both service-account uids are refused, whichever one updateDatas created.
	 */
	private void deleteContact(final ContactEntity entity) {
		//客服不可删除
		if ("tagsaydebug_kefu".equals(entity.getLinkman_uid())
				|| "tagsay_kefu".equals(entity.getLinkman_uid())) {
			ToastUtil.show("暂不支持删除客服");
		} else {
			final WarnDialog dialog = new WarnDialog();
			dialog.setStrMsg(getString(R.string.dialog_title_del_contact));
			dialog.setOnOkListener(new WarnDialog.OnOkListener() {
				@Override
				public void ok() {
					// The dialog closes as soon as the delete request is sent; the list is not
					// reloaded here, and the manager callback in initValue only forwards to its
					// superclass.
					mContactManager.delContactById(entity.getId());
					dialog.dismiss();
				}
			});
			dialog.show(getActivity().getFragmentManager(), null);
		}
	}

	@Override
	protected void initValue() {
		// Load results can arrive after the fragment has left its activity, so the data callbacks
		// check getActivity before touching views.
		mContactManager = new ContactManager(new ContactManagerCallback() {
			@Override
			public void onDelContact(String id) {
				super.onDelContact(id);
			}

			@Override
			public void onDelContactFail(String msg) {
				super.onDelContactFail(msg);
			}

			@Override
			public void onGetAllData(List<ContactEntity> contacts, List<GroupEntity> groups) {
				if (getActivity()!=null) {
					updateDatas(contacts, groups);
				}
			}

			@Override
			public void onGetAllDataFail(String msg) {
				// On failure the list is still rebuilt with no contacts, which keeps the service
				// row, shows the add prompt and stops the refresh spinner.
				if (getActivity()!=null) {
					super.onGetAllDataFail(msg);
					ToastUtil.show(msg);
					updateDatas(null, null);
				}
			}
		});
	}

	/**
	 * Called with nulls on failure; each call replaces the adapter's whole list rather than
	 * appending.
	 */
	private void updateDatas(List<ContactEntity> contacts, List<GroupEntity> groups) {
		initGroupView(groups);

		List<ContactEntity> data = new ArrayList<>();

		//在线客服
		ContactEntity kefu = new ContactEntity();
		// "*" is the sort letter given to this fixed entry, which is always placed first.
		kefu.setSortLetters("*");
		//测试环境使用调试客服
		if ("http://www.host.example".contains("test")) {
			// The debug or release service uid is picked by testing the host string for "test";
			// clicks and deletes recognise both.
			kefu.setId("tagsaydebug_kefu");
			kefu.setLinkman_uid("tagsaydebug_kefu");
		} else {
			kefu.setId("tagsay_kefu");
			kefu.setLinkman_uid("tagsay_kefu");
		}
		kefu.setNickname("钛信客服");
		data.add(kefu);

		//加载联系人
		if (contacts!=null && !contacts.isEmpty()) {
			// The add-contact prompt appears only when the loaded contact list is null or empty;
			// the service row alone does not hide it.
			vRemindView.setVisibility(View.GONE);
			//联系人
			data.addAll(contacts);
		} else {
			vRemindView.setVisibility(View.VISIBLE);
		}
		contactAdapter.setDatas(data);
		contactAdapter.notifyDataSetChanged();
		// Ends the pull-to-refresh state on both success and failure paths, since both pass
		// through here.
		lvMember.stopDelayedRefresh();
	}

	private void initGroupView(List<GroupEntity> groups) {
		if (vContentLayout!=null) {
			// Cleared first so repeated loads do not stack duplicate tiles.
			vContentLayout.removeAllViews();
			//新朋友
			GroupEntity model = new GroupEntity();
			// A synthetic "new friend" tile always comes first; its sortGroup value "newfriend" is
			// what the click handler in getItemGroupView checks.
			model.setName(getString(R.string.t_circle_newfriend));
			model.setType("2");
			model.setSortLetters("@0");
			model.setRole("group");
			model.setSortGroup("newfriend");
			vContentLayout.addView(getItemGroupView(model));
			//群列表
			if (groups!=null && !groups.isEmpty()) {
				for (GroupEntity item : groups) {
					vContentLayout.addView(getItemGroupView(item));
				}
			}
		}
	}

	/**
	 * Builds one tile: a text view with the group icon drawn above its name and 10 dp side
	 * margins.
	 */
	private View getItemGroupView(final GroupEntity entity) {
		TextView view = new TextView(getContext());
		view.setCompoundDrawablePadding(5);
		view.setPadding(5, 5, 5, 5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = ScreenUtil.dip2px(getContext(), 10);
		params.setMargins(margins, 0, margins, 0);
		view.setLayoutParams(params);
		view.setCompoundDrawablesWithIntrinsicBounds(0, ContactManager.getGroupIcon(entity), 0, 0);
		view.setText(entity.getName());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.text_aa));
		view.setTextSize(12);
		view.setCompoundDrawablePadding(ScreenUtil.dip2px(getContext(), 5));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tile whose sortGroup is not "newfriend" opens the friend list for that
				// group's id.
				if ("newfriend".equals(entity.getSortGroup())) {
					IntentUtil.intent(getActivity(), NewFriendActivity.class);
				} else {
					Intent intent = new Intent(getActivity(), ContactFriendListActivity.class);
					intent.putExtra("id", entity.getId());
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	protected void initEvent() {
		// 设置右侧[A-Z]快速导航栏触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactAdapter.getPositionForSection(s.charAt(0));
				// getPositionForSection returns -1 when no contact starts with the touched letter,
				// and the list then stays where it is.
				if (position != -1) {
					lvMember.setSelection(position);
				}
			}
		});
		// 添加联系人
		getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
			// The activity's right header button opens the add menu.
			@Override
			public void onClick(View v) {
				showAddWindow();
			}
		});

		//添加
		vRemindView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNewContactActivity.startActivity(getContext());
			}
		});
	}

	private void showAddWindow() {
		// The window is created once with the options array; its index order matches the switch
		// below.
		if (mAddSelectWindow == null) {
			mAddSelectWindow = new SelectWindow(getBaseActivity(), R.array.contacts_add_select);
			mAddSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
				@Override
				public void onSelect(View view, int index) {
					switch (index) {
					case 0:
						// 手机联系人
						AddNewContactActivity.startActivity(getContext());
						break;
					case 1:
						// 添加联系人
						IntentUtil.intent(getActivity(), ContactAddActivity.class, "type", "add");
						break;
					case 2:
						// 添加分组
						addGroup();
						break;
					case 3:
						// 桌面快捷方式
						Intent intent = new Intent();
						// The shortcut reopens the contact list through ContactsListActivity with
						// a fixed title and an empty id.
						intent.setClass(getContext().getApplicationContext(), ContactsListActivity.class);
						intent.putExtra("title", "通讯圈");
						intent.putExtra("id", "");
						if (IntentUtil.createShortCut(getContext(),"通讯圈",
								R.drawable.icon_desktop_my_documents, intent)) {
							ToastUtil.show(R.string.text_short_cut_success);
						} else {
							ToastUtil.show(R.string.text_short_cut_fail);
						}
						break;
					default:
						break;
					}
					// Dismissed after every choice, including unknown indexes.
					mAddSelectWindow.dismiss();
				}
			});
		}
		mAddSelectWindow.show(getBaseActivity());
	}

	/**
	 * Prompts for a new group name and creates it through ContactManager's static addGroup.
	 */
	private void addGroup() {
		final AddGroupDialog dialog = new AddGroupDialog();
		dialog.setStrMsg(getString(R.string.text_add_group));
		dialog.setSubMsgGone();
		dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
			@Override
			public void ok() {
				// The name is trimmed before both checks, so whitespace-only input counts as empty
				// and names differing only by outer spaces count as duplicates.
				String newGroupName = dialog.getEdtText().trim();
				if (TextUtils.isEmpty(newGroupName)) {
					ToastUtil.show(R.string.text_add_group_name_null);
				} else if (ContactManager.hasSameNameGroup(newGroupName.trim())) {
					ToastUtil.show(R.string.t_circle_had_group);
				} else {
					ContactManager.addGroup(null, newGroupName, new ContactManagerCallback() {
						@Override
						public void onAddGroup(GroupEntity entity) {
							// The dialog closes only on success; on failure it stays open with a
							// toast so the name can be changed.
							dialog.dismiss();
						}

						@Override
						public void onAddGroupFail(String msg) {
							ToastUtil.show(msg);
						}
					});
				}
			}
		});
		dialog.show(getActivity().getFragmentManager(), null);
	}

	@Override
	public void onInitData() {
		super.onInitData();
		// The initial lazy load and REFRESH events request getAllData(true, false), while
		// refreshData and UPDATE events use (false, true).
		mContactManager.getAllData(true, false);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		mContactManager.getAllData(false, true);
	}

	/**
	 * Runs the delayed refreshes posted by the DataChangeEvent handler.
	 */
	Handler mUpdateHandler = new Handler();

	@Subscribe
	public void onEventMainThread(DataChangeEvent event) {
		if (getActivity()!=null) {
			if (event.getType() == SystemConst.UPDATA_CONTACT_LIST
					|| event.getType() == SystemConst.UPDATA_CONTACT_DETAIL) {
				// Each matching event posts its own refresh 100 ms later, so several events close
				// together each trigger a separate reload.
				mUpdateHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshData();
					}
				}, 100);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshEvent event) {
		if (getActivity() != null) {
			if (event.getFlag() == RefreshEvent.Flag.REFRESH_CONTACTS) {
				// REFRESH_CONTACTS and REFRESH_GROUPS make the same call, as do UPDATE_CONTACTS
				// and UPDATE_GROUPS; any other flag is ignored.
				mContactManager.getAllData(true, false);
			} else if (event.getFlag() == RefreshEvent.Flag.UPDATE_CONTACTS) {
				//刷新
				mContactManager.getAllData(false, true);
			} else if (event.getFlag() == RefreshEvent.Flag.REFRESH_GROUPS) {
				mContactManager.getAllData(true, false);
			} else if (event.getFlag() == RefreshEvent.Flag.UPDATE_GROUPS) {
				mContactManager.getAllData(false, true);
			}
		}
	}
}
