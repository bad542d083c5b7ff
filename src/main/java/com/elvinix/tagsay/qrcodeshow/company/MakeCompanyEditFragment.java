/*
 * Creates or edits a company card: it fills the form from the server when the launching intent
 * carries an id, and on save runs a chain of uploads that ends in a form post. Pressing save
 * checks the network and the name, shows the loading dialog, disables the save text and, 200 ms
 * later, starts the icon upload. The icon selector's callback records iconPath and starts the
 * showcase image upload, whose callback calls save(). makeLinks holds the dynamic entries shared
 * by the list adapter, the add and edit dialogs and getJsonString. Activity results are passed to
 * both selectors.
 */
package com.elvinix.tagsay.qrcodeshow.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageSelectorUtil;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.dialog.CompanyDynamicDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：新增或编辑 公司名片
 */
public class MakeCompanyEditFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_icon)
    private ImageView ivIcon;
    @ViewInject(R.id.et_name)
    private ClearEditText etName;
    @ViewInject(R.id.et_introduction)
    private ClearEditText etIntroduction;
    @ViewInject(R.id.et_recommend_link)
    private ClearEditText etRecommendLink;
    @ViewInject(R.id.gv_imgs)
    private GridView gvImgs;

    @ViewInject(R.id.lv_dynamic)
    private ListView lvDynamic;
    @ViewInject(R.id.btn_del)
    private Button btnDel;
    @ViewInject(R.id.lay_del)
    private LinearLayout layDel;
    @ViewInject(R.id.gv_relation)
    private GridView gvRelation;
    @ViewInject(R.id.tv_add_user_card)
    private TextView tvAddUserCard;
    @ViewInject(R.id.iv_make1_img)
    private CustomShapeImageView ivMake1Img;
    @ViewInject(R.id.tv_make1_name)
    private TextView tvMake1Name;
    @ViewInject(R.id.tv_make1_content)
    private TextView tvMake1Content;

    /**
     * Showcase image grid selector, limited to 6 images; its completion runnable calls save(),
     * making it the last step of the save chain.
     */
    private ImageSelectorUtil imageSelectorUtilImgs;
    private CommonAdapter<NewsModel> adapter;
    /**
     * Backing list for the dynamic adapter; setData replaces its contents, the edit dialog changes
     * entries in place and getJsonString serializes it for the save request.
     */
    List<NewsModel> makeLinks = new ArrayList<>();
    /**
     * Card id from the launching intent; when it is empty setData loads nothing, and save sends it
     * as the "id" value unchanged.
     */
    private String id;
    private IconSelectorUtil iconSelectorUtilImgs;

    /**
     * Icon URL sent as "icon" on save: setData sets it from the loaded card, and the icon
     * selector's callback overwrites it before the image upload starts.
     */
    private String iconPath;

    @ViewInject(R.id.lay_dynamic)
    private LinearLayout layDynamic;
    @ViewInject(R.id.lay_nodata)
    private LinearLayout layNodata;

    private AGetMakeCompany aGetMakeCompany;
    /**
     * Personal card picked in SelectUserMakeDialog; while it is null, save leaves out
     * linkman_card_ids.
     */
    CardListBean.CommonCardEntity commonCardEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_make_company_edit;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The linked-card preview stays hidden until a card is picked in onClick.
        layNodata.setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {
        id = getActivity().getIntent().getStringExtra("id");
        // The callback sets iconPath before it calls uploadImgs, so save, which runs after the
        // image upload, reads the new icon path.
        iconSelectorUtilImgs = new IconSelectorUtil(getBaseActivity(), this, ivIcon, new Runnable() {
            @Override
            public void run() {
                iconPath = iconSelectorUtilImgs.getIconPath();
                imageSelectorUtilImgs.uploadImgs();
            }
        });
        imageSelectorUtilImgs = new ImageSelectorUtil(getActivity(), this, gvImgs, new Runnable() {
            @Override
            public void run() {
                save();
            }
        }, 6);
        imageSelectorUtilImgs.setMinSiez(0);
        imageSelectorUtilImgs.initSelectPic();


        // Each row shows a title and a link; tapping a row opens the dynamic dialog filled with
        // that entry so it can be edited.
        adapter = new CommonAdapter<NewsModel>(getActivity(), makeLinks, new int[]{R.layout.layout_make_link_item}) {


            @Override
            public void convert(final ViewHolder helper, final NewsModel item) {
                helper.setText(R.id.tv_name, item.getNewsTitle());
                helper.setText(R.id.tv_link, item.getNewsUrl());
                helper.setConvertOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //修改

                        CompanyDynamicDialog companyDynamicDialog = new CompanyDynamicDialog(item.getNewsTitle(), item.getNewsUrl());
                        companyDynamicDialog.setOnClickListener(new CompanyDynamicDialog.OnClickListener() {

                            @Override
                            public void onClick(CompanyDynamicDialog dialog, String title, String url) {
                                // The position is read when the dialog returns, so the edit goes
                                // to the row this holder shows at that moment.
                                makeLinks.get(helper.getPosition()).setNewsTitle(title).setNewsUrl(url);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        companyDynamicDialog.show(getFragmentManager(), null);

                    }
                });
            }
        };
        lvDynamic.setAdapter(adapter);

        getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks come before any UI change, so an early return leaves the save text
                // enabled and no loading dialog showing.
                if (ToastUtil.isNoNetworkConnectingShow()) {
                    return;
                }
                if (StringUtil.getStringORNull(etName) == null) {
                    ToastUtil.show(R.string.text_qrcode_company_not_name);
                    return;
                }
                LoadingDialog.getInstance().showDialog();
                // Disabled so save cannot start twice; only the failure paths in save enable it
                // again, because success leaves the screen.
                getBaseActivity().getTvRight().setEnabled(false);
                // The upload chain starts 200 ms later through the grid's message queue, after the
                // loading dialog has been asked to show.
                gvImgs.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconSelectorUtilImgs.uploadImgs();
                    }
                }, 200);
            }
        });
        setData();
    }

    @Override
    protected void initEvent() {
        ivIcon.setOnClickListener(this);
        tvAddUserCard.setOnClickListener(this);
        // The delete button and the dynamic area are looked up through the root view here, not
        // through the injected fields.
        view.findViewById(R.id.btn_del).setOnClickListener(this);
        view.findViewById(R.id.lay_dynamic).setOnClickListener(this);
        ivMake1Img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete posts the id, the user id and type "2"; on retcode 1 it goes back and posts a
            // QrcodeShowFragment refresh. No error listener is given, so a failure changes nothing
            // on this screen.
            case R.id.btn_del:
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("uid", SharedUtil.getUserId());
                map.put("type", "2");
                GsonHttpUtil.addPost("http://www.app-host.example/api.php?c=Api&a=delCard", map, new OnSuccessListener<CardListBean>() {

                    @Override
                    public void onSuccess(CardListBean bean) {
                        if (bean.getRetcode() == 1) {
                            if (getActivity() != null)
                                getActivity().onBackPressed();
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.QrcodeShowFragment));
                        }
                    }
                });
                break;
            case R.id.iv_icon:
                iconSelectorUtilImgs.setIcon();
                break;
            // The add text and the preview image open the same picker, and each pick replaces the
            // previous commonCardEntity and its preview.
            case R.id.tv_add_user_card:
            case R.id.iv_make1_img:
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
            case R.id.lay_dynamic:
                //添加
                if (adapter.getCount() < 5) {
                    CompanyDynamicDialog companyDynamicDialog = new CompanyDynamicDialog();
                    companyDynamicDialog.setOnClickListener(new CompanyDynamicDialog.OnClickListener() {

                        @Override
                        public void onClick(CompanyDynamicDialog dialog, String title, String url) {
                            addItem(title, url);
                        }
                    });
                    companyDynamicDialog.show(getFragmentManager(), null);
                }
                break;
        }
    }

    private void setData() {
        // Loader callback that fills the form; the icon comes from the entity and the text fields
        // from the separate arguments.
        aGetMakeCompany = new AGetMakeCompany(getBaseActivity(), id, null) {

            @Override
            public void getMakeCompany(String name, String intro, String url, List<String> imgs, String content, List<NewsModel> contents, boolean isMy, List<CommonCardBean.LinkmanCardListEntity> linkman_card_list, CommonCardBean.CommonCardEntity entity) {

                // The stored icon is turned into a display URL and kept in iconPath, so saving
                // without picking a new icon sends this value back.
                iconPath = ViewHolder.getImageUrl(entity.getIcon());
                ImageLoader.getInstance().displayImage(iconPath, ivIcon, ImageOption.createOption(SystemConst.LOADING_IMG, SystemConst.EMPTY_IMG, SystemConst.FAILED_IMG, true, true, true));

                etName.setText(name);
                etIntroduction.setText(intro);
                etRecommendLink.setText(url);

                imageSelectorUtilImgs.setImageStringUrlList(imgs);
                // Clearing before addAll replaces the entries; without it, reloading would add
                // duplicates after the existing rows.
                makeLinks.clear();
                makeLinks.addAll(contents);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String errorMsg) {

            }
        };
        // Only an existing card, one with a non-empty id, is fetched; a new card starts with an
        // empty form.
        if (!TextUtils.isEmpty(id)) {
            aGetMakeCompany.loadData();
        }
    }

    public void addItem(String key, String value) {
        // Appends a new entry and refreshes the list; the five-entry limit is checked by the
        // caller, not here.
        adapter.getDatas().add(new NewsModel(key, value));
        adapter.notifyDataSetChanged();
    }

    //保存 新增或修改
    private void save() {
        // Text fields go through getStringORNull, so a blank name, intro or link is put into the
        // map as null.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("icon", iconPath); //icon
        map.put("uid", SharedUtil.getUserId());
        map.put("type", "2");

        map.put("imgs", imageSelectorUtilImgs.getImgs()); //展示图
        map.put("name", StringUtil.getStringORNull(etName)); //公司/组织
        map.put("intro", StringUtil.getStringORNull(etIntroduction)); //一句话介绍
        // Null when there are no dynamic entries; otherwise a JSON array string.
        map.put("content", getJsonString()); //最新动态
        if (commonCardEntity!=null){
            map.put("linkman_card_ids",commonCardEntity.getId());
        }
        map.put("url", StringUtil.getStringORNull(etRecommendLink)); //推荐链接
        GsonHttpUtil.addPost("http://www.app-host.example/api.php?c=Api&a=setCommonCard", map, new OnSuccessListener<CardListBean>() {

            @Override
            public void onSuccess(CardListBean bean) {
                // The loading dialog is dismissed before retcode is checked, so it closes on both
                // success and rejection.
                LoadingDialog.getInstance().dismissDialog();
                if (bean.getRetcode() == 1) {
                    // On retcode 1 both branches go back, for a new card and for an edited card
                    // alike, and a COMPANY refresh is posted.
                    if (getActivity() != null && TextUtils.isEmpty(id)) {
                        getActivity().onBackPressed();
                    } else if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.COMPANY));
                } else if (getBaseActivity() != null) {
                    // A rejected save turns the save text back on so the user can retry, since the
                    // loading dialog is already gone.
                    getBaseActivity().getTvRight().setEnabled(true);
                }

            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // A network error also dismisses the loading dialog and turns the save text back
                // on.
                super.onError(error);
                LoadingDialog.getInstance().dismissDialog();
                if (getBaseActivity() != null)
                    getBaseActivity().getTvRight().setEnabled(true);
            }
        });
    }

    /**
     * Each entry becomes an object with newsTitle and newsUrl; for example one entry with title
     * "A" and url "u" gives [{"newsTitle":"A","newsUrl":"u"}].
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NewsModel item : makeLinks) {
                JSONObject jo = new JSONObject();
                jo.put("newsTitle", item.getNewsTitle());
                jo.put("newsUrl", item.getNewsUrl());
                jsonArray.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list returns null rather than "[]", so the request carries no dynamic content.
        return jsonArray.length() == 0 ? null : jsonArray.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both selectors, the icon selector first, whatever the request code.
        iconSelectorUtilImgs.result(requestCode, resultCode, data);
        imageSelectorUtilImgs.result(requestCode, resultCode, data);
    }
}
