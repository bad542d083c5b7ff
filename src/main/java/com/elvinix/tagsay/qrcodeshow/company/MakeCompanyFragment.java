/*
 * Shows a company card's details and lets the user act on it. It reads a card id, or a read-only
 * card model, from the hosting activity's intent and loads the card through an AGetMakeCompany
 * subclass. That subclass's callback fills the name, intro and link text, the image carousel, the
 * news list and the linkman list. The callback also picks what the title bar's right button does.
 * All button clicks go through one onClick, which saves, deletes, edits, shares or shows the QR
 * code. A COMPANY RefreshEvent reloads the card, and data, img and cardName stay unset until the
 * first load returns.
 */
package com.elvinix.tagsay.qrcodeshow.company;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.CinemaMode.NavUtils;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.dialog.MyCardWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.model.NewsModel;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.viewflow.CircleFlowIndicator;
import com.elvinix.tagsay.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 企业名片详情页
 */
public class MakeCompanyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hidden in initView and shown again only when the loaded card is neither read-only nor the
     * user's own.
     */
    @ViewInject(R.id.lay_save)
    private View laySave;

    @ViewInject(R.id.vf_viewflow)
    private ViewFlow vfViewflow;

    @ViewInject(R.id.cfi_circleflow)
    private CircleFlowIndicator cfiCircleflow;

    /**
     * Built with an empty list in initViewFlow, so the carousel has an adapter before any images
     * arrive.
     */
    private ViewFlowAdapter adapterViewFlow;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_introduction)
    private TextView tvIntroduction;

    @ViewInject(R.id.tv_recommend_link)
    private TextView tvRecommendLink;

    @ViewInject(R.id.lv_dynamic)
    private ListView lvDynamic;

    @ViewInject(R.id.lay_dynamic)
    private LinearLayout layDynamic;

    @ViewInject(R.id.gv_relation)
    private ListView gvRelation;

    @ViewInject(R.id.btn_save)
    private Button btnSave;

    @ViewInject(R.id.fl_viewflow)
    private FrameLayout flViewflow;

    /**
     * Built with this fragment as its second argument; onClick handles ids btn_qrcode, btn_edit
     * and btn_del, which initEvent does not wire.
     */
    private MyCardWindow myCardWindow;
    private AGetMakeCompany aGetMakeCompany;

    /**
     * Taken from the intent extra "id" and replaced by the read-only model's QR code id when there
     * is one. The load, save, delete, edit, share and QR actions all use this id.
     */
    private String id;
    private String save_id;
    /**
     * The first carousel image, or empty when the card has no images; passed to the QR screen
     * together with cardName.
     */
    private String img = "";
    private String cardName = "";
    private List<String> imgUrls;
    CommonCardBean.CommonCardEntity data;

    /**
     * Non-null only when the intent carries a model with a non-empty QR code id. The load callback
     * treats non-null as send mode.
     */
    private SortCartModel readOnlyData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating so the layout id is in place when the base class runs.
        mLayoutId = R.layout.fragment_make_company;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts hidden; the load callback decides whether the save area appears.
        laySave.setVisibility(View.GONE);
        setHasOptionsMenu(true);

        initViewFlow();

        //滚动图片展示view 宽高一致
        int width = ScreenUtil.getScreenWidth(getActivity());
        ViewGroup.LayoutParams layoutParams = vfViewflow.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        vfViewflow.setLayoutParams(layoutParams);
    }

    @Override
    protected void initValue() {
        id = getActivity().getIntent().getStringExtra("id");
        save_id = getActivity().getIntent().getStringExtra("save_id");
        readOnlyData = (SortCartModel) IntentUtil.unconvert(getActivity(), "read_only_data");
        // A model whose QR code id is empty is treated like no model at all, and the else branch
        // nulls it so later checks need only test for null.
        if (readOnlyData != null && !TextUtils.isEmpty(readOnlyData.getQrCodeId())) {
            id = readOnlyData.getQrCodeId();
            btnSave.setVisibility(View.GONE);
            // Read-only cards can be sent but not saved or shared, so both buttons are removed.
            view.findViewById(R.id.btn_share).setVisibility(View.GONE);
        } else {
            readOnlyData = null;
        }
        myCardWindow = new MyCardWindow(getActivity(), this);
        // The callback below runs after each load, including reloads triggered by a COMPANY event,
        // so every view it touches is overwritten each time.
        aGetMakeCompany = new AGetMakeCompany(getBaseActivity(), id, save_id) {
            @Override
            public void getMakeCompany(String name, String intro, String url, List<String> imgs, String content,
                                       List<NewsModel> contents, boolean isMy,
                                       List<CommonCardBean.LinkmanCardListEntity> linkman_card_list,
                                       CommonCardBean.CommonCardEntity entity) {
                tvName.setText(name);
                tvIntroduction.setText(intro);
                tvRecommendLink.setText(url);

                data = entity;
                // The QR screen uses the entity's name, not the name parameter shown in tvName.
                cardName = entity.getName();
                imgUrls = imgs;
                if (imgs != null && imgs.size() > 0) {
                    img = imgs.get(0);
                }

                //saved属性不为空且不为"0"时,禁用保存按钮
                if (TextUtils.isEmpty(entity.getSaved()) || "0".equals(entity.getSaved())) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }

                //给视图赋值 滚动图片层
                if (imgs != null && imgs.size() > 0) {
                    // With no images the carousel keeps whatever it showed before, since
                    // loadViewFlow is skipped.
                    loadViewFlow(imgs);
                }

                //最新动态
                lvDynamic.setAdapter(new CommonAdapter<NewsModel>(getActivity(), contents, new int[]{R.layout
                        .layout_make_company_dynamic_item}) {
                    @Override
                    public void convert(ViewHolder helper, final NewsModel item) {
                        helper.setText(R.id.tv_name, item.getNewsTitle());
                        helper.setConvertOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.intentUrl(MakeCompanyFragment.this.getBaseActivity(), item.getNewsUrl());
                            }
                        });
                    }
                });

                //判断右边按钮显示
                if (readOnlyData != null) {//发送名片
                    laySave.setVisibility(View.GONE);
                    MakeCompanyFragment.this.getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the card-send event, sends the card through the chat helper,
                            // then leaves the screen.
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                            EaseCommonUtils.sendCardMessage(readOnlyData);
                            getActivity().onBackPressed();
                        }
                    });
                } else if (isMy) {
                    laySave.setVisibility(View.GONE);
                    MakeCompanyFragment.this.getBaseActivity().setRightBtnIco(R.drawable.icon_more).setOnClickListener(new View.OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            // Opens the menu window anchored to the bottom centre of the
                            // activity's root view.
                            myCardWindow.showAtLocation(MakeCompanyFragment.this.getBaseActivity().getRootView(),
                                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                } else {
                    laySave.setVisibility(View.VISIBLE);
                    MakeCompanyFragment.this.getBaseActivity().setRightBtnIco(R.drawable.btn_code).setOnClickListener(new View.OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            showQRcode();
                        }
                    });
                }

                //企业关系人名片列表
                if (linkman_card_list != null && linkman_card_list.size() > 0) {
                    gvRelation.setAdapter(new CommonAdapter<CommonCardBean.LinkmanCardListEntity>(getActivity(), linkman_card_list,
                            new int[]{R.layout.layout_cart_item}) {
                        @Override
                        public void convert(ViewHolder helper, CommonCardBean.LinkmanCardListEntity item) {
                            helper.setImageByUrl(R.id.iv_make1_img, item.getHead_img());
                            helper.setText(R.id.tv_make1_name, item.getNickname());
                            helper.setText(R.id.tv_make1_content, item.getMobile());
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Any load failure closes the hosting activity and shows the "company QR deleted"
                // message.
                getActivity().finish();
                ToastUtil.show(MakeCompanyFragment.this.getAsstString(R.string.t_company_qr_del));
            }
        };
        aGetMakeCompany.loadData();
    }

    /**
     * Reads data.getIcon() and data.getType(); data is assigned only in the load callback.
     */
    private void showQRcode() {
        QRDecodeUtils.intentQRcodeOther(getActivity(), QRDecodeUtils.QRcodeType.COMPANY, id, cardName, img,
                getAsstString(R.string.text_enterprise), data.getIcon(), data.getType());
    }

    @Override
    protected void initEvent() {
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.tv_recommend_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses the menu window only after its action has started; save and the link
        // never open the window.
        switch (v.getId()) {
            case R.id.btn_qrcode: //二维码
                showQRcode();
                myCardWindow.dismiss();
                break;
            case R.id.btn_share: //分享
                // Share is ignored until a card has loaded, because the icon comes from data.
                if (data == null)
                    break;
                ShareUtils.shareCompany(getBaseActivity(), id, tvName.getText().toString(), tvIntroduction.getText()
                        .toString(), data.getIcon());
                myCardWindow.dismiss();
                break;
            case R.id.btn_edit: //编辑
                // Edit and delete run only when this network check returns false.
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    IntentUtil.intent(getActivity(), MakeCompanyEditActivity.class, "id", id);
                    myCardWindow.dismiss();
                }
                break;
            case R.id.btn_del: //删除
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    del();
                    myCardWindow.dismiss();
                }
                break;
            case R.id.btn_save: //保存
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    saveDetails(id);
                }
                break;
            case R.id.tv_recommend_link: //推荐链接
                // Opens whatever text the link view currently shows, which is the url from the
                // last load.
                IntentUtil.intentUrl(getActivity(), tvRecommendLink.getText().toString());
                break;
        }
    }

    /**
     * 保存进名片夹
     *
     * @param data_id id
     */
    public void saveDetails(String data_id) {
        // Request body for saving the card; data_type "1" marks a company card and position "2"
        // the list.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("data_id", data_id);
        map.put("nav_id", NavUtils.getNavId("4"));// 导航ID
        map.put("sort", "2");
        map.put("position", "2");// 保存位置 (0所有，1文件夹，2列表)
        map.put("data_type", "1");// 类型 * 1,企业名片 2,个人名片 9链接
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=save", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                // Only retcode 1 counts as success: it toasts the server message, posts
                // SORT_SAVE_LIST so saved lists reload, then leaves the screen.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(bean.getRetmsg());
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 删除名片
     */
    private void del() {
        // Deletes the card by id for the current user, with type "2".
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", SharedUtil.getUserId());
        map.put("type", "2");
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=delCard", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // The COMPANY flag posted next is the same one this fragment's subscriber
                    // answers with a reload.
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.COMPANY));
                } else {
                    // On failure the server's message is shown and the screen stays open.
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

//======================================viewFlow的构建 begin===============================================//

    /**
     * 初始化viewFlow
     */
    private void initViewFlow() {
        // An empty list keeps getCount's modulo guard in getView from dividing by zero before
        // images load.
        adapterViewFlow = new ViewFlowAdapter(getActivity(), new ArrayList<String>(), R.layout
                .layout_view_flow_company_item);
        vfViewflow.setAdapter(adapterViewFlow);
    }

    /**
     * 给viewFlow赋值
     *
     * @param imgs 图片集合
     */
    private void loadViewFlow(List<String> imgs) {
        // Images are swapped in first, then the auto-flip timer is set to 3500 ms and restarted so
        // each load starts a fresh cycle.
        adapterViewFlow.setDatas(imgs);
        vfViewflow.setTimeSpan(3500);
        vfViewflow.stopAutoFlowTimer();
        vfViewflow.startAutoFlowTimer();
        vfViewflow.setFlowIndicator(cfiCircleflow);
        // The side buffer is set to the real image count, so the indicator and wrap-around match
        // the actual number of pictures.
        vfViewflow.setmSideBuffer(imgs.size()); // 实际图片张数
        vfViewflow.setSelection(0); // 设置初始位置
        adapterViewFlow.notifyDataSetChanged();
    }

    /**
     * Presents a finite image list as an endless strip by reporting a huge count and wrapping
     * positions.
     */
    class ViewFlowAdapter extends CommonAdapter<String> {
        public ViewFlowAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, new int[]{itemLayoutId});
        }

        @Override
        public void convert(ViewHolder helper, String item) {
            helper.setImageByUrl(R.id.iv_advertisement, R.drawable.pic_photo_default_business_big, item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = getViewHolder(position, convertView, parent);
            // With no data the modulo would throw ArithmeticException, so the empty view is
            // returned unbound.
            if (mDatas.size() != 0) {
                // With 3 images, position 7 becomes 7 % 3 = 1, so the second image is shown.
                position %= mDatas.size();
                convert(viewHolder, getItem(position));
            }
            return viewHolder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            // Returns the raw, unwrapped position, so two positions showing the same image still
            // get different ids.
            return position;
        }

        @Override
        public int getCount() {
            // The huge count lets the carousel keep scrolling forward without reaching an end.
            return Integer.MAX_VALUE;
        }
    }

//======================================viewFlow的构建 end===============================================//

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only the COMPANY flag reloads the card; every other flag is ignored.
        switch (event.getFlag()) {
            case COMPANY: //刷新本页面
                aGetMakeCompany.loadData();
                break;
            default:
                break;
        }
    }
}
