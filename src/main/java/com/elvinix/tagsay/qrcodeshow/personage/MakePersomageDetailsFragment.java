/*
 * Shows one person's card. It loads the card for an id taken from the launching intent, or from a
 * read-only card passed in, and builds one display model per filled-in field. A background thread
 * adds those models' rows to a vertical layout, and a data-injecting adapter then fills them.
 * perMap links each field name to its model and that model's ViewHolder: initList creates the
 * entries, and the adapter looks them up by field name when it injects values. onClick handles the
 * friend button and the other action ids, and a PERSONAGE refresh event reloads the card unless
 * this fragment deleted it.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseImUtils;
import com.elvinix.CinemaMode.BaseDataInjectAdapter;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.ui.make.personage.AGetMakePersomage;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.data.bean.MakePersomageBean;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.ui.contacts.ContactMycardListActivity;
import com.elvinix.tagsay.dialog.MyCardWindow;
import com.elvinix.tagsay.dialog.UserCardWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.qrcodeshow.model.ICommonItemModel;
import com.elvinix.tagsay.utils.ASearchViewTools;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MakePersomageDetailsFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.lay_persomage)
    private LinearLayout layPersomage;
    @ViewInject(R.id.lay_bar)
    private LinearLayout layBar;
    @ViewInject(R.id.btn_friend)
    private Button btnFriend;

    /**
     * Card id sent to the loader. It comes from the "id" intent extra, or from the read-only
     * card's QR code id when one is supplied.
     */
    private String id;
    /**
     * Last card delivered by the loader. It stays null until the first onShow, and the onClick
     * branches, saveCard, del and showQRcode all read it.
     */
    private ContactEntity data;
    private AGetMakePersomage getMakePersomage;
    private UserEntity loginEntity;

    /**
     * Maps each displayed field name, or TOP for the header, to its model. initList replaces it on
     * every load, and the adapter's getModel and isContains read it.
     */
    private Map<String, PersomageModel> perMap;
    /**
     * One model list per displayed group, in FIELD_LISTS order, with the header group always
     * first.
     */
    private ArrayList<ArrayList<PersomageModel>> pArrayLists;

    /**
     * Comma-separated field names from the card. When it is empty, isContains shows every field
     * that has a model.
     */
    private String openFields;

    private BaseDataInjectAdapter dataInjectAdapter;
    /**
     * Non-null only when a passed card carries a non-empty QR code id; in that case the action bar
     * stays hidden and the right button sends the card.
     */
    private SortCartModel readOnlyData;

    /**
     * perMap key for the header model, which has no field name of its own.
     */
    private final String TOP = "top";

    private MyCardWindow myCardWindow;
    private UserCardWindow userCardWindow;
    /**
     * Set once a delete succeeds, so the PERSONAGE event that del posts does not make this
     * fragment reload a card that no longer exists.
     */
    private boolean isDel = false;
    /**
     * This counts initList calls, so a rendering thread from an earlier load stops adding views.
     */
    private volatile int renderGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen through mLayoutId before the base class's onCreateView runs.
        mLayoutId = R.layout.fragment_qrcode_persomage_details;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        id = getActivity().getIntent().getStringExtra("id");

        readOnlyData = (SortCartModel) IntentUtil.unconvert(getActivity(), "read_only_data");

        // A read-only card without a QR code id is treated as absent, so every later readOnlyData
        // check sees null and the normal card behaviour applies.
        if(readOnlyData != null && !TextUtils.isEmpty(readOnlyData.getQrCodeId())){
            id = readOnlyData.getQrCodeId();
            layBar.setVisibility(View.GONE);
        }else{
            readOnlyData = null;
        }
        // The bar starts hidden and is shown only later in onShow, once the card's owner and
        // friend state are known.
        layBar.setVisibility(View.GONE);
        userCardWindow = new UserCardWindow(getActivity(), MakePersomageDetailsFragment.this);
        myCardWindow = new MyCardWindow(getActivity(), MakePersomageDetailsFragment.this);

        // Pairs each field key with the display name at the same position, for example "mobile"
        // with "号码1". The length checks skip keys without a name. The map is static, so every
        // instance writes the same pairs into it.
        for (int i = 0; i < FIELD_LISTS.length; i++) {
            String[] strList = FIELD_LISTS[i];
            for (int j = 0; j < strList.length; j++) {
                if (NAME_LISTS.length > i && NAME_LISTS[i].length > j) {
                    nameMap.put(strList[j], NAME_LISTS[i][j]);
                }
            }
        }

        // With no id, neither the loader nor the adapter is created, and nothing is rendered.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("找不到该名片");
        } else {
            getMakePersomage = new AGetMakePersomage() {
                @Override
                public void onShow(MakePersomageBean bean) {
                    data = bean.getData();
                    // The sex value is converted before rendering, so the adapter injects the
                    // converted value.
                    data.setSex(UserUtils.toSex(data.getSex()));
                    openFields = data.getOpen_fields();

                    // Read-only and own cards never show the bar, and neither does an intent with
                    // a non-empty "showbutton" extra. Otherwise an is_friend of "1" gives a
                    // send-message button. An empty or "0" is_friend gives an add-friend button,
                    // and the save option appears in the popup only if the card is not already
                    // saved.
                    if(readOnlyData != null || SharedUtil.isCompareUId(data.getUid())){
                        layBar.setVisibility(View.GONE);
                    }else{
                        if(getActivity().getIntent() != null && !StringUtil.isEmptyOrNull(getActivity().getIntent().getStringExtra("showbutton"))) {
                            layBar.setVisibility(View.GONE);
                        } else{
                            layBar.setVisibility(View.VISIBLE);
                            if(TextUtils.isEmpty(data.getIs_friend()) || ("0").equals(data.getIs_friend())){
                                btnFriend.setText(R.string.text_addfriend_btn);
                                if(TextUtils.isEmpty(data.getSaved()) || ("0").equals(data.getSaved())){
                                    userCardWindow.setLaySave(View.VISIBLE);
                                }else{
                                    userCardWindow.setLaySave(View.GONE);
                                }
                            }else{
                                btnFriend.setText(R.string.t_send_msg);
                            }
                        }
                    }
                    // Rows are rebuilt for the new data before the right title button is set from
                    // the same card.
                    initList(data);

                    setRightBtn(data);
                }

                @Override
                public void onError(String errorMsg) {
                    // The activity is finished and the toast shown only while the activity is
                    // still alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                        ToastUtil.show(getAsstString(R.string.t_person_qr_del));
                    }
                }
            };

            dataInjectAdapter = new BaseDataInjectAdapter() {
                @Override
                public void setItemData(final ICommonItemModel commonItemModel, final String fieldName, final String value) {
                    //为每个单项设置数据
                    int type = commonItemModel.getType();
                    // Type 0 is the header, types 1 and 2 are text rows, and type 4 is the hobby
                    // grid; other types get no data.
                    switch (type) {
                        case 0:
                            // The header reads straight from the data field and ignores fieldName
                            // and value, which is why initList can call it with nulls.
                            if (data != null) {
                                LogUtil.i("aaa", "getViewHolder(): " +
                                        commonItemModel.getViewHolder());
                                commonItemModel.getViewHolder()
                                        .setImageByUrl(R.id.iv_img, data.getHead_img());
                                commonItemModel.getViewHolder()
                                        .setText(R.id.tv_nickname, data.getNickname());
                                commonItemModel.getViewHolder()
                                        .setText(R.id.tv_signatures, data.getSignature());
                            }
                            break;
                        case 1:
                        case 2:
                            commonItemModel.getViewHolder().setText(R.id.tv_content, value);
                            commonItemModel.getViewHolder().setConvertOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a row dials when its field is in mobiles and opens a
                                    // browser when it is in webs, provided the value is non-empty.
                                    // For example, the "website" row opens its URL, while a "qq"
                                    // row does nothing.
                                    for (int i = 0; i < mobiles.length; i++) {
                                        if (mobiles[i].equals(fieldName) && ! TextUtils.isEmpty(value)) {
                                            IntentUtil.dialIntent(getActivity(), value);
                                            return;
                                        }
                                    }
                                    for (int i = 0; i < webs.length; i++) {
                                        if (webs[i].equals(fieldName) && ! TextUtils.isEmpty(value)) {
                                            IntentUtil.intentUrl(getActivity(), value);
                                            return;
                                        }
                                    }
                                }
                            });

                            break;
                        case 4:
                            // The hobby value is a comma-separated string; each piece becomes one
                            // grid cell through HobbyAdapter.
                            GridView gridView = commonItemModel.getViewHolder().getView(R.id.gv_my_hobby);
                            HobbyAdapter adapter = new HobbyAdapter(getActivity());
                            adapter.setHobbyStr(value.split(","));
                            gridView.setAdapter(adapter);
                            break;
                    }
                }

                @Override
                public boolean isContains(String fieldName, Object entity) {
                    boolean contains;
                    // For a UserEntity with a non-empty openFields, a field is shown only if it
                    // has a model and is listed. For example, with openFields "mobile,email" and
                    // models for mobile and qq, mobile is shown and qq is not. In every other
                    // case, having a model is enough.
                    if (entity != null && entity instanceof UserEntity) {
                        if (TextUtils.isEmpty(openFields)) {
                            contains = perMap.containsKey(fieldName);
                        } else {
                            contains = false;
                            if (perMap.containsKey(fieldName)) {
                                String[] fields = openFields.split(",");

                                for (int i = 0; i < fields.length && contains == false; i++) {
                                    if (fieldName.equals(fields[i])) {
                                        contains = true;
                                        return true;
                                    }
                                }
                            }
                        }
                    } else {
                        contains = perMap.containsKey(fieldName);
                    }
                    return contains;
                }

                @Override
                public ICommonItemModel getModel(String fieldName) {
                    // Returns null for a field that initList did not give a row, for example an
                    // empty field.
                    return perMap.get(fieldName);
                }
            };
            // Starts the load; onShow or onError runs later, when the result arrives.
            getMakePersomage.post(id);
        }
    }

    private void setRightBtn(ContactEntity data){
        if(getBaseActivity() != null){
            // isMy stays false when no user id is stored, so a logged-out viewer always gets the
            // other-user button.
            boolean isMy = false;
            String userId = SharedUtil.getUserId();
            if(! TextUtils.isEmpty(userId)) {
                if (userId.equals(data.getUid())) {
                    isMy = true;
                } else {
                    isMy = false;
                }
            }
            // A read-only card takes priority over ownership: it always gets the send button.
            if(readOnlyData != null){
                getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("qqq", "new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND)");
                        // The selection event is posted before the card message is sent and the
                        // screen is left.
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                        EaseCommonUtils.sendCardMessage(readOnlyData);
                        getActivity().onBackPressed();
                    }
                });
            }else{
                if(isMy){
                    getBaseActivity().setRightBtnIco(R.drawable.icon_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myCardWindow.showAtLocation(getBaseActivity().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                } else {
                    getBaseActivity().setRightBtnIco(R.drawable.btn_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userCardWindow.showAtLocation(getBaseActivity().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initValue() {
        // Re-reads the "id" extra from the intent, then makes every Switch in the view visible.
        id = getActivity().getIntent().getStringExtra("id");
        showEdit();
    }

    @Override
    protected void initEvent() {
        btnFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action except showing the QR code needs a login. For example, a logged-out tap on
        // btn_save opens LoginActivity instead of saving.
        if(v.getId() != R.id.btn_qrcode && !IntentUtil.isLogin()){
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else{
            switch (v.getId()){
                case R.id.btn_qrcode:
                    showQRcode();
                    break;
                case R.id.btn_share:
                    UserEntity userInfo1 = SharedUtil.getUserInfo();
                    String company = "";
                    if(! TextUtils.isEmpty(data.getCompany())){
                        company = data.getCompany();
                    }
                    ShareUtils.sharePersonage(getActivity(),id,UserUtils.getUserName(userInfo1),company,userInfo1.getHead_img());
                    break;
                case R.id.btn_edit:
                    // When this check returns true, the method returns early and any open popup
                    // stays open; otherwise it breaks out and the popups are dismissed below.
                    if(! ToastUtil.isNoNetworkConnectingShow()) {
                        IntentUtil.intent(getActivity(), MakePersomageEditActivity.class, "id", id);
                        break;
                    }
                    return;
                case R.id.btn_del:
                    if(! ToastUtil.isNoNetworkConnectingShow()) {
                        del();
                        break;
                    }
                    return;
                case R.id.btn_save:
                    saveCard();
                    break;
                case R.id.btn_friend:
                    // A non-friend opens the list of the viewer's own cards, keyed by the other
                    // user's uid; a friend opens a chat instead.
                    if(TextUtils.isEmpty(data.getIs_friend()) || ("0").equals(data.getIs_friend())){
                        IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", data.getUid());
                    }else{
                        EaseImUtils.chat(getActivity(), data.getUid(), UserUtils.getNickName(data), data.getHead_img());
                    }
                    break;
            }
            // After any handled action, both popups are closed so that none stays over the screen
            // it led to.
            if(myCardWindow != null && myCardWindow.isShowing()){
                myCardWindow.dismiss();
            }
            if(userCardWindow != null && userCardWindow.isShowing()){
                userCardWindow.dismiss();
            }
        }
    }

    private void saveCard(){
        // Saves this card to the viewer's contacts by sending the viewer's uid with the card
        // owner's uid and card id. A retcode of 1 means success: the screen is left and a COMPANY
        // refresh event is posted. Any other retcode shows the server message.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("linkman_uid", data.getUid());
        map.put("linkman_card_id", data.getId());
        GsonHttpUtil.addPost("https://www.cardapp.example/api.php?c=Api&a=addLinkmanCard", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if(bean.getRetcode() == 1){
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.COMPANY));
                }else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }


    static final String TYPE_HOBBY = "hobby";

    /**
     * Loads the stored user once and returns the cached value on later calls.
     */
    private UserEntity getUserInfo() {
        if (loginEntity == null) {
            loginEntity = SharedUtil.getUserInfo();
        }
        return loginEntity;
    }

    @NonNull
    private ArrayList<PersomageModel> getPersomageModels(int i, String[] strList) {
        ArrayList<PersomageModel> pList = new ArrayList<>();
        switch (i) {
            case 0:
                pList.add(putPersomage(new PersomageDetailsModel(0, null), i, -1));
                break;
            case 6:
                if (!TextUtils.isEmpty(id)) {
                    pList.add(putPersomage(new PersomageDetailsModel(3, null), i, -1));
                }
                break;
            case 2:
                for (int j = 0; j < strList.length; j++) {
                    LogUtil.i("qqq", "---------------" + j + ", strList[j]: " + strList[j]);
                    int type = 2;
                    pList.add(putPersomage(getPm(type, getString(NAME_LISTS,strList[j]), ""), i, j, strList[j]));
                }
                break;
            default:
                for (int j = 0; j < strList.length; j++) {
                    LogUtil.i("qqq", "---------------" + j + ", strList[j]: " + strList[j]);
                    int type = 1;
                    if (TYPE_HOBBY.equals(strList[j])) {
                        type = 4;
                    }
                    pList.add(putPersomage(getPm(type, getString(NAME_LISTS,strList[j]), ""), i, j, strList[j]));
                }
                break;
        }
        return pList;
    }

    /**
     * With j of -1, only group 0 is stored, under TOP. Otherwise the key is FIELD_LISTS[i][j],
     * which matches the model's field only when strList holds group i's full key list in order.
     */
    private PersomageModel putPersomage(PersomageModel persomageModel, int i, int j) {
        LogUtil.i("aaa", "putPersomage() called with: persomageModel = [" + persomageModel + "], i = [" + i + "], j = [" + j + "]");
        if (i < FIELD_LISTS.length) {
            if (j == -1) {
                if (i == 0) {
                    LogUtil.i("aaa", "perMap.put(top, " + persomageModel);
                    perMap.put(TOP, persomageModel);
                }
            } else if (j < FIELD_LISTS[i].length) {
                perMap.put(FIELD_LISTS[i][j], persomageModel);
                LogUtil.i("aaa", "perMap.put(" + FIELD_LISTS[i][j] + ", " + persomageModel);
            }
        }
        return persomageModel;
    }

    /**
     * Same bounds checks, but the model is stored under the given key. For example, if group 2 has
     * only email and website filled, strList is {"email","website"}; j of 0 and 1 then maps to
     * "email" and "website" here, where FIELD_LISTS[2][0] and [2][1] would give "company" and
     * "position".
     */
    private PersomageModel putPersomage(PersomageModel persomageModel, int i, int j, String key) {
        LogUtil.i("aaa", "putPersomage() called with: persomageModel = [" + persomageModel + "], i = [" + i + "], j = [" + j + "]");
        if (i < FIELD_LISTS.length) {
            if (j == -1) {
                if (i == 0) {
                    LogUtil.i("aaa", "perMap.put(top, " + persomageModel);
                    perMap.put(TOP, persomageModel);
                }
            } else if (j < FIELD_LISTS[i].length) {
                perMap.put(key, persomageModel);
                LogUtil.i("aaa", "perMap.put(" + key + ", " + persomageModel);
            }
        }
        return persomageModel;
    }

    /**
     * Inflates one row per model and puts a view_line between neighbouring rows, never after the
     * last one: three models give three rows and two lines. Each row's ViewHolder is kept in its
     * model so that later injection can reach the row.
     */
    private void addPersViews(LayoutInflater inflater, ArrayList<PersomageModel> pArrayList, ViewGroup viewGroup) {
        for (int j = 0; j < pArrayList.size(); j++) {
            PersomageModel persomageModel = pArrayList.get(j);
            View view = inflater.inflate(persomageModel.getLayoutId(), viewGroup, false);
            convert(new ViewHolder(view, -1), persomageModel);
            viewGroup.addView(view);
            if (j < pArrayList.size() - 1) {
                viewGroup.addView(inflater.inflate(R.layout.view_line, viewGroup, false));
            }

        }
    }

    /**
     * Sets the title only for text rows; header and hobby rows keep their layout's own content.
     */
    private void convert(ViewHolder helper, PersomageModel persomageModel) {
        switch (persomageModel.getType()) {
            case 1:
            case 2:
                helper.setText(R.id.tv_title, persomageModel.getTitle());
                break;
        }
        persomageModel.setViewHolder(helper);
    }

    /**
     * Display names parallel to FIELD_LISTS, group by group and position by position. Group 0 is
     * empty because the header has no named fields.
     */
    private final String[][] NAME_LISTS = {
            {}, {"账号", "号码1", "号码2", "姓名"},
            {"公司", "职位", "邮箱", "固话", "传真", "官网", "公司地址"},
            {"QQ", "微信", "微博"},
            {"性别", "年龄", "生肖", "星座", "所在地", "籍贯", "毕业院校", "专业", "特长", "才艺"}, {"兴趣爱好"}
    };

    /**
     * Entity field names per display group. The getters behind these names decide which rows
     * exist, and their order sets the row order.
     */
    private final String[][] FIELD_LISTS = {
            {}, {"account", "mobile", "mobile2", "realname"},
            {"company", "position", "email", "tel", "fax", "website", "company_address"},
            {"qq", "wechat", "microblog"},
            {"sex", "age", "zodiac", "constellation", "address", "native_place", "school", "specialty", "specialty2", "talent"}, {TYPE_HOBBY}
    };

    static private Map<String, String> nameMap = new HashMap<>();

    /**
     * Ignores strLists and looks the key up in the shared nameMap, returning null for a key with
     * no name.
     */
    private String getString(String[][] strLists, String key) {

        return nameMap.get(key);
    }

    private PersomageModel getPm(int type, String title, String hint) {
        return new PersomageDetailsModel(type, title, hint);
    }

    /**
     * Fields whose tap dials: "mobile", "mobile2", "tel" and "fax".
     */
    private String[] mobiles = {
            FIELD_LISTS[1][1],
            FIELD_LISTS[1][2],
            FIELD_LISTS[2][3],
            FIELD_LISTS[2][4]
    };

    /**
     * The field whose tap opens a URL: "website".
     */
    private String[] webs = {FIELD_LISTS[2][5]};

    private final String HINT_HEAD = "填写";


    /**
     * Searches the whole fragment view and makes every Switch visible.
     */
    private void showEdit() {
        ASearchViewTools<Switch> switchASearchViewTools = new ASearchViewTools<Switch>() {
            @Override
            public boolean matching(View v) {
                return v instanceof Switch;
            }

            @Override
            public void onFind(Switch v, int position) {
                v.setVisibility(View.VISIBLE);
            }
        };
        switchASearchViewTools.searchAll((ViewGroup) getViewRoot());
    }

    /**
     * The reverse of showEdit: every Switch in the fragment view is hidden.
     */
    private void showDetails() {
        ASearchViewTools<Switch> switchASearchViewTools = new ASearchViewTools<Switch>() {
            @Override
            public boolean matching(View v) {
                return v instanceof Switch;
            }

            @Override
            public void onFind(Switch v, int position) {
                v.setVisibility(View.GONE);
            }
        };
        switchASearchViewTools.searchAll((ViewGroup) getViewRoot());
    }
    
    private void del(){
        // Deletes this card as the current user, sending type "0". A retcode of 1 means success
        // and any other code shows the server message.
        Map<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        map.put("uid", SharedUtil.getUserId());
        map.put("type", "0");
        GsonHttpUtil.addPost("https://www.cardapp.example/api.php?c=Api&a=delCard", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if(bean.getRetcode() == 1){
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    // isDel is set before posting, so when this fragment receives its own
                    // PERSONAGE event it skips the reload.
                    isDel = true;
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PERSONAGE));
                }else{
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
    
    private void showQRcode(){
        // Uses the card name as the QR tag when it is non-empty, otherwise the fixed default.
        String tag = "私人";
        if(! TextUtils.isEmpty(data.getCard_name())){
            tag = data.getCard_name();
        }
        QRDecodeUtils.intentQRcodePersomage(getActivity(), QRDecodeUtils.QRcodeType.PERSONAGE, id, UserUtils.getNickName(data), data.getHead_img(), tag);
    }

    private void initList(final ContactEntity data) {
        // Starts every load from empty collections, so fields that are no longer filled lose their
        // models.
        perMap = new HashMap<>();
        pArrayLists = new ArrayList<>();

        // The header group is always added, even when no field is filled.
        pArrayLists.add(getPersomageModels(0, null));

        //需要显示的项目key列表
        String[] srtList;
        //过滤掉空项
        for (int i = 1; i < FIELD_LISTS.length; i++) {
            // Groups whose fields are all empty are left out entirely, so they get no divider and
            // no container.
            srtList = getNameItemList(FIELD_LISTS[i], data);
            if(srtList != null && srtList.length > 0) {
                pArrayLists.add(getPersomageModels(i, srtList));
            }
        }

        // Old rows are removed at once on the main thread; the new rows arrive later, one group at
        // a time.
        if(layPersomage.getChildCount() > 0){
            layPersomage.removeAllViews();
        }
        // Each load takes a new generation number, and any thread or posted runnable from an older
        // load sees the mismatch and adds nothing.
        final int generation = ++renderGeneration;
        // The list is copied into a local, so a later initList that replaces pArrayLists does not
        // change what this thread renders.
        final ArrayList<ArrayList<PersomageModel>> groups = pArrayLists;
        new Thread() {
            @Override
            public void run() {
                final android.app.Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    final LayoutInflater inflater = LayoutInflater.from(activity);
                    // The loop stops as soon as a newer load starts, without posting its remaining
                    // groups.
                    for (int i = 0; i < groups.size() && generation == renderGeneration; i++) {
                        final ArrayList<PersomageModel> pArrayList = groups.get(i);

                        try {
                            // Each group waits 120 ms before it is posted, so four groups appear
                            // over about half a second.
                            sleep(120);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        layPersomage.post(new Runnable() {
                            @Override
                            public void run() {
                                // The generation is checked again on the main thread, because a
                                // newer load may have started after this runnable was queued.
                                if (generation != renderGeneration) {
                                    return;
                                }
                                layPersomage.addView(inflater.inflate(R.layout.view_line_divide, layPersomage, false));

                                if (pArrayList.size() > 0) {
                                    int type = pArrayList.get(0).getType();
                                    // Field groups go inside their own child container, while the
                                    // header row goes straight into layPersomage.
                                    if (pArrayList.size() > 0 && isSecondItem(type)) {
                                        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_qrcode_persomage_child_view_group, layPersomage, false);
                                        layPersomage.addView(viewGroup);

                                        addPersViews(inflater, pArrayList, viewGroup);
                                    } else {
                                        addPersViews(inflater, pArrayList, layPersomage);
                                    }
                                }
                            }
                        });
                    }

                    // This runnable is queued after every group's runnable, so by the time it
                    // runs, convert has given each model its ViewHolder and injection can reach
                    // every row.
                    layPersomage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != renderGeneration) {
                                return;
                            }
                            layPersomage.addView(inflater.inflate(R.layout.view_line_divide, layPersomage, false));

                            try {
                                // The entity's values are injected first, then the header is
                                // filled separately because it has no field name or value.
                                dataInjectAdapter.injectData(data);
                                dataInjectAdapter.setItemData(dataInjectAdapter.getModel(TOP), null, null);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * True for text and hobby rows, which go into a child container; the header's type 0 is not
     * included.
     */
    private boolean isSecondItem(int type) {
        return type == 2 || type == 1 || type == 4;
    }

    /**
     * Keeps, in their given order, the names that are String fields of the entity and whose getter
     * returns a non-null value with non-empty text. A name whose getter cannot be found or called
     * is logged and dropped. The result is never null, but it may be empty.
     */
    private String[] getNameItemList(String[] names, ContactEntity data) {
        List<String> nameList = Arrays.asList(names);
        List<String> nameList2 = new ArrayList<>();

        // Fields and getters are looked up on the runtime class of the card passed in.
        Class<ContactEntity> dataClass = (Class<ContactEntity>) data.getClass();
        Map<String, Field> dataFieldMap = DataInjectUtils.getStringFieldMap(dataClass);
        Object v;

        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            LogUtil.i("qqq", "name: " + name + ", containsKey: " + dataFieldMap.containsKey(name));

            if(dataFieldMap.containsKey(name)) {
                try {
                    v = DataInjectUtils.getGetMethod(dataClass, dataFieldMap.get(name), name).invoke(data);

                    if (v != null && !TextUtils.isEmpty(v.toString())) {
                        nameList2.add(name);
                        LogUtil.i("qqq", "nameList2.add: " + name);
                    }
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return nameList2.toArray(new String[nameList2.size()]);
    }

    /**
     * A PERSONAGE event reloads the current card, which runs onShow and rebuilds every row. The
     * reload is skipped after this fragment deletes the card or when no id is known.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case PERSONAGE:
                if (! TextUtils.isEmpty(id)  && ! isDel) {
                    getMakePersomage.post(id);
                }
                break;
        }
    }

}
