/*
 * Shows a list of items (personal cards, products, companies, articles or files, chosen by the
 * intent's type) that the user picks from to send into a chat. initValue reads the intent extras;
 * for type 1 it first fetches the contact list over HTTP, and every other type goes straight to
 * setData. setData builds the item lists on a background thread from the local database (and, for
 * type 1, from the fetched contacts), then creates the adapter on the UI thread and passes the
 * lists to loadData. loadData stamps the chat recipient on every model, sorts by
 * CartPinyinComparator and refreshes the list, which the search box narrows through filterData. In
 * checkbox mode the send button counts the selections, caps them at nine, asks for confirmation,
 * sends each one as a card message and posts a RefreshEvent; this fragment receives that event
 * itself and finishes the activity.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.Gson;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.ContactListBean;
import com.elvinix.tagsay.bean.SortCartModel;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.GroupWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.transform.CardModelToArticleDetailTransformList;
import com.elvinix.tagsay.model.transform.CardModelToEnterpriseDetailTransformList;
import com.elvinix.tagsay.model.transform.CardModelToEnterpriseTransformList;
import com.elvinix.tagsay.model.transform.CardModelToPersonalTransformList;
import com.elvinix.tagsay.model.transform.CardModelToProductDetailTransformList;
import com.elvinix.tagsay.model.transform.CardModelToProductTransformList;
import com.elvinix.tagsay.qrcodeshow.adapter.ImSelectCommonAdapter;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.search.SearchResultActivity;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.CartPinyinComparator;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.TransformObject;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.SideBar;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ImSelectCardFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.dialog)
    private TextView dialog;
    @ViewInject(R.id.et_search)
    private ClearEditText etSearch;
    @ViewInject(R.id.sidrbar)
    private SideBar sidrbar;
    @ViewInject(R.id.lv_member)
    private ListView lvMember;
    @ViewInject(R.id.layout_data_null)
    private View layoutDataNull;

    private String curGroupName = "";
    private String curGroupId = "";

    /**
     * Written on setData's background thread and read later by the Runnable posted to lvMember,
     * which sets the activity title.
     */
    String title = "";
    /**
     * myList holds the user's own items and localLis the second section. setData replaces both
     * with fresh lists on every run, and loadData merges them in that order.
     */
    List<SortCartModel> myList = new ArrayList<>();
    List<SortCartModel> localLis = new ArrayList<>();
    /**
     * Filled by loadServiceContact and read only by setData's type 1 branch. It stays empty when
     * the request fails or the retcode is not 1.
     */
    List<ContactListBean.ListEntity> postContactList =  new ArrayList<>();
    private GroupWindow groupWindow;

    /**
     * Null until setData's thread creates it, so the send button and side bar listeners check for
     * null before using it.
     */
    private IndexCartContactsAdapter adapter;
    /**
     * contactList is what the adapter normally shows. allContactList is a separate sorted copy of
     * the same merged items, and loadData rebuilds both.
     */
    private List<SortCartModel> allContactList;
    private List<SortCartModel> contactList;

    /**
     * sotrId is the nav_id filter for the database queries of types 2 to 4. sotrTitle replaces the
     * default title whenever it is not empty.
     */
    private String sotrId;
    private String sotrTitle;
    private CartPinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * The chat recipient taken from the intent; loadData copies these three values onto every
     * model before it is shown.
     */
    private String toUid;
    private String toNick;
    private String toAvatar;

    /**
     * isCheckBox turns on multi-select and the send button, and type selects the data source.
     * dialogHintMsg is the confirmation text set in setData, and in checkbox mode it is formatted
     * with the selection count.
     */
    private boolean isCheckBox;
    private int type;
    private String dialogHintMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the superclass call so the base fragment has the layout id when it
        // builds the view.
        mLayoutId = R.layout.fragment_im_select_card;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber is registered twice, so the check makes a
        // repeated initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The window takes this fragment as its click listener, which is why onClick dismisses it.
        groupWindow = new GroupWindow(getActivity(), this);
    }

    /**
     * Gson getter
     * @return 实例
     */
    private static Gson mGson;
    /**
     * Created on the first call and reused after that; the field is static, so every instance
     * shares it.
     */
    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
    @Override
    protected void initValue() {
        allContactList = new ArrayList<>();
        contactList = new ArrayList<>();
        pinyinComparator = new CartPinyinComparator();
        characterParser = CharacterParser.getInstance();
        Intent intent = getActivity().getIntent();
        sotrId = intent.getStringExtra("id");
        sotrTitle = intent.getStringExtra("title");
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");
        isCheckBox = intent.getBooleanExtra("isCheckBox",false);
        type = intent.getIntExtra("type",0);
        // Loads the current user's data before any list is built.
        UserManger.getInstance().CurrentUser().loadData();
        // Only type 1 needs the server contact list first. loadServiceContact calls setData itself
        // on success and on error, so every path runs setData once.
        switch (type) {
            case 1://名片
                loadServiceContact();
                break;
            default:
                setData();
                break;
        }

    }

    /**
     * Builds "realname|nickname", or only the nickname when TimeUtil.isEmpty reports no real name;
     * for example real name Li and nickname lee give Li|lee. A null nickname is appended by
     * StringBuffer as the text null.
     */
    private String initUserName(ContactListBean.ListEntity item) {
        StringBuffer sb = new StringBuffer();

        if(!TimeUtil.isEmpty(item.getRealname())){
            sb.append(item.getRealname()).append("|");
        }
        sb.append(item.getNickname());
        return sb.toString();
    }

    /**
     * The empty view shows only when the user is logged in and contactList has no items; a
     * logged-out user never sees it. It looks at contactList, not at the filtered list, so a
     * search with no hits still hides it when contactList has items.
     */
    private void initLayout() {
        if (IntentUtil.isLogin()) {
            if (contactList.size() > 0) {
                layoutDataNull.setVisibility(View.GONE);
            } else {
                layoutDataNull.setVisibility(View.VISIBLE);
            }
        } else {
            layoutDataNull.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initEvent() {
        if (isCheckBox) {
            // The send button exists only in checkbox mode, so the listener below always runs with
            // isCheckBox true.
            getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter == null) {
                        return;
                    }
                    // Counts the selections across all of the adapter's data, not only the rows
                    // that are visible.
                    int counter = 0;
                        for (SortCartModel model:adapter.getDatas()) {
                            if (model.isSelect()) {
                                    counter++;
                            }
                        }
                        // A send allows at most nine items: ten or more only shows a toast and
                        // nothing is sent.
                        if (counter>9) {
                            ToastUtil.show("选择数量超过上限");
                        }else {
                            // Copied, then formatted with the count; for example "%s" with three
                            // selections becomes "3".
                            String param = new String(dialogHintMsg);
                            if (isCheckBox) {
                                param = String.format(param, counter);
                            }
                            CustomDialogUtils.builderAffirmDialog(ImSelectCardFragment.this.getThis(), param, new CustomDialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                                    if (result == CustomDialogUtils.Result.Yes) {
                                        boolean isSend = false;
                                        // Runs only after Yes: each selected model is sent as a
                                        // card message in adapter order.
                                        for (SortCartModel model:adapter.getDatas()) {
                                            if (model.isSelect()) {
                                                EaseCommonUtils.sendCardMessage(model);
                                                isSend = true;
                                            }
                                        }
                                        // The event is posted only when at least one item was
                                        // sent. onEventMainThread in this same fragment handles it
                                        // by finishing the activity.
                                        if (isSend) {
                                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                                        }
                                    }
                                }
                            });
                        }

                }
            });
        }


        // The side bar writes the touched letter into the dialog TextView. The listener jumps to
        // the first row of that section, and a position of -1 means no row starts with the letter,
        // so the list stays where it is.
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lvMember.setSelection(position);
                    }
                }
            }
        });

        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks are only logged here.
                LogUtil.e("onItemClick", "position:" + position);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change. Empty text puts the full contactList back into the
                // adapter, and any other text rescans contactList through filterData.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    if (contactList != null) {
                        notifyDataSetChanged();
                    }
                } else {
                    filterData(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_search is handled: it opens SearchResultActivity with from=circle and closes
        // the group window.
        switch (v.getId()) {
            case R.id.btn_search:
                IntentUtil.intent(getActivity(), SearchResultActivity.class, "from", "circle");
                groupWindow.dismiss();
                break;
        }
    }

    /**
     * Points the adapter back at the unfiltered contactList and refreshes the empty view.
     */
    private void notifyDataSetChanged() {
        adapter.setDatas(contactList);
        adapter.notifyDataSetChanged();
        initLayout();
    }

    /**
     * Merges the own items and then the local items, skipping a null list, and writes the chat
     * recipient onto each one. It then replaces contactList and allContactList with the result;
     * for example two own and three local models give five rows, sorted by the comparator.
     */
    private void loadData(List<SortCartModel> myList, List<SortCartModel> localLis){

        List<SortCartModel> circleList = new ArrayList<>();
        if (myList!=null){
            circleList.addAll(myList);
        }
        if (localLis!=null){
            circleList.addAll(localLis);
        }
        for (SortCartModel model:circleList) {
            model.setToChatUserId(toUid);
            model.setToChatUserNickname(toNick);
            model.setToChatHead(toAvatar);
        }

        // Cleared before adding so that a repeated call replaces the rows instead of adding to
        // them.
        if (contactList.size() > 0) {
            contactList.clear();
        }
        contactList.addAll(circleList);

        if ( allContactList != null) {
            allContactList.clear();
        }
        // Sorting happens only when there is something to sort; an empty merge leaves both lists
        // empty and shows the empty view.
        if (circleList != null && circleList.size() > 0) {
            allContactList.addAll(circleList);
            Collections.sort(contactList, pinyinComparator);
            Collections.sort(allContactList, pinyinComparator);
        }
        notifyDataSetChanged();
        initLayout();

    }
    /**
     * Builds a new list from contactList, so clearing the search can restore the full list. Models
     * whose sort group is newfriend or addfriend are always kept, whatever the query; the rest
     * must match isFilter.
     */
    private void filterData(String filterStr) {
        List<SortCartModel> tempDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // With empty text this is the same list object as contactList, so the sort below
            // reorders contactList in place.
            tempDateList = contactList;
        } else {
            // 模糊查找
            for (SortCartModel sortModel : contactList) {
                String sortGroup = sortModel.getSortGroup();
                if ("newfriend".equals(sortGroup) || "addfriend".equals(sortGroup)) {
                    tempDateList.add(sortModel);
                } else if (isFilter(filterStr, sortModel)) {
                    tempDateList.add(sortModel);
                }
            }
        }
        if (tempDateList != null) {
            Collections.sort(tempDateList, pinyinComparator);
            adapter.setDatas(tempDateList);
            adapter.notifyDataSetChanged();
            initLayout();
        }
    }
    /**
     * A model matches when either its title or its congent matches the key.
     */
    private boolean isFilter(String filterStr, SortCartModel sortModel) {
        return isContainKey(filterStr, sortModel.getTitle()) || isContainKey(filterStr, sortModel.getCongent());
    }

    /**
     * 过滤字符串
     * @param key 过滤内容
     * @param str 原字符串
     * @return true/false
     */
    private boolean isContainKey(String key, String str) {
        // Matches when key is a case-sensitive substring of str, or when the spelling that
        // characterParser.getSelling returns for str starts with key. An empty or null str never
        // matches.
        if (!TextUtils.isEmpty(str)) {
            return str.indexOf(key) != -1 || characterParser.getSelling(str).startsWith(key);
        }
        return false;
    }

    private void setData() {
        // Database reads run off the UI thread. The title and the adapter are handed back through
        // lvMember.post and runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Class className = null;
                // Fresh lists, so results from an earlier run never mix with this one.
                myList = new ArrayList<>();
                localLis =  new ArrayList<>();
                // Defaults for every type: the generic row layout and plain section titles. Type 1
                // switches to the user row layout, and types 4 and 5 blank both titles.
                int xmlId = R.layout.layout_cart_contact_info_item;
                String myItemTitle = "我的";
                String localItemTitle = "本地";
                sidrbar.setVisibility(View.VISIBLE);
                Resources res = Assistant.getInstance().getResources();
                switch (type) {
                    case 1://名片
                        title = TextUtils.isEmpty(sotrTitle) ? "选择名片" : sotrTitle;
                        myItemTitle = "我的名片";
                        localItemTitle = "好友名片";
                        dialogHintMsg = getAsstString(R.string.text_qrcode_send_card_hint);
                        xmlId = R.layout.layout_cart_contact_user_info_item;
                        className = MakePersomageDetailsActivity.class;
                        // Own cards come from the database. The friends' section gets one model
                        // for each linkman card in postContactList, with qrType "0" and the
                        // contact's head image.
                        myList = (List<SortCartModel>)DbUtils.getInstance().findToOutputList(new CardModelToPersonalTransformList());
                        localLis = new ArrayList<>();
                        for (ContactListBean.ListEntity entity:postContactList) {
                            List<ContactListBean.LinkmanCardListEntity> cardList = entity.getLinkman_card_list();
                            if (cardList != null) {
                                for (ContactListBean.LinkmanCardListEntity obj:cardList) {
                                    SortCartModel model = new SortCartModel();
                                    model.setQrCodeId(obj.getId());
                                    model.setQrType("0");
                                    model.setExpressioName("名片消息");
                                    model.setCongent(obj.getCompany());
                                    model.setImgUrl(entity.getHead_img());
                                    // The sender fields come from the current chat user reported
                                    // by EaseUserUtils.
                                    model.setMyUserId(EaseUserUtils.getEaseUser().getUsername());
                                    model.setMyUserNickname(EaseUserUtils.getEaseUser().getNick());
                                    String title = initUserName(entity);
                                    // A card with no name falls back to the fixed label shown
                                    // here.
                                    String cardName = !TimeUtil.isEmpty(obj.getCard_name())?obj.getCard_name():"个人";
                                    model.setCardName(cardName);
                                    model.setTitle(title);
                                    // Sort letters are taken from the combined title, so the side
                                    // bar and the comparator group friends by name.
                                    TransformObject.initSortLetters(model, title);
                                    localLis.add(model);
                                }
                            }

                        }
                        break;
                    case 2://产品
                        title = TextUtils.isEmpty(sotrTitle) ? res.getString(R.string.text_make_product_select) : sotrTitle;
                        myItemTitle = res.getString(R.string.text_make_product_my_info);
                        localItemTitle = res.getString(R.string.text_make_product_local_info);
                        dialogHintMsg = res.getString(R.string.text_make_product_dialog_hint_msg);
                        className = MakeProductActivity.class;
                        myList = (List<SortCartModel>)DbUtils.getInstance().findToOutputList(new CardModelToProductTransformList());
                        // Local product details are limited to rows whose nav_id equals sotrId;
                        // type 3 does the same for enterprise details.
                        localLis = (List<SortCartModel>)DbUtils.getInstance().findToOutputList(ProductDetail.class, "nav_id", sotrId, new CardModelToProductDetailTransformList());
                        break;
                    case 3://公司
                        title = TextUtils.isEmpty(sotrTitle) ? res.getString(R.string.text_make_company_select) : sotrTitle;
                        myItemTitle = res.getString(R.string.text_make_company_my_info);
                        localItemTitle = res.getString(R.string.text_make_company_local_info);
                        dialogHintMsg = res.getString(R.string.text_make_company_dialog_hint_msg);
                        className = MakeCompanyActivity.class;
                        myList = (List<SortCartModel>)DbUtils.getInstance().findToOutputList(new CardModelToEnterpriseTransformList());
                        localLis = (List<SortCartModel>) DbUtils.getInstance().findToOutputList(EnterpriseDetail.class, "nav_id", sotrId, new CardModelToEnterpriseDetailTransformList());
                        break;
                    case 4://文章
                        dialogHintMsg = "确定发送这%s篇文章吗？";
                        title = TextUtils.isEmpty(sotrTitle) ? "选择文章" : sotrTitle;
                        myItemTitle = "";
                        localItemTitle = "";
                        className = SortArticleDetailsActivity.class;
                        // Articles fill only myList, filtered by nav_id, and localLis stays empty.
                        myList = (List<SortCartModel>)DbUtils.getInstance().findToOutputList(ArticleDetail.class, "nav_id", sotrId, new CardModelToArticleDetailTransformList());
                        break;
                    case 5://文件
                        myItemTitle = "";
                        localItemTitle = "";
                        dialogHintMsg = "确定发送这%s个文件吗？";
                        // Type 5 loads nothing and leaves className null, so the list shows empty.
                        title = "选择文件";
                        break;
                }
                lvMember.post(new Runnable() {
                    @Override
                    public void run() {
                        getBaseActivity().setTitle(title);
                    }
                });
                // Stops when the activity is gone or finishing, because the adapter needs a live
                // activity as its context.
                final android.app.Activity activity = ImSelectCardFragment.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The adapter receives the row layout, the activity class to open and the two
                // section titles chosen above. Its selection callback rewrites the send button
                // text with the current count.
                adapter = new ImSelectCommonAdapter(activity, ImSelectCardFragment.this, isCheckBox,className,xmlId,myItemTitle,localItemTitle) {
                    @Override
                    public void onSelectSiezChange(int selectSize) {
                        if (isCheckBox) {
                            getBaseActivity().setRightBtnText(ImSelectCardFragment.this.getAsstString(R.string.f_send2, selectSize));
                        }
                    }
                };
                // Checked again because the activity may have started finishing while the adapter
                // was built.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lvMember.setAdapter(adapter);
                        // Articles and files have no letter index, so the side bar is hidden
                        // before the adapter is told whether sections are on.
                        if (type == 4 || type == 5) {
                            sidrbar.setVisibility(View.GONE);
                        }
                        adapter.setDatas(contactList, sidrbar.getVisibility() == View.VISIBLE);
                        // loadData replaces the rows just set and sorts them, and this must run
                        // after setAdapter because its refresh calls the adapter.
                        loadData(myList, localLis);
                    }
                });
            }
        }).start();
    }


    /**
     * Finishes the host activity once this fragment reports a send, unless it is already
     * finishing. Other flags are ignored.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case IM_SELECT_CARD_SEND:
                LogUtil.i("qqq","IM_SELECT_CARD_SEND");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView so the destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the current user id to the contact list service. A retcode of 1 with data stores the
     * list; otherwise the server's message is shown as a toast. setData runs after success,
     * failure and error alike, so the screen still loads the user's own cards when no contacts
     * arrive.
     */
    public void loadServiceContact() {
        LogUtil.i("qqqw","loadServiceContact()");
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=getLinkmanList", listMap, new OnSuccessListener<ContactListBean>() {
            @Override
            public void onSuccess(ContactListBean responseInfo) {
                if (responseInfo.getRetcode() == 1 && responseInfo.getData() != null) {
                    postContactList = responseInfo.getData().getList();
                } else {
                    ToastUtil.show(responseInfo.getRetmsg());
                }
                setData();
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                setData();
            }
        });
    }
}
