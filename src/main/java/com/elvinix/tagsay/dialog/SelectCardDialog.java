/*
 * Shows a list of the user's own cards followed by friends' cards and lets the user pick up to a
 * set number of them. show() asks the CardManager for the user's own cards. The callbacks then
 * chain into loading friends' cards. Every friends result, success or failure, rebuilds the list
 * through setData(). Taps toggle entries in mSelectMap, which is keyed by id. Confirm, or an
 * auto-close single pick, hands the map's values to the OnSelectListener, and the dialog does not
 * dismiss itself on that path.
 */
package com.elvinix.tagsay.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.manager.card.CardManager;
import com.elvinix.tagsay.manager.card.CardManagerCallback;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可选名片Dialog
 * 
 */
@SuppressLint("ValidFragment")
public class SelectCardDialog extends Dialog implements View.OnClickListener {

	/**
	 * When null, confirm and auto-close report nothing, and taps on the custom row are ignored.
	 */
	private OnSelectListener mOnSelectListener;

	private List<CardEntity>          mMyCards      = new ArrayList<CardEntity>();
	private List<ContactCardEntity>   mFriendsCards = new ArrayList<ContactCardEntity>();
	/**
	 * Keyed by getId(), so two cards with the same id count as one selection. setData() never
	 * clears it, so selections survive a list reload.
	 */
	private HashMap<String, MakeAble> mSelectMap;
	private CommonAdapter<Object>     mAdapter;
	/**
	 * The value 1 turns on single-select behaviour: in-place switching in the click handler, and
	 * setIsAutoClose() can then take effect.
	 */
	private int                       mMaxSelect    = 10;
	/** 添加更多 */
	private boolean                   mIsShowAddMore  = true;

	/** 是否自动关闭 */
	private boolean                   mIsAutoClose  = true;

	// Views
	private ListView                  lvList;
	private Button                    mBtnCancel;
	private Button                    mBtnConfirm;
	private CardManager               mCardManager;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public SelectCardDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dlg_mul_select_user_make);
		initViews();
		initValues();
		initEvent();
	}

	/**
	 * 初始化UI
	 */
	public void initViews() {
		setCanceledOnTouchOutside(false);

		lvList = ListView.class.cast(findViewById(R.id.lv_list));
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

		initAdapter();
	}

	@SuppressWarnings("unchecked")
	private void initAdapter() {
		// The three layouts are listed in the order of the view types 0, 1 and 2 returned by
		// getItemViewType below: a card row, the trailing "add" row and the friends header.
		mAdapter = new CommonAdapter<Object>(getContext(),
				new int[] {
						R.layout.layout_item_make_personal,
						R.layout.layout_item_make_add_blue,
					    R.layout.layout_contact_title2_item }) {

			@Override
			public int getItemViewType(int position) {
				// Positions past the data are the extra row that getCount() adds. For example, 3
				// own cards, 1 header and 2 friends make 6 data items and a count of 7, so
				// position 6 gets type 1.
				if (position >= mDatas.size()) {
					// 自定义
					return 1;
				}

				Object item = getItem(position);
				if (item instanceof CardEntity) {
					// 名片
					return 0;
				} else if (item instanceof String) {
					// 好友分组
					return 2;
				}

				return super.getItemViewType(position);
			}

			@Override
			public int getCount() {
				// With no data the list can still show the single extra row.
				if (mDatas == null) {
					return mIsShowAddMore ? 1 : 0;
				} else {
					return super.getCount() + (mIsShowAddMore ? 1 : 0);
				}
			}

			@Override
			public void convert(ViewHolder holder, Object item) {
				// A null item is drawn as the custom entry row.
				if (item == null) {
					// 自定义
					holder.setText(R.id.tv_title, R.string.text_activities_diy_contact);
				} else if (item instanceof String) {
					holder.setText(R.id.tv_contact_title, (String) item);
				} else {
					if (item instanceof CardEntity) {
						CardEntity personal = (CardEntity) item;
						holder.setImageByUrl(R.id.user_icon, personal.getHead_img());
						holder.setText(R.id.user_name,
								UserUtils.getShowName(personal.getNickname(), personal.getRealname()));
						holder.setText(R.id.company, personal.getCompany());
						holder.setText(R.id.position, personal.getPosition());

					}

					// Any item that is not a String is cast to MakeAble. The check mark is drawn
					// from mSelectMap on each bind, so notifyDataSetChanged() brings every visible
					// row in line with the selection.
					if (mSelectMap != null && mSelectMap.containsKey(((MakeAble) item).getId())) {
						holder.setVisibility(R.id.iv_checked, View.VISIBLE);
					} else {
						holder.setVisibility(R.id.iv_checked, View.GONE);
					}
				}
			}
		};

		lvList.setAdapter(mAdapter);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		// The map is created here, before any callback or setSelects() call can use it.
		mSelectMap = new HashMap<String, MakeAble>();

		mCardManager = new CardManager(new CardManagerCallback() {
			@Override
			public void onGetCards(List<CardEntity> cards, boolean isDbData) {
				// Only the list is stored here; nothing is drawn until a friends callback calls
				// setData().
				SelectCardDialog.this.mMyCards = cards;

				// A cached result (isDbData true) does not start the friends load; a non-cached
				// result does.
				if (!isDbData) {
					mCardManager.getFriendsCards(true, false);
				}
			}

			@Override
			public void onGetCardsFail(String msg) {
				ToastUtil.show(msg);

				// On failure the friends load still runs, so the dialog still gets a list.
				mCardManager.getFriendsCards(true, false);
			}

			@Override
			public void onGetFriendsCards(List<ContactCardEntity> cards, boolean isDbData) {
				super.onGetFriendsCards(cards, isDbData);

				// Every friends result, cached or not, replaces the list and redraws it.
				SelectCardDialog.this.mFriendsCards = cards;
				setData();
			}

			@Override
			public void onGetFriendsCardsFail(String msg) {
				ToastUtil.show(msg);
				// On failure the list is rebuilt from own cards and the friends list held from
				// before (empty at first).
				setData();
			}

		});
	}

	/**
	 * 绑定监听事件
	 */
	public void initEvent() {
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up by the row id the adapter reports, cast to int.
				Object item = mAdapter.getItem((int) id);
				// The friends header row is not selectable.
				if (item instanceof String) {
					return;
				}
				// A null entity here is the custom row, which is handled in the else branch below.
				MakeAble entity = (MakeAble) item;

				if (entity != null) {
					// Unchecking only touches the tapped row's check mark.
					if (mSelectMap.containsKey(entity.getId())) {
						mSelectMap.remove(entity.getId());
						view.findViewById(R.id.iv_checked).setVisibility(View.GONE);
					} else {
						if (mSelectMap.size() < mMaxSelect) {
							mSelectMap.put(entity.getId(), entity);
							view.findViewById(R.id.iv_checked).setVisibility(View.VISIBLE);
							
							// onSure() only reports the selection; closing the dialog is left to
							// the listener.
							if(mIsAutoClose && mMaxSelect == 1) {
								onSure();
							}
							
						} else if (mSelectMap.size() == mMaxSelect && mMaxSelect == 1) {
							// 单选时，就地切换
							mSelectMap.clear();
							mSelectMap.put(entity.getId(), entity);
							// A full redraw is needed because the previously checked row is
							// another view.
							mAdapter.notifyDataSetChanged();
						} else {
							// For example, with mMaxSelect at 10, the eleventh new pick is refused
							// with this toast.
							ToastUtil.show("最多只能选择" + mMaxSelect + "个");
						}
					}
				} else {
					// 自定义
					if (mOnSelectListener != null) {
						mOnSelectListener.onClickDiyItem();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_confirm:
				onSure();
				break;
		}
	}
	
	/**
	 * The list comes from the map's values, so it is in HashMap iteration order, not tap order. It
	 * may be empty.
	 */
	private void onSure() {
		if (mOnSelectListener != null) {
			List<MakeAble> list = new ArrayList<MakeAble>();
			for (String key : mSelectMap.keySet()) {
				list.add(mSelectMap.get(key));
			}

			mOnSelectListener.onSelect(list);
		}
	}

	/********************************* 业务代码 ********************************/
	private void setData() {
		// The order is own cards, then a header String, then friends' cards. The header is added
		// only when there is at least one friend card.
		List<Object> list = new ArrayList<Object>();
		if (mMyCards != null) {
			list.addAll(mMyCards);
		}

		if (mFriendsCards != null && mFriendsCards.size() > 0) {
			list.add("好友名片");
			list.addAll(mFriendsCards);
		}

		mAdapter.setDatas(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置已选名片
	 * 
	 * @param list
	 */
	public void setSelects(List<MakeAble> list) {
		// Null or empty clears the selection. Any other list replaces it whole and is not checked
		// against mMaxSelect. Visible rows update only when they are next bound.
		if (list == null || list.isEmpty()) {
			mSelectMap.clear();
			return;
		}
		
		mSelectMap.clear();
		for (MakeAble entity : list) {
			mSelectMap.put(entity.getId(), entity);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	/**
	 * Call this before setIsAutoClose(), which reads mMaxSelect. mIsAutoClose starts true, so
	 * calling setMaxSelect(1) alone already turns auto-close on.
	 */
	public void setMaxSelect(int maxSelect) {
		this.mMaxSelect = maxSelect;
	}

	/**
	 * 是否自动关闭
	 * 
	 * @return
	 */
	public boolean isIsAutoClose() {
		return mIsAutoClose;
	}

	/**
	 * 设置是否自动关闭，只有当最多可选1个时才可以设置
	 * 
	 * @param mIsAutoClose
	 */
	public void setIsAutoClose(boolean mIsAutoClose) {
		// Auto-close stays on only when the limit is 1 and it is requested; any other case turns
		// it off.
		if(mMaxSelect == 1 && mIsAutoClose) {
			this.mIsAutoClose = true;
		} else {
			this.mIsAutoClose = false;
		}
	}

	public interface OnSelectListener {
		void onSelect(List<MakeAble> list);

		/**
		 * 点击自定义菜单
		 */
		void onClickDiyItem();
	}

	@Override
	public void show() {
		// Cards are fetched again on every show. The list fills in later through the callbacks.
		mCardManager.getMyCards(true, true);

		super.show();
	}

}
