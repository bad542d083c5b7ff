/*
 * Reads names and numbers from the phone's address book and SIM card, sends the numbers to a
 * server filter, and lists the users it returns so the current user can open or add them. The
 * order of calls is fixed: initValue binds the adapter to mContactList, and onInitData creates the
 * contacts reader and starts updateContactInfoTask. That task fills mLocalContact off the UI
 * thread, and its onPostExecute calls filterMobile. The server response fills mContactList, and
 * mLocalContact supplies the address-book name for each matching mobile. The side bar jumps the
 * list to a letter, and the search view opens online search.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.IndexContactsAdapter;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.FilterMobileBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.search.SearchOnlineActivity;
import com.elvinix.tagsay.utils.ContactsInfo;
import com.elvinix.tagsay.utils.ContactsInfoUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.CircleTextImageView;
import com.elvinix.tagsay.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 添加新联系人
 */
public class AddNewContactFragment extends LazyFragment implements View.OnClickListener {

    /**
     * xUtils view injection binds these fields from ids in fragment_add_new_contact; initAdapter,
     * initEvent and filterMobile dereference them without null checks.
     */
    @ViewInject(R.id.tv_search)
    private View vSearchView;
    /**
     * 联系人布局
     */
    @ViewInject(R.id.rl_local_contacts)
    private View vContactsView;
    /**
     * 联系人列表
     */
    @ViewInject(R.id.listview)
    private ListView vListView;
    /**
     * 没有数据提示布局
     */
    @ViewInject(R.id.tv_no_data_hint)
    private TextView vEmptyTextView;
    /**
     * sideBar
     */
    @ViewInject(R.id.sidebar)
    private SideBar vSideBar;
    /**
     * A,B,C...
     */
    @ViewInject(R.id.dialog)
    private TextView vDialog;

    /**
     * adapter
     */
    private IndexContactsAdapter mAdapter;
    /**
     * 联系人数据集合
     */
    private List<ContactEntity> mContactList = new ArrayList<>();
    /**
     * Created lazily by initContactsInfoUtil and reused after that; it must exist before the task
     * runs, because doInBackground calls it unchecked.
     */
    private ContactsInfoUtil mContactsInfoUtil; // 匹配本地联系人工具类

    /**
     * 电话已过滤联系人
     */
    private HashMap<String, String> mLocalContact = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_new_contact;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // The adapter is built once here over the mContactList instance, so later refills of that
        // list only need notifyDataSetChanged.
        initAdapter();
    }

    private void initAdapter() {
        // Anonymous subclass that supplies a title-row layout and a phone-contact row layout;
        // convertTitle and convertItem fill each kind.
        mAdapter = new IndexContactsAdapter(getActivity(), R.layout.layout_contact_title_item, R.layout.layout_item_phone_contact_info) {
            @Override
            public void convertTitle(ViewHolder holder, ContactEntity item) {
                // Title rows show the entity's nickname as the section heading text.
                holder.setText(R.id.tv_contact_title, item.getNickname());
            }

            @Override
            public void convertItem(ViewHolder holder, final ContactEntity item) {
                if (item != null) {
                    //头像
                    final String head = item.getHead_img();
                    CircleTextImageView imageView = (CircleTextImageView) holder.getView(R.id.iv_avatar);
                    // Row views are recycled, so for a row with no avatar URL any pending
                    // ImageLoader task on this view is cancelled and its tag and bitmap are
                    // cleared. A late download for the row's previous occupant then cannot
                    // overwrite the text avatar drawn from UserUtils.getNickName.
                    if (StringUtil.isEmptyOrNull(head)) {
                        ImageLoader.getInstance().cancelDisplayTask(imageView); // 取消之前加载的图片
                        imageView.setTag(null);
                        imageView.setImageBitmap(null);
                        imageView.setTextAndRandomColor(UserUtils.getNickName(item));
                    } else {
                        // With a URL, the image loads through the holder, using the default
                        // portrait drawable as the placeholder.
                        holder.setImageByUrl(R.id.iv_avatar, head, R.drawable.pic_photo_default_personal);
                    }

                    // The real name is set only by filterMobile when the user's mobile was in the
                    // address book; otherwise this text is empty.
                    holder.setText(R.id.tv_name, item.getRealname());
                    // The nickname line is filled only when the row has a real name matched from the
                    // address book, and cleared otherwise.
                    if (!StringUtil.isEmptyOrNull(item.getRealname())) {
                        holder.setText(R.id.tv_taixin_name, "钛信：" + item.getNickname());
                    } else {
                        holder.setText(R.id.tv_taixin_name, "");
                    }

                    //是否添加过好友
                    List<ContactEntity> contactEntities = DbUtils.getInstance().findListWhere(ContactEntity.class, "linkman_uid", "in", item.getUid());
                    // Friend state is read from the local database on every bind, using records
                    // whose linkman_uid matches this uid. The first record decides: is_friend "1"
                    // disables the button and shows it as added, while "0", empty or no record
                    // keeps it enabled.
                    if (contactEntities != null && !contactEntities.isEmpty() && !StringUtil.isEmptyOrZero(contactEntities.get(0).getIs_friend())) {
                        holder.getView(R.id.btn_add).setEnabled(false);
                        holder.setText(R.id.btn_add, "已添加");
                    } else {
                        // Both branches set the enabled state and the text, because a recycled row
                        // would otherwise keep the previous row's button state.
                        holder.getView(R.id.btn_add).setEnabled(true);
                        holder.setText(R.id.btn_add, "添加");
                    }

                    //添加好友
                    holder.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding a friend goes through ContactMycardListActivity, with the uid
                            // passed under the "linkman_uid" key.
                            IntentUtil.intent(getActivity(), ContactMycardListActivity.class, "linkman_uid", item.getUid());
                        }
                    });

                    holder.setConvertOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the row opens the online detail screen only when the entity
                            // has a uid; rows without one ignore the tap.
                            if (!StringUtil.isEmptyOrNull(item.getUid())) {
                                Intent intent = new Intent(getContext(), ContactDetailOnlineActivity.class);
                                intent.putExtra("linkman_uid", item.getUid());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        };
        mAdapter.setDatas(mContactList);
        vListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // The search view shares this fragment's onClick, which switches on the view id.
        vSearchView.setOnClickListener(this);
        //设置SideBar文本控件
        vSideBar.setTextView(vDialog);
        //设置触摸回调监听
        vSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row sorts under the touched letter, and
                // the list then stays where it is; only the first character of the letter string
                // is used.
                if (position != -1) {
                    vListView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search: //搜索好友
                SearchOnlineActivity.startActivity(getActivity(), "", 2);
                break;
        }
    }

    @Override
    public void onInitData() {
        // Every call starts a fresh read of the address book and server match.
        // initContactsInfoUtil must run first, because the task dereferences mContactsInfoUtil.
        super.onInitData();
        initContactsInfoUtil();
        new updateContactInfoTask().execute();
    }

    /**
     * 初始化匹配本地联系人工具类
     */
    private void initContactsInfoUtil() {
        if (mContactsInfoUtil == null) {
            mContactsInfoUtil = new ContactsInfoUtil(getActivity());
        }
    }

    /**
     * 过滤通讯录联系人
     */
    private void filterMobile() {
        // An empty map means nothing usable was read, so the list is hidden and the
        // empty-address-book hint is shown without any request.
        if (mLocalContact != null && !mLocalContact.isEmpty()) { //有数据显示界面
            // If the fragment is detached from its base activity, no request is sent and no
            // loading indicator is shown.
            if (getBaseActivity() != null) {
                showLoading("正在匹配通讯录...");
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", UserManger.getUserId());
                //通讯录里的电话
                final StringBuffer mobiles = new StringBuffer("");
                // Keys are joined with commas, in HashMap iteration order rather than address-book
                // order; keys A, B and C give "A,B,C".
                for (String item : mLocalContact.keySet()) {
                    if (mobiles.length() == 0) {
                        mobiles.append(item);
                    } else {
                        mobiles.append(",");
                        mobiles.append(item);
                    }
                }
                // The request carries the current user id and the joined number string; the server
                // returns the registered users among those numbers.
                map.put("mobiles", mobiles.toString());

                GsonHttpUtil.addPost("https://www.demoapp.example/api4.php?c=Api&a=mobileFilter", map, new OnSuccessListener<FilterMobileBean>() {
                    @Override
                    public void onSuccess(FilterMobileBean bean) {
                        // The response is ignored if the fragment has lost its base activity
                        // meanwhile, so no view is touched after detach.
                        if (getBaseActivity() != null) {
                            // The list is shown only when retcode is 1 and the users list is
                            // non-empty. Any other result, including an empty users list, hides
                            // the list and shows the no-match hint.
                            if (bean.getRetcode() == 1 && bean.getData().getUsers() != null && !bean.getData().getUsers().isEmpty()) {
                                mContactList.clear();

                                mContactList.addAll(bean.getData().getUsers());
                                // Each returned user whose mobile is an exact key in the map gets
                                // that address-book name, which makes convertItem show the
                                // secondary nickname line.
                                for (ContactEntity item : mContactList) {
                                    if (mLocalContact.containsKey(item.getMobile())) {
                                        item.setRealname(mLocalContact.get(item.getMobile()));
                                    }
                                }
                                // The map is emptied after matching, so calling filterMobile again
                                // without a new read would take the empty branch.
                                mLocalContact.clear();
                                mAdapter.setDatas(mContactList);
                                mAdapter.notifyDataSetChanged();
                                vContactsView.setVisibility(View.VISIBLE);
                                dismissLoading();
                            } else {
                                vEmptyTextView.setText(R.string.text_no_filter_contact_hint);
                                vContactsView.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String errorMessage) {
                        // A network failure shows the same hint as an empty address book.
                        vEmptyTextView.setText(R.string.text_no_filter_contact_hint2);
                        vContactsView.setVisibility(View.GONE);
                        dismissLoading();
                    }
                }, false);
            }
        } else {    //通讯录无数据
            vEmptyTextView.setText(R.string.text_no_filter_contact_hint2);
            vContactsView.setVisibility(View.GONE);
            dismissLoading();
        }
    }

    /**
     * 更新通讯录联系人
     */
    private class updateContactInfoTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator started here is dismissed by the branches in filterMobile.
            showLoading("正在读取通讯录...");
        }

        @Override
        protected List<ContactEntity> doInBackground(Object[] params) {
            List<ContactsInfo> contactList = new ArrayList<>(); // 联系人
            // The map is cleared so that a repeated run doesn't keep numbers from an earlier read.
            mLocalContact.clear();

            // Both reads share one try block: if the phone read throws, the SIM read is skipped
            // and the list stays empty, but a SIM failure keeps the phone contacts.
            try {
                contactList.addAll(mContactsInfoUtil.getLocalContactsInfos()); // 加载所有联系人
                contactList.addAll(mContactsInfoUtil.getSIMContactsInfos()); // 加载SIM卡中的所有联系人
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!contactList.isEmpty()) {
                // The user's own mobile number is read once here and left out of the map below.
                String account = UserManger.getInstance().getMobelNumber();
                if (contactList.size() > 0) {
                    for (ContactsInfo item : contactList) {
                        // Only contacts with a non-empty name and at least one number contribute.
                        if (!StringUtil.isEmptyOrNull(item.getRealname()) && item.getMobile() != null && item.getMobile().length != 0) {
                            for (String number : item.getMobile()) {
                                // The first name seen for a number wins, and phone contacts are
                                // read before SIM ones. If a phone entry and a SIM entry both have
                                // number X, the phone entry's name is kept. Numbers are compared
                                // as exact strings, so differently formatted copies become
                                // separate keys.
                                if (!number.equals(account) && !mLocalContact.containsKey(number)) {
                                    mLocalContact.put(number, item.getRealname()); //手机号 ：真实姓名
                                }
                            }
                        }
                    }
                }
            }
            // The result is unused, because onPostExecute works only from the shared mLocalContact
            // map.
            return null;
        }

        /**
         * Runs on the UI thread after the read, so filterMobile can show loading and touch views.
         */
        @Override
        protected void onPostExecute(Object object) {
            // 匹配本地联系人手机号
            filterMobile();
        }
    }
}
