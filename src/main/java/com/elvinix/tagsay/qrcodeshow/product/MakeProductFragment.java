/*
 * Shows one product card and lets the user save, share, edit, delete or open its QR code. The id
 * comes from the hosting activity's intent, or from a read-only card passed through IntentUtil.
 * AGetMakeProduct then loads the card, and its callback fills the text views, the image carousel
 * and the related contact list. The same callback picks the title-bar button for one of three
 * modes: read-only, editable or viewer. Save and delete post form parameters to the backend, and
 * on success post a RefreshEvent and leave the screen. A PRODUCT RefreshEvent received over
 * EventBus reloads the card.
 */
package com.elvinix.tagsay.qrcodeshow.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.elvinix.tagsay.view.ScrollListView;
import com.elvinix.tagsay.view.viewflow.CircleFlowIndicator;
import com.elvinix.tagsay.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MakeProductFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_save)
    private Button btnSave;
    @ViewInject(R.id.vf_viewflow)
    private ViewFlow vfViewflow;
    @ViewInject(R.id.fl_viewflow)
    private FrameLayout flViewflow;
    @ViewInject(R.id.cfi_circleflow)
    private CircleFlowIndicator cfiCircleflow;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_introduction)
    private TextView tvIntroduction;
    @ViewInject(R.id.tv_recommend_link)
    private TextView tvRecommendLink;
    @ViewInject(R.id.tv_dynamic)
    private TextView tvDynamic;
    @ViewInject(R.id.lay_dynamic)
    private LinearLayout layDynamic;
    @ViewInject(R.id.lv_dynamic)
    private ScrollListView lvDynamic;
    @ViewInject(R.id.gv_relation)
    private ScrollListView gvRelation;

    private ViewFlowAdapter adapterViewFlow;
    private List<String> imgUrls;
    /**
     * Loader for the card, rebuilt on every call to setData so each reload gets a fresh callback
     * bound to the current fields.
     */
    private AGetMakeProduct aGetMakeCompany;
    private String id;
    /**
     * Second intent extra, handed to the loader together with the id.
     */
    private String save_id;
    private MyCardWindow myCardWindow;
    /**
     * Kept non-null only when the passed card has a QR code id, so every later non-null check
     * means read-only mode.
     */
    private SortCartModel readOnlyData;// 只读模式数据

    @ViewInject(R.id.lay_save)
    private View laySave;
    /**
     * Null until the first successful load; the share case of onClick does nothing while it is
     * null.
     */
    private CommonCardBean.CommonCardEntity data;
    /**
     * First carousel URL, or "" when the card has no images; sent to the QR screen as its image.
     */
    private String img = "";
    /**
     * Card name from the loaded entity, also sent to the QR screen.
     */
    private String cardName = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is stored in the inherited field before delegating to the base
        // onCreateView, which is given no layout argument of its own.
        mLayoutId = R.layout.fragment_make_product;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The check avoids a second registration when initView runs again, since EventBus rejects
        // registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The save bar starts hidden, and only the viewer branch of the load callback shows it.
        laySave.setVisibility(View.GONE);
        myCardWindow = new MyCardWindow(getActivity(), this);
        // The carousel is made square at screen width, so a 1080 px wide screen gives a 1080 x
        // 1080 area.
        int width = ScreenUtil.getScreenWidth(getActivity());
        ViewGroup.LayoutParams layoutParams = vfViewflow.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        vfViewflow.setLayoutParams(layoutParams);
    }

    @Override
    protected void initValue() {
        // id and save_id come from the activity's intent, so the fragment relies on the activity
        // having set these extras.
        id = getActivity().getIntent().getStringExtra("id");
        save_id=getActivity().getIntent().getStringExtra("save_id");
        readOnlyData = (SortCartModel) IntentUtil.unconvert(getActivity(), "read_only_data");
        // A read-only card overrides the intent id and hides the save and share buttons, because
        // that mode only sends the card.
        if (readOnlyData != null && !TextUtils.isEmpty(readOnlyData.getQrCodeId())) {
            id = readOnlyData.getQrCodeId();
            btnSave.setVisibility(View.GONE);
            view.findViewById(R.id.btn_share).setVisibility(View.GONE);
        }else
            readOnlyData = null;
        // The adapter has to exist before setData, because the load callback reaches loadViewFlow,
        // which calls adapterViewFlow.setDatas.
        initViewFlow();
        setData();
    }

    @Override
    protected void initEvent() {
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.tv_recommend_link).setOnClickListener(this);
    }


    /**
     * 加载header
     */
    private void initViewFlow() {
        // adatper
        adapterViewFlow = new ViewFlowAdapter(getActivity(), new ArrayList<String>(), R.layout.layout_view_flow_product_item);
        vfViewflow.setAdapter(adapterViewFlow);
    }

    /**
     * 绑定viewflow 数据
     */
    private void loadViewFlow(List<String> imgUrls) {
        // Called from the load callback with the card's image URLs; the side buffer is set to the
        // real image count, since the adapter reports a near-endless count.
        adapterViewFlow.setDatas(imgUrls);
        vfViewflow.setTimeSpan(3500);
        // The auto-flow timer is stopped and started again with the 3500 ms span on each load.
        vfViewflow.stopAutoFlowTimer();
        vfViewflow.startAutoFlowTimer(); // start auto flow
        vfViewflow.setFlowIndicator(cfiCircleflow);
        vfViewflow.setmSideBuffer(imgUrls.size()); // 实际图片张数;
        vfViewflow.setSelection(0); // 设置初始位置
        adapterViewFlow.notifyDataSetChanged();
    }

    // 下面是内部类 viewflow适配器
    class ViewFlowAdapter extends CommonAdapter<String> {
        public ViewFlowAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, new int[]{itemLayoutId});
        }

        @Override
        public void convert(ViewHolder helper, final String item) {
            helper.setImageByUrl(R.id.iv_advertisement, R.drawable.pic_photo_default_product_big, item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = getViewHolder(position, convertView, parent);
            // With an empty list nothing is bound, which also avoids a modulo by zero; the
            // recycled view is returned as it is.
            if (mDatas.size() != 0) {
                int temp = position % mDatas.size();
                convert(viewHolder, getItem(temp));
            }
            return viewHolder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            // Returns the raw position rather than the wrapped index, so ids keep growing past the
            // image count.
            return position;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qrcode:
                showQRcode();
                myCardWindow.dismiss();
                break;
            case R.id.btn_share:
                if (data == null)
                    break;
                ShareUtils.shareProduct(getBaseActivity(), id, tvName.getText().toString(),tvIntroduction.getText().toString(), data.getIcon());
                myCardWindow.dismiss();
                break;
            case R.id.btn_edit:
                // Edit and delete go ahead only when ToastUtil.isNoNetworkConnectingShow() returns
                // false; otherwise the window stays open.
                if(!ToastUtil.isNoNetworkConnectingShow()){
                    IntentUtil.intent(getActivity(), MakeProductEditActivity.class, "id", id); //编辑
                    myCardWindow.dismiss();
                }
                break;
            case R.id.btn_del:
                if(!ToastUtil.isNoNetworkConnectingShow()){
                    del();
                    myCardWindow.dismiss();
                }
                break;
            case R.id.btn_save:
                if(!ToastUtil.isNoNetworkConnectingShow())
                    saveDetails(id);
                break;
            case R.id.tv_recommend_link:
                // The visible link text is opened as a URL just as it stands.
                IntentUtil.intentUrl(getActivity(), tvRecommendLink.getText().toString());
                break;

            default:
                break;
        }
    }
    /**
     * Posts a save request for the given data id with fixed codes for sort, position and data
     * type. Only retcode 1 gives feedback: it shows the server message, posts SORT_SAVE_LIST so
     * collection lists refresh, and closes the screen. Any other retcode is ignored without a
     * message.
     */
    public void saveDetails(String data_id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharedUtil.getUserId());
        params.put("data_id", data_id);// 数据id
        params.put("nav_id", NavUtils.getNavId("3"));// 分类
        params.put("sort", "2"); // 类型 , 收藏2
        params.put("position", "2");// type 1同行收藏2个人收藏 3 小秘书
        params.put("data_type", "1");// 收藏名片类型 1普通模板名片,2联系人名片,3公司名片,4产品名片,5员工名片,6社交名片,7专利名片

        GsonHttpUtil.addPost("http://www.app-backend.example/api.php?c=Api&a=save", params, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean result) {
                if (result.getRetcode() == 1) {
                    ToastUtil.show(result.getRetmsg());
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                    getActivity().onBackPressed();
                }
            }
        });
    }
    private void setData() {
        // Builds the loader with id and save_id. Its success callback writes every view and the
        // mode-dependent title button, and its error callback closes the activity.
        aGetMakeCompany = new AGetMakeProduct(getBaseActivity(), id, save_id) {
            @Override
            public void getMakeCompany(String icon, String title, String introduction, String web, List<String> imgUrls, String trends, List<NewsModel> trendsList,
                                       boolean canEdit, List<CommonCardBean.LinkmanCardListEntity> linkman_card_list, CommonCardBean.CommonCardEntity commonCardEntity) {
                tvName.setText(title);
                tvIntroduction.setText(introduction);
                tvRecommendLink.setText(web);
                tvDynamic.setText(trends);
                // data has to be set here before the share and QR paths can use it; cardName is
                // read from it right away.
                data = commonCardEntity;
                cardName = data.getName();
                MakeProductFragment.this.imgUrls = imgUrls;
                // img is replaced only when the list has an entry, so an empty or null list keeps
                // the earlier value.
                if(imgUrls!=null&&imgUrls.size()>0)
                    img = imgUrls.get(0);
                loadViewFlow(imgUrls);

                // 只读模式,隐藏下拉菜单和二维码
                if (readOnlyData != null) {
                    laySave.setVisibility(View.GONE);
                    getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                            // In read-only mode the title button posts IM_SELECT_CARD_SEND, sends
                            // the card as an IM message, and goes back.
                            EaseCommonUtils.sendCardMessage(readOnlyData);// 发送IM消息
                            getActivity().onBackPressed();
                        }
                    });
                } else if (canEdit) {
                    laySave.setVisibility(View.GONE);
                    // 下拉菜单
                    getBaseActivity().setRightBtnIco(R.drawable.icon_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myCardWindow.showAtLocation(getBaseActivity().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });

                } else {
                    laySave.setVisibility(View.VISIBLE);
                    // 二维码
                    if (getBaseActivity() != null)
                        getBaseActivity().setRightBtnIco(R.drawable.btn_code).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showQRcode();
                            }
                        });
                }

                // The related contact list is filled only when the server returns entries, so an
                // empty result leaves any earlier adapter in place.
                if (linkman_card_list != null && linkman_card_list.size() > 0) {
                    CommonAdapter<CommonCardBean.LinkmanCardListEntity> adapter = new CommonAdapter<CommonCardBean.LinkmanCardListEntity>(getActivity(), linkman_card_list, new int[]{R.layout.layout_cart_item}) {
                        @Override
                        public void convert(ViewHolder helper, CommonCardBean.LinkmanCardListEntity item) {
                            helper.setImageByUrl(R.id.iv_make1_img, item.getHead_img());
                            helper.setText(R.id.tv_make1_name, item.getNickname());
                            helper.setText(R.id.tv_make1_content, item.getMobile());
                        }
                    };
                    gvRelation.setAdapter(adapter);
                }
                // A saved flag that is empty or "0" keeps the save button enabled, and any other
                // value, for example "1", disables it.
                if(!TextUtils.isEmpty(commonCardEntity.getSaved())&&!"0".equals(commonCardEntity.getSaved()))
                    btnSave.setEnabled(false);
                else
                    btnSave.setEnabled(true);
            }
            @Override
            public void onError(String error) {
                // A load error is shown as the product-deleted message after closing the activity.
                getActivity().finish();
                ToastUtil.show(getAsstString(R.string.t_product_qr_del));
            }
        };
        // Without an id nothing is loaded and the views keep their layout defaults.
        if (!TextUtils.isEmpty(id))
            aGetMakeCompany.loadData();
    }

    /**
     * Deletes the card with type 1. On retcode 1 it closes the screen and then posts a COMPANY
     * refresh; any other retcode shows the server message.
     */
    private void del() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", SharedUtil.getUserId());
        params.put("type", "1");//删除的类型 type==1删除名片
        GsonHttpUtil.addPost("http://www.app-backend.example/api.php?c=Api&a=delCard", params, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getRetcode() == 1) {
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.COMPANY));
                } else {
                    ToastUtil.show(result.getRetmsg());
                }
            }
        });
    }

    /**
     * 显示二维码
     */
    private void showQRcode() {
        // Opens the product QR screen with the current id, cardName, first image, product label
        // text, and the icon and type of the loaded entity.
        QRDecodeUtils.intentQRcodeOther(getActivity(), QRDecodeUtils.QRcodeType.PRODUCT, id, cardName, img, getAsstString(R.string.text_product), data.getIcon(), data.getType());
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case PRODUCT:
                setData();
            break;
        }
    }
}
