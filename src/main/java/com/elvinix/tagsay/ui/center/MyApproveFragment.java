/*
 * Shows the user's three verification steps (phone, identity, education) and decides what tapping
 * each row does. initView registers with EventBus and fills the avatar and level badge from the
 * logged-in user. initValue then posts the user id to the server for the latest certification
 * record. Its type and status go into two fields that set the three status labels and the row
 * arrows. onClick reads the same two fields, so the server's answer decides both what is shown and
 * where a tap leads. A DataChangeEvent of type UPDATA_APPROVE_INFO fetches the record again, and
 * onDestroyView unregisters from EventBus.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.ApproveStateBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MyApproveFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_approve_phone)
    private LinearLayout llApprovePhone;
    @ViewInject(R.id.ll_approve_ident)
    private LinearLayout llApproveIdent;
    @ViewInject(R.id.ll_approve_edu)
    private LinearLayout llApproveEdu;
    @ViewInject(R.id.tv_state_phone)
    private TextView tvStatePhone;
    @ViewInject(R.id.tv_state_ident)
    private TextView tvStateIdent;
    @ViewInject(R.id.tv_state_edu)
    private TextView tvStateEdu;
    @ViewInject(R.id.iv_approve_avatar)
    private CustomShapeImageView ivApproveAvatar;
    @ViewInject(R.id.iv_approve_icon)
    private ImageView ivApproveIcon;
    @ViewInject(R.id.iv_ident_go)
    private ImageView ivIdentGo;
    @ViewInject(R.id.iv_edu_go)
    private ImageView ivEduGo;
    private String level="0";
    private String phoneState = "-1";//0-待审核，1-通过，-1-未通过
    private String identState ="-1" ;//0-待审核，1-通过，-1-未通过
    private String eduState ="-1" ;//0-待审核，1-通过，-1-未通过

    /**
     * Together these hold the latest certification record from the server: type names the step it
     * concerns and status its outcome. onClick reads them, so until a response arrives the
     * defaults "0" and "1" make the rows act as if only phone verification has passed.
     */
    private String type = "0";//0手机 1实名 2学历
    private String status = "1";//-1失败 0待审核 1通过

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_approve;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The check keeps a second initView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no logged-in user, the avatar and badge keep whatever the layout shows.
        if(UserManger.isLogin()){
            UserEntity userInfo = UserManger.getInstance().getUserEntity();
            // A null head image leaves the avatar untouched, an empty one shows the default
            // picture, and anything else is loaded as a URL.
            if (userInfo.getHead_img() != null) {
                if (TextUtils.isEmpty(userInfo.getHead_img())) {
                    ivApproveAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default_0201));
                } else {
                    ImageUtil.setImageByUrl(ivApproveAvatar,userInfo.getHead_img());
                }
            }

            // Level "1", "2" or "3" picks the matching VIP mark; any other value, for example "0",
            // or a null level hides the icon.
            if(userInfo.getLevel()!=null){
                level=userInfo.getLevel();
                if("1".equals(userInfo.getLevel())){
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip1));
                }else if("2".equals(userInfo.getLevel())){
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip2));
                }else if("3".equals(userInfo.getLevel())){
                    ivApproveIcon.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip3));
                }else{
                    ivApproveIcon.setVisibility(View.GONE);
                }
            }else{
                ivApproveIcon.setVisibility(View.GONE);
            }
        }
        // Both arrows start visible; the response hides the identity arrow once identity has
        // passed and the education arrow once education has passed.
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
     * 请求认证状态
     */
    private void requestCertificationStatus() {
        // The request body carries only the user id under "uid".
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.app-server.example/api4.php?c=Api&a=lastCertificationStatus", listMap, new OnSuccessListener<ApproveStateBean>() {
            @Override
            public void onSuccess(ApproveStateBean bean) {
                // A retcode of 1 means success; otherwise the server's message is toasted and the
                // labels and fields keep their previous values.
                if(bean.getRetcode()==1){
                    // The response can arrive after the fragment has left its activity, when
                    // getResources would fail, so the fields and labels are only updated while it
                    // is attached.
                    if(getActivity()!=null){
                        type=bean.getData().getType();
                        status=bean.getData().getStatus();
                        LogUtil.i("requestCertificationStatus","type:"+type+"  | status:"+status);
                        // The record names the furthest step tried, so every earlier step is shown
                        // as passed. For example, type "2" with status "0" shows phone and
                        // identity as passed and education as waiting. Passed labels are blue,
                        // waiting or failed ones red, and steps not yet reached use the main text
                        // colour. Any pair not listed here, such as type "0" with status "0",
                        // leaves the labels as they were.
                        if("0".equals(type)&&"1".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_not);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.main_text_color));
                            tvStateEdu.setText(R.string.text_approve_state_not);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                        }else if("1".equals(type)&&"-1".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_fail);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_red));
                            tvStateEdu.setText(R.string.text_approve_state_not);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                        }else if("1".equals(type)&&"0".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_wait);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_red));
                            tvStateEdu.setText(R.string.text_approve_state_not);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                        }else if("1".equals(type)&&"1".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_yes);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateEdu.setText(R.string.text_approve_state_not);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.main_text_color));
                            // Once identity has passed, tapping its row does nothing, so its arrow
                            // is hidden from here on.
                            ivIdentGo.setVisibility(View.INVISIBLE);
                        }else if("2".equals(type)&&"-1".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_yes);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateEdu.setText(R.string.text_approve_state_fail);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.customer_red));
                            ivIdentGo.setVisibility(View.INVISIBLE);
                        }else if("2".equals(type)&&"0".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_yes);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateEdu.setText(R.string.text_approve_state_wait);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.customer_red));
                            ivIdentGo.setVisibility(View.INVISIBLE);
                        }else if("2".equals(type)&&"1".equals(status)){
                            tvStatePhone.setText(R.string.text_approve_state_yes);
                            tvStatePhone.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateIdent.setText(R.string.text_approve_state_yes);
                            tvStateIdent.setTextColor(getResources().getColor(R.color.customer_blue));
                            tvStateEdu.setText(R.string.text_approve_state_yes);
                            tvStateEdu.setTextColor(getResources().getColor(R.color.customer_blue));
                            ivIdentGo.setVisibility(View.INVISIBLE);
                            // With every step passed, neither the identity row nor the education
                            // row reacts to taps, so both arrows are hidden.
                            ivEduGo.setVisibility(View.INVISIBLE);
                        }
                    }
                }else{
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the identity and education rows act on taps; the phone row is registered but has no
        // case here.
        switch (v.getId()) {
            case R.id.ll_approve_ident:
                // After phone has passed, tapping opens the identity form. A failed identity
                // attempt opens the hint screen with state "fail" and type "ident", which lets the
                // user retry. A pending one opens the hint with state "wait" and no type. After
                // identity has passed, in any type "2" state, the tap does nothing.
                if("0".equals(type)&&"1".equals(status)){
                    IntentUtil.intent(getActivity(), MyApproveIdentActivity.class);
                }else if("1".equals(type)&&"-1".equals(status)){
                    HashMap<String,String> map=new HashMap<>();
                    map.put("state","fail");
                    map.put("type","ident");
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class,map);
                }else if("1".equals(type)&&"0".equals(status)){
                    IntentUtil.intent(getActivity(),MyApproveHintActivity.class,"state","wait");
                }else if("1".equals(type)&&"1".equals(status)){
                }else if("2".equals(type)&&"-1".equals(status)){
                }else if("2".equals(type)&&"0".equals(status)){
                }else if("2".equals(type)&&"1".equals(status)){
                }
                break;
            case R.id.ll_approve_edu:
                // Until identity has passed, tapping education only toasts a request to verify
                // identity first. After that it opens the education form. A failed education
                // attempt opens the hint with state "fail" and type "edu", a pending one opens the
                // hint with state "wait", and a passed one does nothing.
                if("0".equals(type)&&"1".equals(status)){
                    ToastUtil.show(R.string.toast_please_approve_ident);
                }else if("1".equals(type)&&"-1".equals(status)){
                    ToastUtil.show(R.string.toast_please_approve_ident);
                }else if("1".equals(type)&&"0".equals(status)){
                    ToastUtil.show(R.string.toast_please_approve_ident);
                }else if("1".equals(type)&&"1".equals(status)){
                    IntentUtil.intent(getActivity(),MyApproveEduActivity.class);
                }else if("2".equals(type)&&"-1".equals(status)){
                    HashMap<String,String> map=new HashMap<>();
                    map.put("state","fail");
                    map.put("type","edu");
                    IntentUtil.intent(getActivity(), MyApproveHintActivity.class,map);
                }else if("2".equals(type)&&"0".equals(status)){
                    IntentUtil.intent(getActivity(),MyApproveHintActivity.class,"state","wait");
                }else if("2".equals(type)&&"1".equals(status)){
                }
                break;
        }
    }

    /**
     * event事件
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Only UPDATA_APPROVE_INFO is handled; it fetches the record again so the labels and the
        // fields used by onClick match a newly submitted step. Other event types are ignored.
        switch (event.getType()) {
            case SystemConst.UPDATA_APPROVE_INFO://刷新认证
                requestCertificationStatus();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in initView, so refresh events stop until initView
        // registers again.
        EventBus.getDefault().unregister(this);
    }
}
