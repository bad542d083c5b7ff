/*
 * Shows the signed-in user's profile header, certification state and identity-card status, and
 * opens the personal-center screens. initView registers for EventBus, renders the cached user info
 * from SharedUtil and posts two requests. The first (loadLevel, started by initUserInfo) sets the
 * certification label and level badge. The second (requestIdCard) marks the open card and the "set
 * / not set" label. Later events redraw the view: a personal-info change re-runs initUserInfo and
 * an open-card refresh re-runs requestIdCard. The EventBus registration is removed in
 * onDestroyView.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.IDCardGridAdapter;
import com.elvinix.tagsay.bean.ApproveStateBean;
import com.elvinix.tagsay.bean.CardBean;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：个人中心<br>
 */
public class MycenterFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.iv_center_avatar)
	private CustomShapeImageView ivCenterAvatar;
	@ViewInject(R.id.tv_center_name)
	private TextView tvCenterName;
	@ViewInject(R.id.tv_center_nickname)
	private TextView tvCenterNick;
	@ViewInject(R.id.tv_center_yimaid)
	private TextView tvCenterYimaid;
	@ViewInject(R.id.tv_center_sign)
	private TextView tvCenterSign;
	@ViewInject(R.id.ll_center_sign)
	private LinearLayout llCenterSign;
	@ViewInject(R.id.view_line)
	private View viewLine;
	@ViewInject(R.id.tv_set_card)
	private TextView tvSetCard;

	/**
	 * The iv_status view is bound as a TextView and holds the certification state text; the badge
	 * image is the separate iv_mark_vip view.
	 */
	@ViewInject(R.id.iv_status)
	private TextView tvMarkVip;
	@ViewInject(R.id.iv_mark_vip)
	private ImageView ivMarkVip;

	@ViewInject(R.id.tv_pers_certific)
	private TextView tvPersCertific;

	@ViewInject(R.id.ll_edit_info)
	private LinearLayout llEditInfo;

	@ViewInject(R.id.tv_about_us)
	private TextView tvAboutUs;

	@ViewInject(R.id.tv_renew_book)
	private TextView tvRenewBook;
	/**
	 * Hidden until the card-list response arrives; requestIdCard's callback makes it visible on
	 * any response, success or not.
	 */
	@ViewInject(R.id.tv_card_state)
	private TextView tvCardState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Assigned before super.onCreateView so the layout id is set when the base class builds
		// the view.
		mLayoutId = R.layout.fragment_mycenter;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// The guard stops a second register call if initView runs again on this instance;
		// onDestroyView unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The header's right button gets the settings icon here; its click listener is set in
		// initEvent and handled in onClick.
		getBaseActivity().setRightBtnIco(R.drawable.icon_settings);
		initUserInfo();
		requestIdCard();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		llEditInfo.setOnClickListener(this);

		tvSetCard.setOnClickListener(this);

		tvPersCertific.setOnClickListener(this);

		tvRenewBook.setOnClickListener(this);

		tvAboutUs.setOnClickListener(this);

		((BaseActivity) getActivity()).getRightBtn().setOnClickListener(this);
	}

	private void initUserInfo() {
		// With no cached user, the header is left as laid out and no level request is sent.
		if (SharedUtil.getUserInfo(getActivity()) != null) {
			LoginBean.LoginEntity userInfo = SharedUtil.getUserInfo(getActivity());
			// The divider stays visible only when both real name and nickname are non-empty;
			// either branch below can hide it.
			viewLine.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(userInfo.getRealname())) {
				tvCenterName.setVisibility(View.VISIBLE);
				tvCenterName.setText(userInfo.getRealname());
			} else {
				tvCenterName.setVisibility(View.GONE);
				viewLine.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(userInfo.getNickname())) {
				tvCenterNick.setVisibility(View.VISIBLE);
				tvCenterNick.setText(userInfo.getNickname());
			}else{
				tvCenterNick.setVisibility(View.GONE);
				viewLine.setVisibility(View.GONE);
			}
			// An empty account leaves the view's current text unchanged rather than clearing it.
			if (!TextUtils.isEmpty(userInfo.getAccount())) {
				tvCenterYimaid.setText(userInfo.getAccount());
			}
			// The signature is wrapped between the t_left and t_right strings; an empty signature
			// hides the whole signature row.
			if (!TextUtils.isEmpty(userInfo.getSignature())) {
				llCenterSign.setVisibility(View.VISIBLE);
				tvCenterSign.setText(getAsstString(R.string.t_left)
						+ userInfo.getSignature()
						+ getAsstString(R.string.t_right));
			} else {
				llCenterSign.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(userInfo.getHead_img())) {
				ivCenterAvatar.setImageDrawable(getResources().getDrawable(
						R.drawable.pic_photo_default_personal_corner));
			} else {
				ImageUtil.setImageByUrl(ivCenterAvatar, userInfo.getHead_img());
			}
			// Only reached with a cached user, so the level request always follows a successful
			// render.
			loadLevel();
		}
	}

	private void loadLevel() {
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost("http://api.service.example/api.php?c=Api&a=lastCertificationStatus",
				listMap, new OnSuccessListener<ApproveStateBean>() {
					@Override
					public void onSuccess(ApproveStateBean t) {
						// Skips the update if the fragment is detached when the response arrives,
						// since getActivity() would be null. Type and status must be numeric
						// strings, or parseInt throws.
						if (t.getRetcode() == 1 && getActivity() != null) {
							// Level is type plus one, lowered back by one when status is -1.
							// Example: type "1", status "0" gives level 2 and mark_vip2; with
							// status "-1" it gives level 1 and mark_vip1.
							int level = Integer
									.parseInt(t.getData().getType()) + 1;
							int status = Integer.parseInt(t.getData()
									.getStatus());
							switch (status) {
							// Status -1 shows the same text and color as 1, but the badge is one
							// level lower. Any status other than -1, 0 or 1 leaves the label
							// untouched.
							case -1:
								level -= 1;
								tvMarkVip
										.setText(R.string.text_approve_state_yes);
								tvMarkVip.setTextColor(getActivity()
										.getResources().getColor(
												R.color.customer_blue));
								break;
							case 0:
								tvMarkVip
										.setText(R.string.text_approve_state_wait);
								tvMarkVip.setTextColor(getActivity()
										.getResources().getColor(
												R.color.customer_red));
								break;
							case 1:
								tvMarkVip
										.setText(R.string.text_approve_state_yes);
								tvMarkVip.setTextColor(getActivity()
										.getResources().getColor(
												R.color.customer_blue));
								break;
							}
							// Only levels 1 to 3 have a badge; any other value leaves the image as
							// it was.
							switch (level) {
							case 1:
								ivMarkVip.setImageDrawable(getResources()
										.getDrawable(R.drawable.mark_vip1));
								break;
							case 2:
								ivMarkVip.setImageDrawable(getResources()
										.getDrawable(R.drawable.mark_vip2));
								break;
							case 3:
								ivMarkVip.setImageDrawable(getResources()
										.getDrawable(R.drawable.mark_vip3));
								break;

							}
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_edit_info:
			// 编辑个人资料
			IntentUtil.intent(getActivity(), MyEditInfoActivity.class);
			break;
		case R.id.tv_set_card:
			// 设置开放名片
			IntentUtil.intent(getActivity(), SetOpenCardActivity.class);
			break;
		case R.id.tv_pers_certific:
			// 个人认证
			IntentUtil.intent(getActivity(), MyApproveActivity.class);
			break;
		case R.id.tv_renew_book:
			// 更新通讯录
			IntentUtil.intent(getActivity(), UpdateContactActivity.class);
			break;

		case R.id.tv_about_us:
			// 关于我们
			IntentUtil.intent(getActivity(), AboutUsActivity.class);
			break;
		// Reached from the header right button registered in initEvent, provided that button's id
		// is iv_right.
		case R.id.iv_right:// 设置
			IntentUtil.intent(getActivity(), MySettingActivity.class);
			break;
		}
	}

	/**
	 * Holds the personal cards from the last successful card-list response; it is cleared and
	 * refilled on each one.
	 */
	private List<CardBean.CardEntity.PersonalEntity> idCardArr = new ArrayList<CardBean.CardEntity.PersonalEntity>();

	private void requestIdCard() { // 身份名片列表
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("uid", SharedUtil.getUserId());
		GsonHttpUtil.addPost("http://api.service.example/api.php?c=Api&a=cardList", listMap,
				new OnSuccessListener<CardBean>() {
					@Override
					public void onSuccess(CardBean t) {
						tvCardState.setVisibility(View.VISIBLE);
						// On success the list is rebuilt even when personal is empty. In that case
						// the list stays empty and the label reads Not_Set.
						if(t.getRetcode() == 1 && t.getData() != null) {
							if (idCardArr.size() >= 0) {
								idCardArr.clear();
							}
							if (t.getData().getPersonal() != null && t.getData().getPersonal().size() > 0) {
								idCardArr.addAll(t.getData().getPersonal());
								// Each card whose is_open is "1" is marked selected. Both ids take
								// the id of the last such card in list order. If none is open, the
								// ids keep their earlier values.
								for (int i = 0; i < idCardArr.size(); i++) {
									if ("1".equals(idCardArr.get(i).getIs_open())) {
										idCardArr.get(i).setIsSel(true);
										oldCardId = idCardArr.get(i).getId();
										curCardId = idCardArr.get(i).getId();
									} else {
										idCardArr.get(i).setIsSel(false);
									}
								}
							}
							// Reset before the scan, so the label reflects only the current
							// response.
							hasSetOpen = false;
							for (int i = 0; i < idCardArr.size(); i++) {
								if ("1".equals(idCardArr.get(i).getIs_open())) {
									hasSetOpen = true;
									break;
								}
							}

							if(hasSetOpen){
								tvCardState.setTextColor(Assistant.getContext().getResources().getColor(R.color.customer_blue));
								tvCardState.setText(R.string.Have_Set);
							}else{
								tvCardState.setTextColor(Assistant.getContext().getResources().getColor(R.color.c_red));
								tvCardState.setText(R.string.Not_Set);
							}
						} else {
							// Failure shows the server's message, and the card label stays visible
							// with its previous text.
							ToastUtil.show(t.getRetmsg());
						}
					}
				});
	}


	private boolean setOpen = false;
	/**
	 * Both start empty and are filled only by requestIdCard when an open card is found.
	 */
	private String oldCardId = "";
	private String curCardId = "";
	private IDCardGridAdapter adapter = null;
	private boolean hasSetOpen = false;

	/**
	 * No threadMode is given, so EventBus calls this on the posting thread whatever the method
	 * name says. Only UPDATA_PERSONAL_INFO is acted on.
	 */
	@Subscribe
	public void onEventMainThread(DataChangeEventBean eventBean) {
		switch (eventBean.getType()) {
		case SystemConst.UPDATA_PERSONAL_INFO:
			initUserInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * An open-card refresh re-fetches the card list, which recomputes the selection and the status
	 * label.
	 */
	@Subscribe
	public void onEventMainThread(RefreshEvent refreshEvent) {
		switch (refreshEvent.getFlag()) {
			case UPDATA_OPEN_CARD:
				requestIdCard();
				break;
			default:
				break;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in initView; later events are no longer delivered to this
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
