/*
 * Runs the personal center page. It fills the header from the current UserEntity, asks the server
 * for certification status to set the badge and label, and links each row to its own activity.
 * Tapping the avatar starts IconSelectorUtil; after a successful crop the image is uploaded, and
 * requestUpdateUserInfo sends the new path, stores it and posts UPDATA_AVATAR_INFO. The fragment
 * stays registered with EventBus from initView to onDestroyView and reloads user info whenever
 * UPDATA_PERSONAL_INFO is posted.
 */
package com.elvinix.tagsay.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseUserUtils;
import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ApproveStateBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.HomeBgManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.make.activities.ActivitiesListActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MycenterFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_center_avatar)
    private SelectableRoundedImageView ivCenterAvatar;

    @ViewInject(R.id.iv_mark_vip)
    private ImageView ivMarkVip;
    /**
     * Text label for the certification state, filled in by loadLevel.
     */
    @ViewInject(R.id.iv_status)
    private TextView tvMarkVip;

    @ViewInject(R.id.tv_center_name)
    private TextView tvCenterName;

    @ViewInject(R.id.tv_center_nickname)
    private TextView tvCenterNick;

    @ViewInject(R.id.tv_center_yimaid)
    private TextView tvCenterYimaid;

    @ViewInject(R.id.tv_center_sign)
    private TextView tvCenterSign;

    @ViewInject(R.id.view_line)
    private View viewLine;

    @ViewInject(R.id.tv_my_activities)
    private TextView tvMyActivities;

    @ViewInject(R.id.tv_renew_book)
    private TextView tvRenewBook;

    @ViewInject(R.id.tv_about_us)
    private TextView tvAboutUs;

    @ViewInject(R.id.tv_about_help)
    private TextView tvAboutHelp;

    @ViewInject(R.id.tv_pers_certific)
    private TextView tvPersCertific;

    @ViewInject(R.id.iv_back)
    private View vBackView;

    @ViewInject(R.id.iv_settings)
    private View vSettingView;

    /**
     * vBgView and llEditInfo both bind ll_edit_info, so the home background and the click listener
     * are set on the same view.
     */
    @ViewInject(R.id.ll_edit_info)
    private View vBgView;

    @ViewInject(R.id.tv_personal_info)
    private View vPersonalInfoView;

    @ViewInject(R.id.ll_edit_info)
    private LinearLayout llEditInfo;

    /**
     * Created in initValue. onActivityResult checks it for null before forwarding results to it.
     */
    private IconSelectorUtil iconSelectorUtil;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_mycenter;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeBgManager.setBg(getContext(), vBgView);
        // Below API 19 the top padding is reduced by status_bar_height; for example, 120px of
        // padding with a 24px dimension leaves 96px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int paddingTop = (int) (vBgView.getPaddingTop() - getResources().getDimension(R.dimen.status_bar_height));
            vBgView.setPadding(vBgView.getPaddingLeft(), paddingTop,
                    vBgView.getPaddingRight(), vBgView.getPaddingBottom());
        }
        initUserInfo();

    }

    @Override
    protected void initValue() {
        // IconSelectorUtil is given this Runnable. When it runs, it sends the chosen icon path to
        // the server through requestUpdateUserInfo.
        iconSelectorUtil = new IconSelectorUtil(getBaseActivity(), ivCenterAvatar, new Runnable() {
            @Override
            public void run() {
                requestUpdateUserInfo();
            }
        });
    }

    @Override
    protected void initEvent() {
        ivCenterAvatar.setOnClickListener(this);
        vPersonalInfoView.setOnClickListener(this);
        vBackView.setOnClickListener(this);
        vSettingView.setOnClickListener(this);
        llEditInfo.setOnClickListener(this);
        tvMyActivities.setOnClickListener(this);
        tvPersCertific.setOnClickListener(this);
        tvRenewBook.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvAboutHelp.setOnClickListener(this);
    }

    /**
     * Does nothing when no UserEntity is loaded, so the views keep their layout state.
     */
    private void initUserInfo() {
        if (UserManger.getInstance().getUserEntity() != null) {
            UserEntity userInfo = UserManger.getInstance().getUserEntity();
            // The divider is made visible here and hidden again if either name is empty, so it
            // stays only when both the real name and the nickname exist.
            viewLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.getRealname())) {
                tvCenterName.setVisibility(View.VISIBLE);
                tvCenterName.setText(userInfo.getRealname());

            } else {
                tvCenterName.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(userInfo.getNickname())){
                tvCenterNick.setVisibility(View.VISIBLE);
                tvCenterNick.setText(userInfo.getNickname());
            }else{
                tvCenterNick.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }

            //设置ID，签名
            if (!TextUtils.isEmpty(userInfo.getAccount())) {
                // An empty account leaves the previous text in place instead of clearing it.
                tvCenterYimaid.setText(userInfo.getAccount());
            }
            if (!TextUtils.isEmpty(userInfo.getSignature())) {
                tvCenterSign.setVisibility(View.VISIBLE);
                // The signature is shown wrapped between the t_left and t_right strings.
                tvCenterSign.setText(getString(R.string.t_left) + userInfo.getSignature() + getString(R.string.t_right));
            } else {
                tvCenterSign.setVisibility(View.GONE);
            }

            //设置头像，等级 认证状态
            ImageUtil.setImageByUrl(ivCenterAvatar, userInfo.getHead_img(), R.drawable.pic_photo_default_personal_corner);
            // The badge and label come from a separate request, so they fill in after the rest of
            // the header.
            loadLevel();
        }
    }

    /**
     * Posts the user id and reads the certification type and status. The level shown is the type
     * plus one, adjusted by the status.
     */
    private void loadLevel() {

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.app-host.example/api4.php?c=Api&a=lastCertificationStatus", listMap, new OnSuccessListener<ApproveStateBean>() {
            @Override
            public void onSuccess(ApproveStateBean bean) {
                // The response can arrive after the fragment is detached; in that case it is
                // ignored.
                if (getActivity() != null) {

                    if (bean.getRetcode() == 1) {
                        // Both fields must be numeric strings, since Integer.parseInt throws
                        // otherwise. A type of "0" gives level 1.
                        int level = Integer.parseInt(bean.getData().getType()) + 1;
                        int status = Integer.parseInt(bean.getData().getStatus());

                        // Status 1 and status -1 both show the approved text in blue, and status 0
                        // shows the waiting text in red. Any other status leaves the label
                        // unchanged.
                        switch (status) {
                            case 1:
                                tvMarkVip.setText(R.string.text_approve_state_yes);
                                tvMarkVip.setTextColor(getActivity().getResources().getColor(R.color.customer_blue));
                                break;
                            case 0:
                                tvMarkVip.setText(R.string.text_approve_state_wait);
                                tvMarkVip.setTextColor(getActivity().getResources().getColor(R.color.customer_red));
                                break;
                            case -1:
                                // Status -1 lowers the level by one: type "1" with status "-1"
                                // gives 2, then 1, so mark_vip1 is shown.
                                level--;
                                tvMarkVip.setText(R.string.text_approve_state_yes);
                                tvMarkVip.setTextColor(getActivity().getResources().getColor(R.color.customer_blue));
                                break;
                        }

                        // A level outside 1..3 leaves the badge image unchanged.
                        switch (level) {
                            case 1:
                                ivMarkVip.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip1));
                                break;
                            case 2:
                                ivMarkVip.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip2));
                                break;
                            case 3:
                                ivMarkVip.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip3));
                                break;

                        }
                    }
                }
            }
        }, false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                // Back finishes the host activity only when a BaseActivity is attached.
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
                break;
            case R.id.iv_settings://头部设置按钮
                IntentUtil.intent(getActivity(), MySettingActivity.class);
                break;
            case R.id.iv_center_avatar://中部头像
                // Starts icon selection; the result comes back through onActivityResult.
                iconSelectorUtil.setIcon();
                break;
            case R.id.tv_personal_info://个人资料
                IntentUtil.intent(getActivity(), MyEditInfoActivity.class);
                break;
            case R.id.tv_my_activities://我的活动
                IntentUtil.intent(getActivity(), ActivitiesListActivity.class);
                break;
            case R.id.tv_pers_certific://个人认证
                IntentUtil.intent(getActivity(), MyApproveActivity.class);
                break;
            case R.id.tv_renew_book://更新通讯录
                IntentUtil.intent(getActivity(), UpdateContactActivity.class);
                break;
            case R.id.tv_about_help://帮助说明
                IntentUtil.intent(getActivity(), HelpAndExplainActivity.class);
                break;
            case R.id.tv_about_us://关于我们
                IntentUtil.intent(getActivity(), AboutUsActivity.class);
                break;

        }
    }
    /**
     * 请求更新用户信息
     */
    private void requestUpdateUserInfo() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        // Sends the path IconSelectorUtil holds at call time. The same getter is read again on
        // success to store the local head image.
        listMap.put("head_img", iconSelectorUtil.getIconPath());
        GsonHttpUtil.addPost("http://www.app-host.example/api4.php?c=Api&a=updateUserInfo", listMap, new OnSuccessListener<ObjectBean>() {

            @Override
            public void onSuccess(ObjectBean bean) {

                if (bean.getRetcode() == 1) {

                    UserManger.getInstance().setHeadImg(iconSelectorUtil.getIconPath());
                    // Updates the EaseUI user record with the new head image and the current user
                    // name.
                    EaseUserUtils.initEaseUser(UserManger.getUserId(),
                            UserManger.getInstance().getHeadImg(),
                            UserManger.getInstance().getUserName());
                    // Other subscribers learn of the avatar change through this event; this
                    // fragment's own subscriber acts only on UPDATA_PERSONAL_INFO.
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_AVATAR_INFO));
                } else {
                    // A retcode other than 1 shows the server's message and leaves the stored head
                    // image as it was.
                    ToastUtil.show(bean.getRetmsg());
                }

            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String msg) {
                // A network failure shows a fixed message, and nothing is stored.
                ToastUtil.show("网络出错");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iconSelectorUtil != null) {
            // Every result is forwarded first so IconSelectorUtil can handle its own request
            // codes.
            iconSelectorUtil.result(requestCode, resultCode, data);
        }
        // Only a successful CUT_IMG result goes on to the upload; a cancelled crop or any other
        // request code stops here.
        if (requestCode != SystemConst.CUT_IMG || resultCode != Activity.RESULT_OK) {
            return;
        }
        iconSelectorUtil.uploadImgs();
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Any other event type is ignored here.
        if (event.getType() == SystemConst.UPDATA_PERSONAL_INFO) {//当前用户信息变更
            initUserInfo();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so the bus drops its reference to this fragment
        // once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
