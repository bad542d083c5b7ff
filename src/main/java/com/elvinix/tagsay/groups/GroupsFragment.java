/*
 * Shows the current user's contact groups in a paged ViewFlow and their contacts in an indexed,
 * searchable ListView. Both lists are read from UserManger's current user's GroupList and
 * ContactList, and updateDatas redraws them whenever a DataChangeEventBean of type
 * UPDATA_CONTACT_LIST arrives over EventBus. Group actions start in GroupViewFlowAdapter, which
 * sends windowHandler a message carrying the group's name and id; the handler stores them and
 * opens a bottom popup. From the popup, rename calls updateGroup, and delete posts a request and,
 * on success, calls RemoveGroup. windowHandler is assigned in initView and handed to the adapter
 * in initAdapter, so initView has to run before initValue.
 */
package com.elvinix.tagsay.groups;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.contacts.ContactAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.ui.center.MycenterActivity;
import com.elvinix.tagsay.ui.contacts.ContactAddActivity;
import com.elvinix.tagsay.dialog.GroupWindow;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.search.SearchResultActivity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.PinyinComparator;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.SideBar;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.view.viewflow.CircleFlowIndicator;
import com.elvinix.tagsay.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * Also listens for clicks from the GroupWindow popup (its btn_add and btn_search), because it
 * passes itself to that window as the listener.
 */
public class GroupsFragment extends LazyFragment implements View.OnClickListener {


    @ViewInject(R.id.iv_group_avatar)
    private ImageView ivGroupAvatar;
    @ViewInject(R.id.vf_group)
    private ViewFlow vfGroup;
    @ViewInject(R.id.cfi_group)
    private CircleFlowIndicator cfiGroup;
    @ViewInject(R.id.iv_add_contact)
    private ImageView ivAddContact;
    @ViewInject(R.id.et_search)
    private ClearEditText etSearch;
    @ViewInject(R.id.dialog)
    private TextView dialog;
    @ViewInject(R.id.sidrbar)
    private SideBar sidrbar;
    @ViewInject(R.id.lv_member)
    private ListView lvMember;
    @ViewInject(R.id.layout_data_null)
    private View layoutDataNull;
    public static String applyNum = "";
    private GroupViewFlowAdapter groupAdapter;
    private ContactAdapter contactAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private GroupWindow groupWindow;

    private PopupWindow popupWindow;

    private View popView;

    private LinearLayout popLayout;
    private TextView popRename;
    private TextView popDel;
    private TextView popCancel;

    /**
     * Written only by windowHandler, from the message bundle. The rename and delete actions read
     * them, so they always refer to the group whose popup was opened most recently.
     */
    private String curGroupName = "";
    private String curGroupId = "";
    private String groupName = "";
    long time1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_im_groups;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        // The guard keeps a repeated initView from registering twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            LogUtil.i("GroupsFragment", "register");
            EventBus.getDefault().register(this);
        }
        UserUtils.setUserHeadImg(getActivity(), ivGroupAvatar);
        popView = getActivity().getLayoutInflater().inflate(R.layout.layout_exit_window, null);
        popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // This overrides the WRAP_CONTENT height from the constructor. The popup therefore fills
        // the screen, and the translucent background dims everything around popLayout.
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable color = new ColorDrawable(0x4d202020);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        popupWindow.setContentView(popView);

        popupWindow.setBackgroundDrawable(color);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popLayout = (LinearLayout) popView.findViewById(R.id.popLayout);
        popRename = (TextView) popView.findViewById(R.id.tv_window_btn1);
        popDel = (TextView) popView.findViewById(R.id.tv_window_btn2);
        popCancel = (TextView) popView.findViewById(R.id.tv_window_cancel);

        popRename.setText(R.string.window_text_group_remark);
        popDel.setText(R.string.window_text_group_del);

        groupWindow = new GroupWindow(getActivity(), this);

        HandlerThread handlerThread = new HandlerThread("abc");
        handlerThread.start();
        handlerThread.quit();
        // The no-argument Handler is bound to the looper of the thread running initView. The
        // adapter posts to it, and it stores the tapped group before showing the popup anchored at
        // the bottom.
        windowHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                curGroupName = bundle.getString("curGroupName");
                curGroupId = bundle.getString("curGroupId");
                popupWindow.showAtLocation(ivAddContact, Gravity.BOTTOM, 0, 0);
            }
        };
    }

    @Override
    public void onInitData() {
        UserManger.getInstance().CurrentUser().loadData();
    }

    @Override
    protected void initValue() {
        time1 = TimeUtil.getNewTime();
        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        initAdapter();
    }

    @Override
    protected void initEvent() {
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The sidebar passes a single letter. A -1 means no contact falls under that
                // section, so the list keeps its position.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvMember.setSelection(position);
                }

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Cleared text restores the full contact list without going through filterData, so
                // it is not re-sorted.
                if (TextUtils.isEmpty(str)) {
                    contactAdapter.setDatas(SortModel.toContactList(UserManger.getInstance().CurrentUser().ContactList));
                    contactAdapter.notifyDataSetChanged();
                    boolean noContacts = UserManger.getInstance().CurrentUser().ContactList.size() == 0;
                    lvMember.setVisibility(noContacts ? View.GONE : View.VISIBLE);
                    layoutDataNull.setVisibility(noContacts ? View.VISIBLE : View.GONE);
                } else {
                    filterData(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // popupwindow 控件监听
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch outside the bounds of popLayout (the dimmed area) closes the popup.
                // Returning false lets the popup handle the touch as usual, so its buttons still
                // get their clicks.
                if (event.getX() < popLayout.getLeft() || event.getX() > popLayout.getRight()
                        || event.getY() < popLayout.getTop() || event.getY() > popLayout.getBottom()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                final AddGroupDialog dialog = new AddGroupDialog();
                dialog.setEdtText(curGroupName);
                dialog.setStrMsg(getAsstString(R.string.window_text_group_remark));
                dialog.setSubMsgGone();
                dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                    @Override
                    public void ok() {
                        groupName = dialog.getEdtText();
                        // An empty name shows a toast and leaves the dialog open so the user can
                        // correct it; only a non-empty name reaches updateGroup.
                        if (TextUtils.isEmpty(groupName)) {
                            ToastUtil.show(R.string.text_add_group_name_null);
                        } else {
                            UserManger.getInstance().CurrentUser().updateGroup(curGroupId, groupName);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show(getActivity().getFragmentManager(), null);
            }
        });
        popDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                final WarnDialog dialog = new WarnDialog();
                // The message is the group name wrapped between two string resources.
                dialog.setStrMsg(GroupsFragment.this.getString(R.string.dialog_title_del_group1) + curGroupName + GroupsFragment.this.getString(R.string.dialog_title_del_group2));
                dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                    @Override
                    public void ok() {
                        // requestDelGroup reads curGroupId at once, so the group being deleted is
                        // fixed at confirmation time.
                        requestDelGroup();
                        dialog.dismiss();
                    }
                });
                dialog.show(getActivity().getFragmentManager(), null);
            }
        });

        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ivAddContact.setOnClickListener(this);
        ivGroupAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_add and btn_search belong to the GroupWindow layout. The window is closed after
            // each of them launches its activity.
            case R.id.btn_add://添加联系人
                IntentUtil.intent(getActivity(), ContactAddActivity.class, "type", "add");
                groupWindow.dismiss();
                break;
            case R.id.btn_search://搜索
                IntentUtil.intent(getActivity(), SearchResultActivity.class, "from", "circle");
                groupWindow.dismiss();
                break;
            case R.id.iv_group_avatar:
                if (IntentUtil.isLogin()) {
                    if (!ToastUtil.isNoNetworkConnectingShow()) {
                        IntentUtil.intent(getActivity(), MycenterActivity.class);
                    }
                } else {
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            // Opening the add/search window needs both a login and a network connection. Without a
            // login the user goes to the login screen; without a network the ToastUtil check shows
            // its message and nothing opens.
            case R.id.iv_add_contact:
                if (!IntentUtil.isLogin()) {
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                }
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    groupWindow.showAtLocation(getBaseActivity().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_add_friend:
                ToastUtil.show("Add Friend");
                break;
            default:
                break;
        }

    }

    private void requestDelGroup() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());
        // The id is copied into a final local. A popup opened while the request is in flight can
        // overwrite curGroupId, and the callback must still remove the group that was actually
        // sent.
        final String delGroupId = curGroupId;
        listMap.put("group_id", delGroupId);
        GsonHttpUtil.addPost("http://api.example/api.php?c=Api&a=delLinkmanGroup", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean bean) {
                // A retcode of 1 counts as success and removes the group from the local model. Any
                // other value shows the server's retmsg, and local data stays unchanged.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(R.string.toast_del_suc);
                    UserManger.getInstance().CurrentUser().RemoveGroup(delGroupId);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with an empty list; updateDatas fills it straight away from
        // GroupList.
        groupAdapter = new GroupViewFlowAdapter(getActivity(), new ArrayList<SortModel>(), windowHandler);
        vfGroup.setAdapter(groupAdapter);

        contactAdapter = new ContactAdapter(getActivity());
        lvMember.setAdapter(contactAdapter);
        updateDatas();
        loadViewFlow();
    }

    private void loadViewFlow() {
        vfGroup.setIsAutoFlow(false);
        vfGroup.setFlowIndicator(cfiGroup);
        // When nobody is logged in, the flow is reset to the first page.
        if (!IntentUtil.isLogin()) {
            vfGroup.setSelection(0);
        }
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter uses ContactList itself rather than a copy, so the sort below reorders
        // the user's list in place. onTextChanged never sends an empty string here.
        List<SortModel> tempDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            tempDateList = UserManger.getInstance().CurrentUser().ContactList;
        } else {
            for (SortModel sortModel : UserManger.getInstance().CurrentUser().ContactList) {
                String sortGroup = sortModel.getSortGroup();
                // Entries in the "newfriend" and "addfriend" sort groups always stay in the
                // results, whatever the filter.
                if ("newfriend".equals(sortGroup) || "addfriend".equals(sortGroup)) {
                    tempDateList.add(sortModel);
                } else if (isFilter(filterStr, sortModel)) {
                    tempDateList.add(sortModel);
                }
            }
        }
        // If nothing matches, the adapter keeps its previous data and only the empty-state layout
        // is shown.
        if (tempDateList == null || tempDateList.size() == 0) {
            layoutDataNull.setVisibility(View.VISIBLE);
            lvMember.setVisibility(View.GONE);
        } else {
            lvMember.setVisibility(View.VISIBLE);
            layoutDataNull.setVisibility(View.GONE);
            // 根据a-z进行排序
            Collections.sort(tempDateList, pinyinComparator);
            contactAdapter.setDatas(SortModel.toContactList(tempDateList));
            contactAdapter.notifyDataSetChanged();
        }


    }

    private boolean isFilter(String filterStr, SortModel sortModel) {
        return isContainKey(filterStr, sortModel.getNickname())
                || isContainKey(filterStr, sortModel.getRealname())
                || isContainKey(filterStr, sortModel.getRemark())
                || isContainKey(filterStr, sortModel.getMobile());
    }

    /**
     * Matches when the filter occurs anywhere in the raw text, or when the text's spelling from
     * CharacterParser.getSelling starts with the filter. A filter of "zh" therefore matches a
     * spelling beginning "zh", but not one that only contains "zh" later on. Matching is
     * case-sensitive, and null or empty fields never match.
     */
    private boolean isContainKey(String filterStr, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            if (text.indexOf(filterStr) != -1 || characterParser.getSelling(text).startsWith(filterStr)) {
                return true;
            } else {
                return false;
            }
        }
    }

    Handler windowHandler;


    /**
     * Redraws both lists from the current user's data. Any exception thrown along the way is
     * printed and swallowed, which can leave the views half updated.
     */
    private void updateDatas() {
        try {
            groupAdapter.setDatas(UserManger.getInstance().CurrentUser().GroupList);
            groupAdapter.notifyDataSetChanged();
            if (UserManger.getInstance().CurrentUser().ContactList.size() != 0) {
                contactAdapter.setDatas(SortModel.toContactList(UserManger.getInstance().CurrentUser().ContactList));
                contactAdapter.notifyDataSetInvalidated();
                lvMember.setVisibility(View.VISIBLE);
                layoutDataNull.setVisibility(View.GONE);
            } else {
                layoutDataNull.setVisibility(View.VISIBLE);
                lvMember.setVisibility(View.GONE);
            }
            int size = UserManger.getInstance().CurrentUser().GroupList.size();
            // 每页显示8个分组
            int page = size / 8 + (size % 8 != 0 ? 1 : 0);
            LogUtil.i("page", page + "");
            vfGroup.setmSideBuffer(page);
            LogUtil.i("qqqw", "UPDATA_CONTACT_LIST" + " " + UserManger.getInstance().CurrentUser().ContactList.size() + "" + "group " + UserManger.getInstance().CurrentUser().GroupList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * updateDatas is funnelled through this handler so the view work runs on the looper that
     * created the fragment, whichever thread posted the event.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateDatas();
        }
    };

    /**
     * No threadMode is given, so EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEventBean event) {
        switch (event.getType()) {
            case SystemConst.UPDATA_CONTACT_LIST:
                mUpdateHandler.sendEmptyMessage(1);
                break;
            case SystemConst.UPDATA_AVATAR_INFO:
                UserUtils.setUserHeadImg(getActivity(), ivGroupAvatar);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the registration in initView. Without it, the bus would keep delivering
        // events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }


}
