/*
 * Shows an online contact's profile, which is fetched from the server by linkman_uid, and lets the
 * user manage that contact. initValue reads the intent and starts requestContactDetail. Its
 * callback fills every section, rebuilds the card rows and switches the screen between friend and
 * non-friend modes; the whole layout stays hidden until that succeeds. A bottom popup, opened from
 * the activity's right button, offers sharing cards, editing the remark, setting the level,
 * unfollowing and deleting. Remark and card edits go through requestSetContact, and EventBus
 * events keep the group label and friend state current while the view exists.
 */
package com.elvinix.tagsay.circle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseImUtils;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.ContactBean;
import com.elvinix.tagsay.bean.ContactBean.ContactEntity;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.AddGroupDialog;
import com.elvinix.tagsay.view.ScrollGridView;
import com.elvinix.tagsay.view.WarnDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields hold both the bound views and the state copied from the last detail response; id,
 * curGroupId, remarkName and cardIds feed later requests, so they only carry real values after
 * requestContactDetail has succeeded.
 */
public class ContactDetailOnlineFragment extends BaseFragment implements
		OnClickListener {
	private LinearLayout attenLayout = null;
	private TextView atten01 = null;
	private TextView atten02 = null;
	private TextView attenCancel = null;

	/**
	 * Views inside the more-options popup; popLayout is the visible panel whose bounds decide
	 * whether a touch dismisses the window.
	 */
	private LinearLayout popLayout = null;
	private TextView popShare = null;
	private TextView popremark = null;
	private TextView popLevel = null;
	private TextView popUnfriended = null;
	private TextView popDelfriend = null;
	private TextView popCancel = null;
	private PopupWindow attenWindow = null;
	private View attenView = null;

	@ViewInject(R.id.sv_contact_detail)
	private ScrollView svContactDetail;

	/**
	 * Set just before a card-removal save so requestSetContact's callback reloads the whole detail
	 * instead of showing the remark toast; that callback resets it to false in every outcome.
	 */
	private boolean isDelCard = false;
	/**
	 * Comma-joined ids of the contact's cards with no trailing comma, such as "a,b,c"; rebuilt on
	 * each detail load, narrowed when a card is removed, and sent along with the remark.
	 */
	private String cardIds = "";

	/**
	 * Hobby labels split from the comma-separated hobby field; it starts empty, so the grid is
	 * hidden until a response carries hobbies.
	 */
	private String[] hobbyStr = new String[] {};

	@ViewInject(R.id.iv_detail_avatar)
	private CustomShapeImageView ivDetailAvatar = null;
	@ViewInject(R.id.iv_detail_level)
	private ImageView ivDetailLevel = null;
	@ViewInject(R.id.iv_name_line)
	private ImageView ivNameLine = null;
	@ViewInject(R.id.tv_detail_realname)
	private TextView tvDetailRealname = null;
	@ViewInject(R.id.tv_detail_nickname)
	private TextView tvDetailNickname = null;
	@ViewInject(R.id.tv_detail_id)
	private TextView tvDetailId = null;
	@ViewInject(R.id.tv_detail_sign)
	private TextView tvDetailSign = null;

	@ViewInject(R.id.ll_detail_card)
	private LinearLayout llDetailCard = null;
	@ViewInject(R.id.ll_detail_card_list)
	private LinearLayout llDetailCardList = null;
	@ViewInject(R.id.ll_not_card_hint)
	private LinearLayout llNotCardHint = null;

	@ViewInject(R.id.ll_remark_sort_info)
	private LinearLayout llRemarkSortInfo = null;
	@ViewInject(R.id.tv_remark_name)
	private TextView tvRemarkName = null;
	@ViewInject(R.id.tv_sort_name)
	private TextView tvSortName = null;

	@ViewInject(R.id.rl_detail_phone1)
	private RelativeLayout rlDetailPhone1 = null;
	@ViewInject(R.id.tv_phone01)
	private TextView tvPhone01 = null;
	@ViewInject(R.id.rl_detail_phone2)
	private RelativeLayout rlDetailPhone2 = null;
	@ViewInject(R.id.tv_phone02)
	private TextView tvPhone02 = null;

	@ViewInject(R.id.ll_detail_userinfo)
	private LinearLayout llDetailUserinfo = null;
	@ViewInject(R.id.tv_detail_qq)
	private TextView tvDetailQq = null;
	@ViewInject(R.id.tv_detail_weixin)
	private TextView tvDetailWeixin = null;

	@ViewInject(R.id.ll_detail_hobby)
	private LinearLayout llDetailHobby = null;
	@ViewInject(R.id.gv_detail_hobby)
	private ScrollGridView gvDetailHobby = null;
	private HobbyAdapter adapter = null;
	@ViewInject(R.id.rl_detail_group)
	private RelativeLayout rlDetailGroup = null;

	@ViewInject(R.id.btn_detail_addfriend)
	private Button btnDetailAddfriend = null;
	@ViewInject(R.id.ll_detail_layout)
	private LinearLayout llDetailLayout = null;

	private PopupWindow popupWindow;
	private View popView;

	/**
	 * Uid from the launching intent; it keys the detail request, unfollow and the card picker,
	 * while id, the server's record id, keys group, level, remark and delete.
	 */
	private String linkmanUid = "";
	// 好友ID
	private String id = "";
	// 好友当前分组ID
	private String curGroupId = "0";
	/**
	 * "1" means friend mode: the right button and remark/group row are shown and the main button
	 * sends a message. Any other value shows the add-friend path. It is set from the response and
	 * forced to "0" by a RELIEVE_FRIEND event.
	 */
	private String isFriend = "";
	private String followType = "0";
	private String tempFollowType = "0";

	private String remarkName = "";

	// 联系人信息
	private ContactEntity contact;

	// 好友头像
	private String headUrl = "";

	/**
	 * Becomes true once a response lists at least one card; until then sharing is refused with a
	 * toast.
	 */
	private boolean hasCard = false;
	private String cardId = "";

	/**
	 * Cards of the contact, cleared and refilled from each response; click handlers read it by row
	 * index, so its order must match the rows built in initCardList.
	 */
	private ArrayList<ContactEntity.ContactCardEntity> cardList = new ArrayList<ContactEntity.ContactCardEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id must be set before the base class inflates the view.
		mLayoutId = R.layout.fragment_contact_detail_online;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// When opened with "from" equal to "notify", the add-friend/message button is hidden.
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("from"))) {
			if ("notify".equals(getActivity().getIntent().getStringExtra("from"))) {
				btnDetailAddfriend.setVisibility(View.GONE);
			}
		}
		// The guard keeps a repeated initView from registering twice; onDestroyView undoes this.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		// Content stays hidden until the detail request fills it, so empty fields never show.
		llDetailLayout.setVisibility(View.GONE);

		((BaseActivity) getActivity()).setRightBtnIco(R.drawable.icon_more);

		// The popup is built once and reused; its listeners read fields such as id and hasCard at
		// click time, so they see the latest loaded values.
		popView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_general_window, null);
		popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
		// A background drawable together with outside-touchable lets the dimmed area behind the
		// panel receive touches.
		ColorDrawable color = new ColorDrawable(0x4d202020);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popView);
		popupWindow.setBackgroundDrawable(color);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popLayout = (LinearLayout) popView.findViewById(R.id.windowLayout);
		popShare = (TextView) popView.findViewById(R.id.tv_window_btn01);
		popremark = (TextView) popView.findViewById(R.id.tv_window_btn02);
		popLevel = (TextView) popView.findViewById(R.id.tv_window_btn03);
		popUnfriended = (TextView) popView.findViewById(R.id.tv_window_btn04);
		popDelfriend = (TextView) popView.findViewById(R.id.tv_window_btn05);
		popCancel = (TextView) popView.findViewById(R.id.tv_window_cancel);
		popShare.setText(getString(R.string.f_share));
		popremark.setText(getString(R.string.text_remark_name));
		popLevel.setText(getString(R.string.window_text_set_level));
		popUnfriended.setText(getString(R.string.window_text_unfriended));
		popDelfriend.setText(getString(R.string.window_text_delfriend));
		// Any touch outside popLayout's left, right, top or bottom bounds dismisses the popup; a
		// tap above popLayout.getTop() on the dimmed area, for example, closes it.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getX() < popLayout.getLeft()
						|| event.getX() > popLayout.getRight()
						|| event.getY() < popLayout.getTop()
						|| event.getY() > popLayout.getBottom()) {
					// 在这里销毁自己!!
					popupWindow.dismiss();
				}
				// Returning false lets the popup keep handling the touch normally, so taps inside
				// the panel still reach its buttons.
				return false;
			}

		});
		// 点击分享名片
		popShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (hasCard) {

					Bundle bundle = new Bundle();
					// The whole card list is passed serialized, along with the head URL and the
					// names currently shown on screen.
					bundle.putSerializable("cards", cardList);
					Intent intent = new Intent(getActivity(),
							ShareFriendCardActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("head", headUrl);
					intent.putExtra("realname", tvDetailRealname.getText()
							.toString().trim());
					intent.putExtra("nickname", tvDetailNickname.getText()
							.toString().trim());
					getActivity().startActivity(intent);
				} else {
					ToastUtil.show(getAsstString(R.string.toast_not_card));
				}
			}
		});
		// 点击添加备注名
		popremark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				final AddGroupDialog dialog = new AddGroupDialog();
				dialog.setStrMsg(getString(R.string.text_add_remark));
				dialog.setEdtHintText(getString(R.string.text_add_remark_hint));
				// The dialog is prefilled with the current remark so editing starts from it.
				dialog.setEdtText(tvRemarkName.getText().toString().trim());
				dialog.setSubMsgGone();
				dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
					@Override
					public void ok() {
						// The remark goes into the field first because requestSetContact reads
						// remarkName, not the dialog; isDelCard is false here, so the callback
						// shows the success toast and retitles the screen.
						remarkName = dialog.getEdtText();
						requestSetContact();
						dialog.dismiss();
					}
				});
				dialog.show(getActivity().getFragmentManager(), null);

			}
		});

		// 点击设置好友等级
		popLevel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The level screen is keyed by the server record id, not by linkmanUid.
				IntentUtil.intent(getActivity(), ContactSetSortActivity.class, "id", id);
			}
		});

		// 点击解除关注好友
		popUnfriended.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The screen is not changed here; onEventMainThread switches to non-friend mode
				// when a RELIEVE_FRIEND event arrives.
				new RequestUnfriended(getActivity()).requestUnfriendedFun(
						linkmanUid, id);
			}
		});

		// 点击删除好友
		popDelfriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Deletion runs only after the user confirms in the warning dialog.
				final WarnDialog dialog = new WarnDialog();
				dialog.setStrMsg(getString(R.string.dialog_title_delfriend));
				dialog.setOnOkListener(new WarnDialog.OnOkListener() {
					@Override
					public void ok() {
						dialog.dismiss();
						requestDelContact();
					}
				});
				dialog.show(getActivity().getFragmentManager(), null);

			}
		});

		// 点击弹出窗口“取消”
		popCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		if(hobbyStr == null || hobbyStr.length == 0){
			gvDetailHobby.setVisibility(View.GONE);
		}

		Log.i("qqq", "// 获取到好友分组信息====================================");
	}

	private void initCardList() {
		// Rows are rebuilt from scratch on every call, so repeated loads never stack duplicate
		// rows.
		llDetailCardList.removeAllViews();

		if (cardList != null && cardList.size() > 0) {
			for (int i = 0; i < cardList.size(); i++) {
				// Each row is inflated with a null convert view and then appended to
				// llDetailCardList.
				ViewHolder helper = ViewHolder.get(getActivity(), null,
						llDetailCardList,
						R.layout.layout_detail_cardlist_item, i);

				ImageView ivCardAvatar = (ImageView) helper
						.getView(R.id.iv_card_avatar);
				// Every card row shows the contact's head image, falling back to the default
				// corner picture when headUrl is empty.
				if (TextUtils.isEmpty(headUrl)) {
					ivCardAvatar.setImageDrawable(getResources().getDrawable(
							R.drawable.pic_photo_default_personal_corner));
				} else {
					helper.setImageByUrl(R.id.iv_card_avatar, headUrl);
				}
				if (!TextUtils.isEmpty(cardList.get(i).getCard_name())) {
					helper.setText(R.id.tv_card_company_name, cardList.get(i).getCard_name());
				}

				llDetailCardList.addView(helper.getConvertView());

				// Copied to a final local so the listeners capture this row's index.
				final int finalI = i;

				LinearLayout llCard = (LinearLayout) helper
						.getView(R.id.ll_card_item);
				llCard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtil.intent(getActivity(), MakePersomageDetailsActivity.class, "id",
								cardList.get(finalI).getId());

					}
				});
				// A long press offers to remove the card; when only one card remains, a toast
				// refuses instead.
				llCard.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (cardList.size() > 1) {
							final WarnDialog dialog = new WarnDialog();
							dialog.setStrMsg(getAsstString(R.string.dialog_del_card));
							dialog.setOnOkListener(new WarnDialog.OnOkListener() {
								@Override
								public void ok() {
									dialog.dismiss();
									cardIds = "";
									// Rejoins every id except the pressed one: with ids a, b, c
									// and finalI 1, the loop gives "a,c," and the substring drops
									// the trailing comma to "a,c". Removal is done by saving the
									// reduced list.
									for (int i = 0; i < cardList.size(); i++) {
										if (!cardList.get(i).getId().equals(cardList.get(finalI).getId())) {
											cardIds += cardList.get(i).getId() + ",";
										}
									}
									cardIds = cardIds.substring(0, cardIds.length() - 1);
									// Set before the request so its callback reloads the details,
									// rebuilding cardList and the rows from the server.
									isDelCard = true;
									requestSetContact();
								}
							});
							dialog.show(getActivity().getFragmentManager(), null);
						} else {
							ToastUtil.show(R.string.toast_card_only_one);
						}

						// Returning true consumes the long press so the row's click does not also
						// fire.
						return true;
					}
				});

				// The stripe cycles through five backgrounds by position; row 7 gives 7 % 5 = 2,
				// so it uses name_card_03.
				switch (i % 5) {
					case 0:
						helper.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_01);
						break;
					case 1:
						helper.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_02);
						break;
					case 2:
						helper.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_03);
						break;
					case 3:
						helper.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_04);
						break;
					case 4:
						helper.getView(R.id.view_left).setBackgroundResource(R.drawable.name_card_05);
						break;
				}
			}
		}
	}

	@Override
	protected void initValue() {
		// The intent supplies linkman_uid; an optional name becomes the title prefix.
		linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("name"))) {
			getActivity().setTitle(getActivity().getIntent().getStringExtra("name") + getString(R.string.t_title_contact_info));
		}
		adapter = new HobbyAdapter(getActivity());
		gvDetailHobby.setAdapter(adapter);
		// The adapter is attached before the request so the callback can push hobbies into it.
		requestContactDetail();
	}

	@Override
	protected void initEvent() {
		// One handler, onClick below, dispatches these views by id.
		btnDetailAddfriend.setOnClickListener(this);
		rlDetailGroup.setOnClickListener(this);
		llDetailUserinfo.setOnClickListener(this);
		rlDetailPhone1.setOnClickListener(this);
		rlDetailPhone2.setOnClickListener(this);
	}

	private void requestContactDetail() {
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("uid", SharedUtil.getUserId());
		listMap.put("linkman_uid", linkmanUid);

		GsonHttpUtil.<ContactBean> addPost(
				"http://www.app-server.example/api.php?c=Api&a=linkmanInfo", listMap,
				new OnSuccessListener<ContactBean>() {

					@Override
					public void onSuccess(ContactBean bean) {
						// The response can arrive after the fragment is detached; getActivity() is
						// then null and all view updates are skipped.
						if (getActivity() == null) {
							return;
						}
						// Only retcode 1 with data fills the screen; otherwise the server message
						// is toasted and the layout is not revealed by this call.
						if (bean.getRetcode() == 1 && bean.getData() != null) {
							// id and contact are stored first because later actions, such as chat,
							// delete and group, depend on them.
							id = bean.getData().getId();
							 contact = bean.getData();
							if (TextUtils.isEmpty(bean.getData().getHead_img())) {
								ivDetailAvatar.setImageDrawable(getResources()
										.getDrawable(
												R.drawable.pic_photo_default));
							} else {
								// headUrl is set only when an image exists; card rows and sharing
								// reuse it.
								headUrl = bean.getData().getHead_img();
								ImageUtil.setImageByUrl(ivDetailAvatar, bean
										.getData().getHead_img());
							}

							if (!TextUtils.isEmpty(bean.getData().getRealname())) {
								tvDetailRealname.setText(bean.getData()
										.getRealname());
							}
							if (!TextUtils.isEmpty(bean.getData().getNickname())) {
								tvDetailNickname.setText(bean.getData()
										.getNickname());
							}
							// The divider between the names shows only when both a real name and a
							// nickname are present.
							if(!TextUtils.isEmpty(bean.getData().getRealname()) && !TextUtils.isEmpty(bean.getData().getNickname())){
								ivNameLine.setVisibility(View.VISIBLE);
							}else{
								ivNameLine.setVisibility(View.GONE);
							}


							tvDetailId.setText(Assistant.getInstance()
									.getString(R.string.t_account_id)
									+ bean.getData().getAccount());
							if (!TextUtils.isEmpty(bean.getData().getSignature())) {
								tvDetailSign.setText(bean.getData()
										.getSignature());
							}
							if (!TextUtils.isEmpty(bean.getData().getRemark())) {
								tvRemarkName.setText(bean.getData().getRemark());
								remarkName = bean.getData().getRemark();
							}
							// The group name is looked up in the current user's cached groups; if
							// none matches, the label stays as it was.
							if (!TextUtils.isEmpty(bean.getData().getGroup_id())) {
								curGroupId = bean.getData().getGroup_id();
								SortModel model = UserManger.getInstance()
										.CurrentUser().getGroup(curGroupId);
								if (model != null) {
									tvSortName.setText(model.getName());
								}
							}

							if (!TextUtils.isEmpty(bean.getData().getMobile())) {
								tvPhone01.setText(bean.getData().getMobile());
							}
							if (!TextUtils.isEmpty(bean.getData().getMobile2())) {
								tvPhone02.setText(bean.getData().getMobile2());
							}


							if(!TextUtils.isEmpty(bean.getData().getQq())){
								tvDetailQq.setText(bean.getData().getQq());
							}
							if(!TextUtils.isEmpty(bean.getData().getWechat())){
								tvDetailWeixin.setText(bean.getData().getWechat());
							}

							// Level strings "1", "2" and "3" map to three badges; any other value
							// hides the badge.
							if("1".equals(bean.getData().getLevel())){
								ivDetailLevel.setImageResource(R.drawable.mark_vip1);
								ivDetailLevel.setVisibility(View.VISIBLE);
							}else if("2".equals(bean.getData().getLevel())){
								ivDetailLevel.setImageResource(R.drawable.mark_vip2);
								ivDetailLevel.setVisibility(View.VISIBLE);
							}else if("3".equals(bean.getData().getLevel())){
								ivDetailLevel.setImageResource(R.drawable.mark_vip3);
								ivDetailLevel.setVisibility(View.VISIBLE);
							}else{
								ivDetailLevel.setVisibility(View.GONE);
							}

							if (bean.getData().getLinkman_card_list() != null
									&& bean.getData().getLinkman_card_list()
									.size() > 0) {
								// Cleared before adding so a reload replaces the cards instead of
								// appending them.
								cardList.clear();
								cardList.addAll(bean.getData()
										.getLinkman_card_list());

								initCardList();

								llDetailCardList.setVisibility(View.VISIBLE);
								llNotCardHint.setVisibility(View.GONE);

								hasCard = true;

								// With ids 11 and 12 the loop gives "11,12," and the substring
								// gives "11,12"; the list is non-empty here, so there is always a
								// trailing comma to strip.
								cardIds = "";
								for (int i = 0; i < cardList.size(); i++) {
									cardIds += cardList.get(i).getId() + ",";
								}
								cardIds = cardIds.substring(0, cardIds.length() - 1);
							} else {
								llDetailCardList.setVisibility(View.GONE);
								llNotCardHint.setVisibility(View.VISIBLE);
							}

							// The hobby field is split on commas, so "a,b" becomes two grid items.
							if (!TextUtils.isEmpty(bean.getData().getHobby())) {
								String[] hobbys = bean.getData().getHobby()
										.split(",");
								hobbyStr = hobbys;
								adapter.setHobbyStr(hobbyStr);
								adapter.notifyDataSetChanged();

								llDetailHobby.setVisibility(View.VISIBLE);
								gvDetailHobby.setVisibility(View.VISIBLE);
							}else{
								llDetailHobby.setVisibility(View.GONE);
							}

							isFriend = bean.getData().getIs_friend();
							LogUtil.e("initValue", "isFriend:" + isFriend);
							// Friend mode rewires the right button on each load so it opens the
							// popup from the bottom of the screen.
							if ("1".equals(isFriend)) {
								((BaseActivity) getActivity()).getRightBtn().setVisibility(View.VISIBLE);
								btnDetailAddfriend.setText(getString(R.string.t_send_msg));
								llRemarkSortInfo.setVisibility(View.VISIBLE);
								((BaseActivity) getActivity()).getRightBtn().setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										popupWindow.showAtLocation(ivDetailAvatar, Gravity.BOTTOM, 0, 0);
									}
								});
							} else {
								((BaseActivity) getActivity()).getRightBtn().setVisibility(View.GONE);
								btnDetailAddfriend.setText(getString(R.string.text_addfriend_btn));
								llRemarkSortInfo.setVisibility(View.GONE);
							}

							// A small scroll offset is applied just before the content is
							// revealed.
							svContactDetail.scrollTo(10, 10);

							// Revealed only on this successful path.
							llDetailLayout.setVisibility(View.VISIBLE);
						} else {
							ToastUtil.show(bean.getRetmsg());
						}

					}
				});
	}

	private void requestSetContact() {
		// Edits the cached contact model found by id in place and hands it to addOrUpdateContact.
		// Remark and cardIds are always sent together, so a remark edit also resends the current
		// card list.
		SortModel model = UserManger.getInstance().CurrentUser()
				.findContact(id);
		model.setRemark(remarkName);
		model.setLinkman_card_ids(cardIds);
		UserManger.getInstance().CurrentUser()
				.addOrUpdateContact(model, new OnSuccessListener<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean.getRetcode() == 1) {
                            // A card removal reloads everything from the server; a remark edit
                            // only updates the label and title locally.
                            if (isDelCard) {
                                requestContactDetail();
                            } else {
                                ToastUtil.show(getString(R.string.t_set_suc));
                                tvRemarkName.setText(remarkName);
                                getActivity().setTitle(remarkName + getString(R.string.t_title_contact_info));
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                        // Reset in every outcome so the next remark save is not treated as a card
                        // removal.
                        isDelCard = false;
                    }
                });
	}

	/**
	 * 删除好友的方法
	 */
	private void requestDelContact() {
		UserManger.getInstance().CurrentUser()
				.deleteContact(id, new OnSuccessListener<ObjectBean>() {

					@Override
					public void onSuccess(ObjectBean bean) {
						if (bean.getRetcode() == 1) {
							// Removes the contact from the shared cached list while holding a lock
							// on that list, then closes the activity.
							synchronized (UserManger.getInstance()
									.CurrentUser().ContactList) {
								SortModel model = UserManger.getInstance()
										.CurrentUser().findContact(id);
								UserManger.getInstance().CurrentUser().ContactList.remove(model);
							}
							getActivity().finish();
						}
					}
				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The group chooser receives the record id and the current group so it knows the
			// present selection.
			case R.id.rl_detail_group:
				Bundle bundle = new Bundle();
				Intent intent = new Intent(getActivity(),
						ContactSetGroupActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("id", id);
				intent.putExtra("curGroupId", curGroupId);
				startActivity(intent);
				break;
			case R.id.rl_detail_phone1:
				// Dials only when the label holds text; an empty phone row does nothing.
				if (!TextUtils.isEmpty(tvPhone01.getText().toString().trim())) {
					String phone_number = tvPhone01.getText().toString().trim();
					IntentUtil.dialIntent(getActivity(),phone_number);
				}
				break;
			case R.id.rl_detail_phone2:
				if (!TextUtils.isEmpty(tvPhone02.getText().toString().trim())) {
					String phone_number = tvPhone02.getText().toString().trim();
					IntentUtil.dialIntent(getActivity(),phone_number);
				}
				break;
			case R.id.ll_detail_userinfo:
				Intent intentInfo = new Intent(getActivity(), ContactPersonInfoActivity.class);
				// If the details have not loaded, the info screen opens without extras.
				if(contact != null){
					intentInfo.putExtra("qq", contact.getQq());
					intentInfo.putExtra("wechat", contact.getWechat());
					intentInfo.putExtra("microblog", contact.getMicroblog());
					intentInfo.putExtra("sex", contact.getSex());
					intentInfo.putExtra("age", contact.getAge());
					intentInfo.putExtra("zodiac", contact.getZodiac());
					intentInfo.putExtra("constellation", contact.getConstellation());
					intentInfo.putExtra("address", contact.getAddress());
					intentInfo.putExtra("address2", contact.getAddress());
					intentInfo.putExtra("school", contact.getSchool());
					intentInfo.putExtra("specialty", contact.getSpecialty());
					intentInfo.putExtra("hobby", contact.getHobby());
					intentInfo.putExtra("hobby", contact.getHobby());
				}
				startActivity(intentInfo);
				break;
			case R.id.btn_detail_addfriend:
				// Friend mode opens a chat with the contact's uid, display name and head image.
				// contact is set here because isFriend only becomes "1" from a successful
				// response. Otherwise this opens the user's card list for sending a card to
				// linkmanUid.
				if("1".equals(isFriend)) {
					EaseImUtils.chat(getActivity(), contact.getLinkman_uid(), UserUtils.getNickName(contact), contact.getHead_img());
					break;
				}
				IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", linkmanUid);
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initView.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(DataChangeEventBean event) {
		// friend's group changed
		if (event.getType() == SystemConst.UPDATA_CONTACT_GROUP) {
			// Re-reads the contact's group from the cache after another screen changed it;
			// curGroupId is updated only when the group resolves.
			SortModel model = UserManger.getInstance().CurrentUser().getContact(id);
			SortModel group = UserManger.getInstance().CurrentUser().getGroup(model.getGroup_id());
			if (group != null) {
				tvSortName.setText(group.getName());
				curGroupId = model.getGroup_id();
			}
		}
		// contact removed from friends
		if(event.getType() == SystemConst.RELIEVE_FRIEND){
			// Mirrors the non-friend branch of the detail callback without a new request.
			isFriend = "0";
			((BaseActivity) getActivity()).getRightBtn().setVisibility(View.GONE);
			btnDetailAddfriend.setText(getString(R.string.text_addfriend_btn));
			llRemarkSortInfo.setVisibility(View.GONE);
		}
	}
}
