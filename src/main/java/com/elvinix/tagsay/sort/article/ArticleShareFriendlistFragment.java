/*
 * Lets the user pick up to nine friends from a searchable list that is indexed by letter. It then
 * either shares an item to each of them as a card message or forwards an existing chat message to
 * each of them. initValue reads the intent extras, builds the adapter and asks the current user to
 * load contacts. The list fills only when an UPDATA_CONTACT_LIST event arrives on EventBus, which
 * is why initView registers the fragment. friendsList holds copies of the friend entries with
 * their check flags, and num mirrors how many are checked; sending first asks for confirmation
 * through a WarnDialog and then finishes the activity.
 */
package com.elvinix.tagsay.sort.article;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.IndexContactsAdapter;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.model.Product;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.PinyinComparator;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.TransformObject;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.SideBar;
import com.elvinix.tagsay.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class ArticleShareFriendlistFragment extends BaseFragment {

    @ViewInject(R.id.edt_search)
    private ClearEditText edtSearch;

    @ViewInject(R.id.lv_share_friend_list)
    private ListView lvShareFriendList;
    @ViewInject(R.id.dialog)
    private TextView dialog;

    @ViewInject(R.id.sidrbar)
    private SideBar sidrbar;
    @ViewInject(R.id.lay_find)
    private RelativeLayout layFind;

    private IndexContactsAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * The full sorted list of friends. The adapter may show a filtered subset of these same
     * objects, so check flags set on any visible row are kept here.
     */
    private List<SortModel> friendsList;

    /**
     * Count of checked entries in friendsList, recounted after every toggle. Zero blocks sending,
     * and nine blocks checking any more rows.
     */
    private int num = 0;
    /**
     * id, type, title, text and imgUrl are the share payload, read from the intent only when
     * eventType is not "forward"; shareToTagsayFriend builds a Product from them.
     */
    private String id = "";
    private String type = "";
    private String title = "";
    private String text = "";
    private String imgUrl = "";

    /**
     * Stays "" unless the intent carries a non-empty eventType, so the equals calls on it have a
     * non-null value.
     */
    private String eventType = "";
    /**
     * Id of the chat message to resend when eventType is "forward".
     */
    private String forwardMsgId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen through mLayoutId before the base onCreateView runs.
        mLayoutId = R.layout.fragment_article_share_friendlist;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getBaseActivity().setRightText(R.string.button_send);
    }

    @Override
    protected void initValue() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("eventType"))) {
            eventType = getActivity().getIntent().getStringExtra("eventType");
        }

        // "forward" mode needs only the message id; every other value is treated as sharing an
        // item.
        if (eventType.equals("forward")) {
            forwardMsgId = getActivity().getIntent().getStringExtra("forwardMsgId");
        } else {
            id = getActivity().getIntent().getStringExtra("id");
            type = getActivity().getIntent().getStringExtra("type");
            title = getActivity().getIntent().getStringExtra("title");
            text = getActivity().getIntent().getStringExtra("text");
            imgUrl = getActivity().getIntent().getStringExtra("imgUrl");

            LogUtil.i("initValue", "id");
            LogUtil.i("initValue", "type");
            LogUtil.i("initValue", "title");
            LogUtil.i("initValue", "text");
            LogUtil.i("initValue", "imgUrl");
        }

        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();

        // The adapter is created before loadData so that it exists when the contact-list event
        // reaches updateDatas.
        initAdapter();

        // 加载所有联系人数据
        UserManger.getInstance().CurrentUser().loadData();
    }

    @Override
    protected void initEvent() {
        // 设置右侧[A-Z]快速索引栏触摸监听
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, so the list stays where it is.
                if (position != -1) {
                    lvShareFriendList.setSelection(position);
                }

            }
        });

        /*根据输入框输入值的改变来过滤搜索*/
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterStr = s.toString();
                // An empty search restores the full list. Before contacts arrive friendsList is
                // null, and the adapter is left as it is.
                if (TextUtils.isEmpty(filterStr)) {
                    if (friendsList != null) {
                        adapter.setSortModels(friendsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    filterData(filterStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getBaseActivity().getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 0) {
                    ToastUtil.show(getAsstString(R.string.toast_share_friend_null));
                } else {
                    final WarnDialog dialog = new WarnDialog();
                    dialog.setStrMsg(getAsstString(R.string.dialog_share_friend_sure));
                    dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                        @Override
                        public void ok() {
                            // Checked entries are collected from friendsList rather than from the
                            // adapter, so friends hidden by the current search are still sent to.
                            List<SortModel> checkedList = new ArrayList<SortModel>();
                            for (int i = 0; i < friendsList.size(); i++) {
                                if (friendsList.get(i).ischeck()) {
                                    checkedList.add(friendsList.get(i));
                                }
                            }

                            dialog.dismiss();

                            if (eventType.equals("forward")) {
                                forwardToTagsayFriend(forwardMsgId, checkedList);
                            } else {
                                shareToTagsayFriend(checkedList);
                            }
                        }
                    });

                    dialog.show(getActivity().getFragmentManager(), null);
                }
            }
        });
    }

    //为listview设置适配器
    public void initAdapter() {
        // Title rows and name rows use separate layouts; convertTitle and convertName fill each
        // kind.
        adapter = new IndexContactsAdapter(
                getActivity(), R.layout.layout_contact_title_item, R.layout.layout_share_friend_list_item) {

            @Override
            public void convertTitle(ViewHolder holder, final SortModel item) {
                holder.setText(R.id.tv_contact_title, item.getSortLetters());
            }

            @Override
            public void convertName(ViewHolder holder, final SortModel item) {
                TextView tvName = (TextView)holder.getView(R.id.tv_sharefriend_name);
                tvName.setText(UserUtils.getNickName(item));

                holder.setImageByUrl(R.id.iv_sharefriend_avatar, item.getHead());

                final ImageView ivCheck = (ImageView)holder.getView(R.id.iv_checked);
                // The icon is set from the item's flag on every bind, so a reused row view shows
                // the right state.
                ivCheck.setImageResource(item.ischeck() ? R.drawable.checkbox_sel : R.drawable.checkbox_nor);

                // 设置列表项点击监听
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 已达上限时只允许取消勾选
                        if (num >= 9 && !item.ischeck()) {
                            ToastUtil.show(getAsstString(R.string.toast_exceed_share_upper_limit));
                        } else {
                            // The icon is flipped using the flag's value before the toggle below
                            // changes it.
                            if (item.ischeck()) {
                                ivCheck.setImageResource(R.drawable.checkbox_nor);
                            } else {
                                ivCheck.setImageResource(R.drawable.checkbox_sel);
                            }

                            // Entries are matched by id, and each match is set to the negation of
                            // item's flag as read at that moment.
                            for (int i=0; i<friendsList.size(); i++) {
                                if (friendsList.get(i).getId().equals(item.getId())) {
                                    friendsList.get(i).setIscheck(!item.ischeck());
                                }
                            }

                            // Builds a comma-separated id list, used only for the log line.
                            String str = "";
                            for (int i=0; i<friendsList.size(); i++) {
                                if (friendsList.get(i).ischeck()) {
                                    str = str + friendsList.get(i).getId() + ",";
                                }
                            }
                            LogUtil.i("onClick", "被选好友：" + str);

                            // num is recounted from scratch instead of being stepped up or down,
                            // so it always equals the number of checked entries.
                            num = 0;
                            for (int i=0; i<friendsList.size(); i++) {
                                if (friendsList.get(i).ischeck()) {
                                    num++;
                                }
                            }

                            if (num == 0) {
                                getBaseActivity().setRightText(R.string.button_send);
                            } else {
                                // For example, with three friends checked the button reads the
                                // send text followed by "(3)".
                                getBaseActivity().setRightText(getAsstString(R.string.button_send) + "(" + num + ")");
                            }
                        }
                    }
                });
            }
        };

        lvShareFriendList.setAdapter(adapter);
    }

    //根据输入框输入值的改变来过滤搜索
    private void filterData(String filterStr) {
        // With an empty filter the full list is used. If friendsList is null while the filter is
        // non-empty, an empty list is shown.
        List<SortModel> tempDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            tempDateList = friendsList;
        } else if (friendsList != null) {
            for (SortModel sortModel : friendsList) {
                String sortGroup = sortModel.getSortGroup();
                // Rows in the "newfriend" and "addfriend" groups are kept whatever the search text
                // is.
                if ("newfriend".equals(sortGroup) || "addfriend".equals(sortGroup)) {
                    tempDateList.add(sortModel);
                } else if (isFilter(filterStr, sortModel)) {
                    tempDateList.add(sortModel);
                }
            }
        }
        //根据a-z进行排序
        if (tempDateList != null) {
            // The result is re-sorted before display. When filterStr is empty this sorts
            // friendsList itself in place.
            Collections.sort(tempDateList, pinyinComparator);
            adapter.setSortModels(tempDateList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 昵称、真实名、备注、手机号（或其拼音）是否包含过滤条件
     */
    private boolean isFilter(String filterStr, SortModel sortModel) {
        // True when the nickname, real name, remark or mobile matches under isContainKey.
        return isContainKey(filterStr, sortModel.getNickname())
                || isContainKey(filterStr, sortModel.getRealname())
                || isContainKey(filterStr, sortModel.getRemark())
                || isContainKey(filterStr, sortModel.getMobile());
    }

    private boolean isContainKey(String filterStr, String key) {
        // A key matches if it contains filterStr anywhere, or if its spelling from getSelling
        // starts with it. For example, "an" matches the nickname "Dan" as a substring. Empty or
        // null keys never match.
        return !TextUtils.isEmpty(key)
                && (key.indexOf(filterStr) != -1 || characterParser.getSelling(key).startsWith(filterStr));
    }

    private void shareToTagsayFriend(List<SortModel> checkedList) {
        // A single Product is built once; each recipient then gets its own SortCartModel carrying
        // that recipient's id, nickname and head.
        final Product selProduct = new Product();
        selProduct.setId(id);
        selProduct.setName(title);
        selProduct.setImg(imgUrl);
        selProduct.setType(type);
        selProduct.setContent(text);

        for (int i=0; i<checkedList.size(); i++) {
            SortCartModel sendSortCartModel = TransformObject.getInstance().productToSortCartModel(selProduct);
            sendSortCartModel.setToChatUserId(checkedList.get(i).getUid());
            sendSortCartModel.setToChatUserNickname(UserUtils.getNickName(checkedList.get(i)));
            sendSortCartModel.setToChatHead(checkedList.get(i).getHead());
            // Friends with an empty uid are skipped, and the success toast still shows afterwards.
            if (!TextUtils.isEmpty(checkedList.get(i).getUid())) {
                EaseCommonUtils.sendCardMessage(sendSortCartModel);
            }
        }
        getActivity().finish();
        ToastUtil.show(getAsstString(R.string.f_send_success));
    }

    private void forwardToTagsayFriend(String forwardMsgId, List<SortModel> checkedList) {
        for (SortModel sortModel : checkedList) {
            // The same message id is forwarded once for each checked friend, along with that
            // friend's uid, nickname and head.
            EaseCommonUtils.forwardMessageFun(forwardMsgId, sortModel.getUid(), UserUtils.getNickName(sortModel), sortModel.getHead());
        }
        getActivity().finish();
        ToastUtil.show(getAsstString(R.string.f_send_success));
    }

    //得到好友列表后，过滤筛选，再显示
    @Subscribe
    public void onEventMainThread(DataChangeEventBean dataChangeEventBean) {
        // Only UPDATA_CONTACT_LIST is handled; other event types are ignored.
        switch (dataChangeEventBean.getType()) {

            case SystemConst.UPDATA_CONTACT_LIST:
                try {
                    updateDatas();
                } catch (CloneNotSupportedException e) {
                    // A failed clone is only logged.
                    e.printStackTrace();
                }
                break;
        }
    }

    private void updateDatas() throws CloneNotSupportedException {
        List<SortModel> contactList = UserManger.getInstance().CurrentUser().ContactList;

        // The list is rebuilt on every update from clones, so the check flags and sort letters set
        // here go on the cloned objects rather than on the entries in ContactList.
        friendsList = new ArrayList<SortModel>();

        for (int i = 0; i < contactList.size(); i++) {
            String is_friend = contactList.get(i).getIs_friend();
            if (is_friend == null) {
                continue;
            }

            // Only entries whose is_friend is exactly "1" are kept.
            if (!"1".equals(contactList.get(i).getIs_friend())) {
                //过滤掉非好友
                continue;
            } else {
                friendsList.add((SortModel) contactList.get(i).clone());
            }
        }

        for (int i = 0; i < friendsList.size(); i++) {
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(UserUtils.getNickName(friendsList.get(i)));
            if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                pinyin = "!";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // A spelling starting with a letter is stored fully upper-cased, so "zhang" becomes
            // "ZHANG". Anything else, such as a leading digit, gets "!".
            if (sortString.matches("[A-Z]")) {
                friendsList.get(i).setSortLetters(pinyin.toUpperCase());
            } else {
                friendsList.get(i).setSortLetters("!");
            }
        }

        // The freshly sorted list replaces whatever the adapter showed before, including any
        // filtered view.
        Collections.sort(friendsList, new PinyinComparator());     //根据a-z进行排序源数据

        adapter.setSortModels(friendsList);
        adapter.notifyDataSetChanged();
    }
}
