/*
 * Edits or creates a product card. The card id arrives as the "id" intent extra; when it is
 * present, AGetMakeProduct fills the form from the cache and the server. Saving runs as a chain:
 * the header save button uploads the icon, the icon callback uploads the gallery images, and the
 * image callback posts the form in save(), so the three steps run in that order. A delete button
 * sends its own request, and a dialog links a contact card by updating the form directly.
 */
package com.elvinix.tagsay.qrcodeshow.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageSelectorUtil;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.dialog.SelectUserMakeDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.model.NewsModel;
import com.elvinix.tagsay.utils.image.ImageOption;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MakeProductEditFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.btn_del)
    private Button btnDel;

    @ViewInject(R.id.lay_del)
    private LinearLayout layDel;

    @ViewInject(R.id.iv_icon)
    private ImageView ivIcon;

    @ViewInject(R.id.et_name)
    private ClearEditText etName;

    @ViewInject(R.id.et_introduction)
    private ClearEditText etIntroduction;

    @ViewInject(R.id.gv_imgs)
    private GridView gvImgs;

    @ViewInject(R.id.et_data)
    private ClearEditText etData;

    @ViewInject(R.id.gv_relation)
    private GridView gvRelation;

    @ViewInject(R.id.et_recommend_link)
    private ClearEditText etRecommendLink;
    //新动态--------------------------------------------------------------
    @ViewInject(R.id.lay_nodata)
    private LinearLayout layNodata;

    @ViewInject(R.id.lay_dynamic)
    private LinearLayout layDynamic;

    /**
     * These three views show the linked contact card's head image, nickname and position once one
     * is picked in the dialog.
     */
    @ViewInject(R.id.iv_make1_img)
    private CustomShapeImageView ivMake1Img;

    @ViewInject(R.id.tv_make1_name)
    private TextView tvMake1Name;

    @ViewInject(R.id.tv_make1_content)
    private TextView tvMake1Content;

    @ViewInject(R.id.tv_add_user_card)
    private TextView tvAddUserCard;
    //--------------------------------------------------------------------

    private ImageSelectorUtil imageSelectorUtilImgs; //图片选择

    private IconSelectorUtil iconSelectorUtilImgs; //头像选择

    /**
     * Sent as "icon" on save; it is set from the loaded card's icon URL and replaced by the
     * selector's path once the icon upload finishes.
     */
    private String iconPath;

    /**
     * Card id from the intent; when it is empty or null nothing is loaded, and save sends it as
     * given.
     */
    private String id;
    /**
     * Contact card chosen in the dialog; it is null until one is picked, and only then does save
     * send linkman_card_ids.
     */
    private CardListBean.CommonCardEntity commonCardEntity;
    private AGetMakeProduct aGetMakeCompany;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_make_product_edit;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The linked-card block stays hidden until a card is selected in the dialog.
        layNodata.setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {
        id = getActivity().getIntent().getStringExtra("id");

        //头像修改
        iconSelectorUtilImgs = new IconSelectorUtil(getBaseActivity(), this, ivIcon, new Runnable() {
            @Override
            public void run() {
                // Second step of the save chain: keep the uploaded icon's path, then start the
                // gallery upload, whose callback calls save().
                iconPath = iconSelectorUtilImgs.getIconPath();
                imageSelectorUtilImgs.uploadImgs(); //执行图片上传
            }
        });

        // The gallery selector is bound to gvImgs; its completion callback is the last step of the
        // chain and posts the form.
        imageSelectorUtilImgs = new ImageSelectorUtil(getActivity(), this, gvImgs, new Runnable() {
            @Override
            public void run() {
                save();
            }
        }, 6);
        imageSelectorUtilImgs.initSelectPic();
        imageSelectorUtilImgs.setMinSiez(0);
        // The save chain starts only when a network is reported and the name is filled; the name
        // is the one required field.
        getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToastUtil.isNoNetworkConnectingShow()) {

                    if (StringUtil.getStringORNull(etName) == null) {
                        ToastUtil.show(R.string.text_qrcode_product_not_name);
                    } else {
                        // The spinner shows and the button is disabled so a second tap cannot
                        // start another chain; save() re-enables it on success or on failure.
                        LoadingDialog.getInstance().showDialog();
                        getBaseActivity().getTvRight().setEnabled(false);
                        // The icon upload starts 200 ms later, posted through the grid view,
                        // rather than inside the click handler.
                        gvImgs.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iconSelectorUtilImgs.uploadImgs();
                            }
                        }, 200);
                    }
                }
            }
        });

        // Loading comes only after both selectors exist, because the load callback fills
        // imageSelectorUtilImgs and the local read delivers its data during loadData.
        setData();
    }

    @Override
    protected void initEvent() {
        view.findViewById(R.id.btn_del).setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        tvAddUserCard.setOnClickListener(this);
        ivMake1Img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                // Deletion sends the card id with the user id and type "1"; on retcode 1 the
                // screen closes if it is still attached, and a QrcodeShowFragment RefreshEvent is
                // posted.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("uid", SharedUtil.getUserId());
                map.put("type", "1");
                GsonHttpUtil.addPost("http://www.cardapp.example/api.php?c=Api&a=delCard", map, new OnSuccessListener<CardListBean>() {
                    @Override
                    public void onSuccess(CardListBean result) {
                        if (result.getRetcode() == 1) {
                            // getActivity() can be null when the reply arrives after the fragment
                            // has left its activity.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }

                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.QrcodeShowFragment));
                        }
                    }
                });
                break;
            case R.id.iv_icon:
                iconSelectorUtilImgs.setIcon();
                break;
            case R.id.tv_add_user_card:
            case R.id.iv_make1_img:
                // Both the add text and the linked card's image open the picker; a choice replaces
                // any earlier one and fills the three linked-card views.
                SelectUserMakeDialog selectUserMakeDialog = new SelectUserMakeDialog();
                selectUserMakeDialog.setOnItemClickListener(new SelectUserMakeDialog.OnItemClickListener() {
                    @Override
                    public void onClick(SelectUserMakeDialog dialog, CardListBean.CommonCardEntity item) {
                        commonCardEntity = item;
                        ImageUtil.setImageByUrl(ivMake1Img, item.getHead_img());
                        tvMake1Name.setText(item.getNickname());
                        tvMake1Content.setText(item.getPosition());

                        layNodata.setVisibility(View.VISIBLE);
                    }
                });
                selectUserMakeDialog.show(getFragmentManager(), null);
                break;
        }
    }

    //设置页面数据
    private void setData() {
        aGetMakeCompany = new AGetMakeProduct(getBaseActivity(), id, null) {
            @Override
            public void getMakeCompany(String icon, String name, String intro, String url, List<String> imgs,
                                       String content, List<NewsModel> contents, boolean isMy,
                                       List<CommonCardBean.LinkmanCardListEntity> linkman_card_list,
                                       CommonCardBean.CommonCardEntity commonCardEntity) {
                // The card's icon is resolved to a full URL through ViewHolder.getImageUrl and
                // kept in iconPath before it is displayed.
                iconPath = ViewHolder.getImageUrl(icon);
                ImageLoader.getInstance().displayImage(iconPath, ivIcon, ImageOption.createOption(SystemConst.LOADING_IMG,
                        SystemConst.EMPTY_IMG, SystemConst.FAILED_IMG, true, true, true));
                etName.setText(name);
                etIntroduction.setText(intro);
                etRecommendLink.setText(url);
                etData.setText(content);
                // Existing image names go to the gallery selector, which is also where save reads
                // the "imgs" value.
                imageSelectorUtilImgs.setImageStringUrlList(imgs); //设置
            }

            @Override
            public void onError(String err) {

            }
        };

        // New cards (empty id) skip loading; AGetMakeProduct gets a null saveId, so the id is
        // looked up as a Product and then as a ProductDetail.
        if (!TextUtils.isEmpty(id)) {
            aGetMakeCompany.loadData();
        }
    }


    private void save() {
        Map<String, String> map = new HashMap<String, String>();
        // The map mirrors the loaded card: the id, the icon path, the user id, type "1" as in the
        // delete request, the gallery list from the selector and the four text fields.
        map.put("id", id);
        map.put("icon", iconPath);
        map.put("uid", SharedUtil.getUserId());
        map.put("type", "1");
        map.put("imgs", imageSelectorUtilImgs.getImgs());
        map.put("name", StringUtil.getStringORNull(etName));
        map.put("intro", StringUtil.getStringORNull(etIntroduction));
        map.put("content", StringUtil.getStringORNull(etData));
        if (commonCardEntity != null) {
            map.put("linkman_card_ids", commonCardEntity.getId());
        }
        map.put("url", StringUtil.getStringORNull(etRecommendLink));
        GsonHttpUtil.addPost("http://www.cardapp.example/api.php?c=Api&a=setCommonCard", map, new OnSuccessListener<CardListBean>() {
            @Override
            public void onSuccess(CardListBean result) {
                // The spinner closes on any reply; only retcode 1 closes the screen and posts a
                // PRODUCT RefreshEvent.
                LoadingDialog.getInstance().dismissDialog();
                if (result.getRetcode() == 1) {
                    if (getActivity() != null && TextUtils.isEmpty(id)) {
                        getActivity().onBackPressed();
                    } else if (getActivity() != null) {
                        getActivity().onBackPressed();

                    }

                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PRODUCT));
                }
                // The save button is re-enabled both on a reply and on a network error, guarded
                // against a missing activity.
                if (getBaseActivity() != null)
                    getBaseActivity().getTvRight().setEnabled(true);
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                super.onError(error);
                LoadingDialog.getInstance().dismissDialog();
                if (getBaseActivity() != null)
                    getBaseActivity().getTvRight().setEnabled(true);
            }
        });
    }


    /**
     * 页面上的回调处理
     *
     * @param requestCode 调用页面
     * @param resultCode  返回的结果
     * @param data        结果数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is handed to both selectors, icon first, since either one may have started
        // the request.
        super.onActivityResult(requestCode, resultCode, data);
        //图片修改
        iconSelectorUtilImgs.result(requestCode, resultCode, data);
        imageSelectorUtilImgs.result(requestCode, resultCode, data);
    }
}
