/*
 * Shows the user's certification screen: it takes the avatar and level badge from the stored
 * login, then asks the server for the latest certification step and uses the reply to paint the
 * phone, identity and education rows. The `type` and `status` fields are written by the HTTP
 * callback and read by `onClick`, which uses the same pair to choose what a row tap opens: the
 * identity form, the education form, the hint screen or a toast. Registering with EventBus in
 * `initView` lets an approve-info change event run the request again. `onDestroyView` drops that
 * registration.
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
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.ApproveStateBean;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户认证页面相关二级页面 <br/>
 */
public class MyApproveFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_approve_phone)
    private LinearLayout llApprovePhone;
    @ViewInject(R.id.ll_approve_ident)
    private LinearLayout llApproveIdent;
    @ViewInject(R.id.ll_approve_edu)
    private LinearLayout llApproveEdu;

    @ViewInject(R.id.iv_approve_icon)
    private ImageView ivApproveIcon;
    @ViewInject(R.id.iv_approve_avatar)
    private CustomShapeImageView ivApproveAvatar;

    @ViewInject(R.id.iv_ident_go)
    private ImageView ivIdentGo;
    @ViewInject(R.id.iv_edu_go)
    private ImageView ivEduGo;

    @ViewInject(R.id.tv_state_phone)
    private TextView tvStatePhone;
    @ViewInject(R.id.tv_state_ident)
    private TextView tvStateIdent;
    @ViewInject(R.id.tv_state_edu)
    private TextView tvStateEdu;

    private String level = "0";
    private String phoneState = "-1";
    private String identState = "-1";
    private String eduState = "-1";
    /**
     * `type` is the latest certification step (0 none, 1 identity, 2 education, per the branch
     * comments below) and `status` is its outcome (-1 failed, 0 pending, 1 passed). The defaults
     * "0"/"1" match the not-certified branch, so taps made before the reply arrives act as not
     * certified.
     */
    private String type = "0";
    private String status = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call, so the value is already in place when the base implementation
        // runs.
        mLayoutId = R.layout.fragment_my_approve;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeat
        // `initView` on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取用户信息
        if (SharedUtil.getUserInfo(getActivity()) != null) {
            LoginBean.LoginEntity userInfo = UserManger.getInstance().CurrentUser().UserEntity();
            // A null head image leaves the avatar untouched, an empty string shows the default
            // picture, and any other value is loaded as a URL.
            if (userInfo.getHead_img() != null) {
                if (TextUtils.isEmpty(userInfo.getHead_img())) {
                    ivApproveAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_0201));
                } else {
                    ImageUtil.setImageByUrl(ivApproveAvatar, userInfo.getHead_img());
                }
            }
            // 用户级别
            if (userInfo.getLevel() != null) {
                level = userInfo.getLevel();
                if ("1".equals(userInfo.getLevel())) {
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip1));
                } else if ("2".equals(userInfo.getLevel())) {
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip2));
                } else if ("3".equals(userInfo.getLevel())) {
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip3));
                } else {
                    ivApproveIcon.setVisibility(View.GONE);
                }
            } else {
                ivApproveIcon.setVisibility(View.GONE);
            }
        }
        // Both arrows start visible and are hidden by the response handler once identity or
        // education has passed.
        ivEduGo.setVisibility(View.VISIBLE);
        ivIdentGo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValue() {
        requestCertificationStatus();
    }

    @Override
    protected void initEvent() {
        llApprovePhone.setOnClickListener(this);
        llApproveIdent.setOnClickListener(this);
        llApproveEdu.setOnClickListener(this);
    }

    /**
     * 获取用户认证信息
     */
    private void requestCertificationStatus() {
        // The request carries only the current user id.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.app-service.example/api.php?c=Api&a=lastCertificationStatus", listMap, new OnSuccessListener<ApproveStateBean>() {

            @Override
            public void onSuccess(ApproveStateBean bean) {
                // The reply can land after the fragment is detached or its view is destroyed.
                // Calling `getResources` on a detached fragment throws, and the injected views
                // would be stale, so the callback stops here.
                if (!MyApproveFragment.this.isAdded() || MyApproveFragment.this.getView() == null) {
                    return;
                }
                // Only retcode 1 updates `type`, `status` and the rows. Any other code shows the
                // server message as a toast and keeps the earlier values, so later taps still use
                // the previous state.
                if (bean.getRetcode() == 1) {
                    type = bean.getData().getType();
                    status = bean.getData().getStatus();
                    LogUtil.e("requestCertificationStatus", "type:" + type + "  | status:" + status);
                    // 未认证
                    if ("0".equals(type) && "1".equals(status)) {
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_not);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.main_text_color));
                        tvStateEdu.setText(R.string.text_approve_state_not);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                    } else if ("1".equals(type) && "-1".equals(status)) {
                        // 身份失败
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_fail);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_red));
                        tvStateEdu.setText(R.string.text_approve_state_not);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                    } else if ("1".equals(type) && "0".equals(status)) {
                        // 身份待审核
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_wait);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_red));
                        tvStateEdu.setText(R.string.text_approve_state_not);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                    } else if ("1".equals(type) && "1".equals(status)) {
                        // 身份认证成功
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_yes);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateEdu.setText(R.string.text_approve_state_not);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                        // Once identity has passed, its arrow is hidden. The type "2" branches
                        // hide it too, because reaching the education step means identity already
                        // passed.
                        ivIdentGo.setVisibility(View.INVISIBLE);
                    }else if ("2".equals(type) && "-1".equals(status)) {
                        // 学历失败
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_yes);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateEdu.setText(R.string.text_approve_state_fail);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.customer_red));
                        ivIdentGo.setVisibility(View.INVISIBLE);
                    }  else if ("2".equals(type) && "0".equals(status)) {
                        // 学历待审核
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_yes);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateEdu.setText(R.string.text_approve_state_wait);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.customer_red));
                        ivIdentGo.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(type) && "1".equals(status)) {
                        // 学历认证成功
                        tvStatePhone.setText(R.string.text_approve_state_yes);
                        tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateIdent.setText(R.string.text_approve_state_yes);
                        tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                        tvStateEdu.setText(R.string.text_approve_state_yes);
                        tvStateEdu.setTextColor(getResources().getColor(R.color.customer_blue));
                        ivIdentGo.setVisibility(View.INVISIBLE);
                        // With education passed, no row leads anywhere, so both arrows are hidden.
                        ivEduGo.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each tap reads the `type`/`status` pair left by the latest successful reply.
        switch (v.getId()) {
            case R.id.ll_approve_ident:
                // 身份认证
                if ("0".equals(type) && "1".equals(status)) {  // 未认证
                    IntentUtil.intent(getActivity(), MyApproveIdentActivity.class);
                } else if ("1".equals(type) && "-1".equals(status)) {  // 身份失败
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "fail");
                    map.put("type", "ident");
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class, map);
                } else if ("1".equals(type) && "0".equals(status)) {  // 身份待审核
                    // No type extra is sent because the hint screen shows its retry button only
                    // for "fail".
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class, "state", "wait");
                } else if ("1".equals(type) && "1".equals(status)) {  // 身份认证成功
                } else if ("2".equals(type) && "-1".equals(status)) {  // 学历失败
                } else if ("2".equals(type) && "0".equals(status)) {  // 学历待审核
                } else if ("2".equals(type) && "1".equals(status)) {  // 学历认证成功
                }
                break;
            case R.id.ll_approve_edu:
                // 教育认证
                if ("0".equals(type) && "1".equals(status)) {  // 未认证
                    ToastUtil.show(R.string.toast_please_approve_ident);
                } else if ("1".equals(type) && "-1".equals(status)) {  // 身份失败
                    ToastUtil.show(R.string.toast_please_approve_ident);
                } else if ("1".equals(type) && "0".equals(status)) {  // 身份待审核
                    ToastUtil.show(R.string.toast_please_approve_ident);
                } else if ("1".equals(type) && "1".equals(status)) {  // 身份认证成功
                    IntentUtil.intent(getActivity(), MyApproveEduActivity.class);
                } else if ("2".equals(type) && "-1".equals(status)) {  // 学历失败
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "fail");
                    map.put("type", "edu");
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class, map);
                } else if ("2".equals(type) && "0".equals(status)) {  // 学历待审核
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class, "state", "wait");
                } else if ("2".equals(type) && "1".equals(status)) {  // 学历认证成功
                }
                break;
        }
    }

    /**
     * The annotation gives no thread mode, so EventBus uses its default and delivers on the
     * posting thread, whatever the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEventBean event) {
        switch (event.getType()) {
            // Only the approve-info update type triggers a refresh; every other event type is
            // ignored.
            case SystemConst.UPDATA_APPROVE_INFO:
                // 认证信息发生更改时，及时刷新数据
                requestCertificationStatus();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in `initView`; after it, no events reach this fragment.
        super.onDestroyView();
        // 解除注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
