/*
 * Lets the user browse a folder tree and pick articles, graphics and activities to send as chat
 * messages to the recipient named in the hosting activity's intent. The path list mList runs from
 * the root to the current folder, and its last entry is the folder whose contents NavManager
 * loads. The load callback rebuilds the paged list with a leading "new folder" row and drops some
 * folder types. Checkbox and row taps toggle entries in mSelectMap, keyed by item id, and the
 * activity's right button sends every selected item after a confirmation, then closes the
 * activity. Breadcrumb taps, folder rows and canBack all go through setNavDir, which cuts or
 * extends the path, clears the selection and reloads.
 */
package com.elvinix.tagsay.ui.sort;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.PagingCommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.dialog.MulSelectUserMakeDialog;
import com.elvinix.tagsay.ease.EaseMessagePlus;
import com.elvinix.tagsay.ease.MyEaseCommonUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.ui.sort.local.LocalDirActivity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.MyHorizontalScrollView.MyHorizontalScrollView;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;
import com.elvinix.tagsay.web.WebviewActivity;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SortSelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the contents of the current folder; the paged adapter built in initAdapter is attached
     * to it and also serves as its pull/refresh listener.
     */
    @ViewInject(R.id.lv_navs)
    private PulltoRefreshListView vNavsListView;
    /**
     * Breadcrumb strip showing mList through mDirAdapter; tapping an entry jumps back to that
     * folder.
     */
    @ViewInject(R.id.hsv_dirs)
    private MyHorizontalScrollView vDirsView;

    private CommonAdapter<NavEntity> mDirAdapter;
    /**
     * Typed as Object because one list mixes NavEntity, ArticleEntity, GraphicEntity and
     * ActivityEntity rows.
     */
    private PagingCommonAdapter<Object> mNavAdapter;
    /**
     * Folder path: index 0 is the root entry that getCurNav creates lazily with id "0", and the
     * last element is the folder being shown.
     */
    private List<NavEntity> mList = new ArrayList<>();
    /**
     * Selection keyed by item id, with the entity itself as the value; the send handler checks the
     * value's type to pick the send call. A second tap on the same id removes it again.
     */
    private HashMap<String, Object> mSelectMap = new HashMap<>();
    /**
     * Recipient data; it is passed unchanged to every send call and to the intents built in
     * intentSelectActivity.
     */
    private String toUid;
    private String toNick;
    private String toAvatar;
    /**
     * Read with a default of 1 when the intent carries no chatType extra.
     */
    private int chatType;
    private NavManager mNavManager;
    private boolean isCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super, which takes no layout argument from this method.
        mLayoutId = R.layout.fragment_sort_select;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Guarded because EventBus throws if the same subscriber is registered twice, and initView
        // may run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the label is set here; the click handling for this button is attached in initEvent.
        getBaseActivity().setRightBtnText(R.string.f_send);
    }

    @Override
    protected void initValue() {
        // Recipient details come from the hosting activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");
        chatType = intent.getIntExtra("chatType", 1);
        isCheckBox = intent.getBooleanExtra("isCheckBox",false);
        // Must run before the load below: the callback fills mNavAdapter, and the mDirAdapter
        // calls at the end of this method need it to exist.
        initAdapter();

        mNavManager = new NavManager(new NavManagerCallback() {
            @Override
            public void onGetNavlist(List<NavEntity> navEntityList) {
                // Only stops the refresh indicator; the list rows arrive through onGetAllList.
                if (vNavsListView != null) vNavsListView.onRefreshComplete();
            }

            @Override
            public void onGetAllList(List<Object> objectList) {
                //拼接新建文件Item;
                final List<Object> data = new ArrayList<Object>();
                // A NavEntity with a title but no id; convertNav renders any entry with an empty
                // id as the "new folder" row. So for a null or empty result the list still holds
                // exactly this one row.
                NavEntity mNavEntity = new NavEntity();
                mNavEntity.setTitle(getString(R.string.text_new_dir));
                data.add(mNavEntity);
                if (objectList != null && !objectList.isEmpty()) {
                    for (Object obj : objectList) {
                        // 文件夹类型 7、6、101 不显示
                        if (!(obj instanceof NavEntity && "7".equals(((NavEntity) obj).getType()))
                                && !(obj instanceof NavEntity && "6".equals(((NavEntity) obj).getType()))
                                && !(obj instanceof NavEntity && "101".equals(((NavEntity) obj).getType()))) {
                            data.add(obj);
                        }
                    }
                }

                if (mNavAdapter != null) {
                    mNavAdapter.setDatas(data);
                    mNavAdapter.notifyDataSetChanged();
                }

                // Runs 100 ms later on the looper of the thread that created the Handler. It
                // captures the same final list, so the count stored on the list view matches what
                // the adapter was given.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This stored count is what getListDataNum in the paged adapter reports
                        // back.
                        vNavsListView.setmDataNum(data.size());
                        vNavsListView.setmList(data);
                        vNavsListView.onSuccess();
                    }
                }, 100);
            }
        });

        // First load: getCurNav seeds mList with the root entry, so this always loads the root
        // folder.
        mNavManager.getAllList(getCurNav().getId());

        //分类适配器
        mDirAdapter.setDatas(mList);
        // mList now holds at least the root entry, so the breadcrumb strip is never empty after
        // this.
        mDirAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the paged content adapter and the breadcrumb adapter and attaches them to their
     * views; both must be bound before any data arrives.
     */
    private void initAdapter() {
        //内容列表适配器
        mNavAdapter = new PagingCommonAdapter<Object>(getActivity(), R.layout.layout_sort_list_item,
                R.layout.layout_item_make_graphic,
                R.layout.layout_item_make_activity,
                R.layout.layout_item_make_reprint) {
            @Override
            public int getItemViewType(int position) {
                int itemViewType = 0;
                Object object = getItem(position);
                if (object instanceof NavEntity || object instanceof ArticleEntity) {
                    // 文件夹和文章使用默认布局
                } else if (object instanceof GraphicEntity) {
                    // Reprint is tested first, so a graphic flagged as a reprint gets type 3 even
                    // if it is also a graphic. An entity that is neither gets type 1 after a
                    // warning.
                    if (((GraphicEntity) object).isReprint()) {
                        itemViewType = 3;
                    } else if (((GraphicEntity) object).isGraphic()) {
                        itemViewType = 1;
                    } else {
                        Log.w("MyMakeListFragment", "getItemViewType: 未知的文章类型");
                        itemViewType = 1;
                    }
                } else if (object instanceof ActivityEntity) {
                    itemViewType = 2;
                } else {
                    // Any other row type falls back to the base adapter's choice.
                    itemViewType = super.getItemViewType(position);
                }
                return itemViewType;
            }

            @Override
            public Object getItem(int position) {
                return super.getItem(position);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public void convert(ViewHolder helper, final Object item) {
                // Dispatches on the runtime type; an item of another type is left as the base
                // adapter bound it.
                if (item instanceof ArticleEntity) {
                    convertArticle(helper, (ArticleEntity) item);
                } else if (item instanceof NavEntity) {
                    convertNav(helper, (NavEntity) item);
                } else if (item instanceof GraphicEntity) {
                    convertGriphic(helper, (GraphicEntity) item);
                } else if (item instanceof ActivityEntity) {
                    convertActivity(helper, (ActivityEntity) item);
                }
            }

            private void convertArticle(ViewHolder helper, final ArticleEntity item) {
                AdapterUtil.convertArticle(helper, item);
                // The checkbox state is reapplied from mSelectMap on every bind, because a
                // recycled row could otherwise show the previous item's state.
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey(item.getId()));
                // A checkbox toggles its own checked state when tapped, so this listener only
                // updates the map.
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey(item.getId())) {
                            mSelectMap.remove(item.getId());
                        } else {
                            mSelectMap.put(item.getId(), item);
                        }
                    }
                });

                // A tap on the row body does not touch the checkbox, so after toggling the map it
                // sets the checked state by hand.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectMap.containsKey(item.getId())) {
                            mSelectMap.remove(item.getId());
                        } else {
                            mSelectMap.put(item.getId(), item);
                        }
                        helper.setChecked(R.id.cb_select, mSelectMap.containsKey(item.getId()));
                    }
                });

                // Image and title open the article instead of selecting it. An empty data_type
                // does nothing. A non-empty url opens the web view. Otherwise only data_type "1"
                // or "2" opens the detail screen with the parcelled entity, and any other value
                // does nothing.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String data_type = item.getData_type();

                        if (TextUtils.isEmpty(data_type)) {
                            return;
                        }
                        if (!StringUtil.isEmptyOrNull(item.getUrl())) {
                            /*判断是否是链接*/
                            WebviewActivity.startActivity(getActivity(), item.getUrl(), true);
                        } else {
                            switch (data_type) {
                                case "1":
                                    IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class, "data", item);
                                    break;
                                case "2":
                                    IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class, "data", item);
                                    break;
                            }
                        }
                    }
                };
                helper.setOnClickListener(R.id.iv_img, clickListener);
                helper.setOnClickListener(R.id.tv_title, clickListener);
            }

            private void convertNav(ViewHolder helper, final NavEntity item) {

                // An empty id marks the synthetic row added in onGetAllList; tapping it asks
                // NavManager to create a folder under the current one.
                if (StringUtil.isEmptyOrNull(item.getId())) {
                    /* ID为空视图为初始化new文件夹UI*/
                    helper.setText(R.id.tv_title, R.string.text_new_dir);
                    helper.setImageResource(R.id.iv_img, R.drawable.icon_files_add_default);
                    helper.setVisibility(R.id.cb_select, View.GONE);
                    helper.setVisibility(R.id.tv_time, View.GONE);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNavManager.newNav(getActivity(), getCurNav().getId());
                        }
                    });
                } else {
                    helper.setText(R.id.tv_title, item.getTitle());
                    helper.setVisibility(R.id.tv_content, View.GONE);
                    helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);
                    // Folders never show a checkbox, so they can't enter mSelectMap.
                    helper.setVisibility(R.id.cb_select, View.GONE);
                    helper.setVisibility(R.id.tv_time, View.GONE);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item != null) {
                                // Type "5" opens LocalDirActivity with the recipient extras, "100"
                                // opens the multi-select dialog, and "2" descends into the folder
                                // through setNavDir. "101" and any other type do nothing.
                                switch (item.getType()) {

                                    case "5"://本地Item
                                        intentSelectActivity(LocalDirActivity.class, item.getId(), item.getTitle());
                                        break;
                                    case "100":
                                        showSelectMakesDlg();
                                        break;
                                    case "101":
                                        break;
                                    case "2"://文件夹
                                        setNavDir(item);
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            private void convertGriphic(ViewHolder helper, final GraphicEntity item) {
                AdapterUtil.convertGraphic(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey(item.getId()));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey(item.getId())) {
                            mSelectMap.remove(item.getId());
                        } else {
                            mSelectMap.put(item.getId(), item);
                        }
                    }
                });

                // Unlike articles, a row tap here opens the detail screen by id; only the checkbox
                // selects.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class, "id", item.getId());
                    }
                });
            }

            private void convertActivity(ViewHolder helper, final ActivityEntity item) {
                AdapterUtil.convertActivity(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey(item.getId()));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey(item.getId())) {
                            mSelectMap.remove(item.getId());
                        } else {
                            mSelectMap.put(item.getId(), item);
                        }
                    }
                });

                // As with graphics, only the checkbox selects; a row tap opens the activity detail
                // screen.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.intent(getActivity(), ActivityDetailActivity.class, "id", item.getId());
                    }
                });
            }

            @Override
            protected void onNodataView() {
            }

            @Override
            public int getListDataNum() {
                // Returns the count stored by the delayed runnable in onGetAllList.
                return vNavsListView.getDataNum();
            }

            @Override
            public void onSetData(int page) {
                // The page number is ignored: every pull or page request reloads the whole current
                // folder.
                if (mNavManager != null) {
                    mNavManager.getAllList(getCurNav().getId());
                }
            }
        };
        vNavsListView.setPagingCommonAdapter(mNavAdapter);
        vNavsListView.setOnPullorRefreshListener(mNavAdapter);

        //文件夹适配器
        mDirAdapter = new CommonAdapter<NavEntity>(getActivity(), new int[]{R.layout.layout_dir_item}) {
            @Override
            public NavEntity getItem(int position) {
                return super.getItem(position);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public void convert(ViewHolder helper, NavEntity item) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.getTitle());

                    // The root entry, id "0", gets a distinct background.
                    if ("0".equals(item.getId())) {
                        helper.getConvertView().setBackgroundResource(R.drawable.btn_bar_path_01);
                    }
                }
            }
        };
        vDirsView.setAdapter(mDirAdapter);
    }

    /**
     * Returns the current folder, the last path entry, and seeds the root first if the path is
     * empty, so it never returns from an empty list. Example: with [root, A, B] it returns B.
     */
    private NavEntity getCurNav() {
        if (mList.isEmpty()) {
            NavEntity mNewNavEntity = new NavEntity();
            mNewNavEntity.setId("0");
            mNewNavEntity.setTitle("钛空舱");
            mList.add(mNewNavEntity);
        }
        return mList.get(mList.size() - 1);
    }

    private void setNavDir(NavEntity mNavEntity) {
        //重新加载数据
        if (mList.contains(mNavEntity)) {
            for (int i = mList.size() - 1; i >= 0; i--) {
                NavEntity entity = mList.get(i);
                if (entity.equals(mNavEntity)) break;
                mList.remove(i);
            }
        } else {
            // A folder not yet in the path is pushed as the new current folder.
            mList.add(mNavEntity);
        }

        // Any change of folder drops the whole selection, including items checked in other
        // folders.
        mSelectMap.clear();
        //分类适配器
        mDirAdapter.setDatas(mList);
        mDirAdapter.notifyDataSetChanged();

        // The target is now the last path entry, so this loads the same folder getCurNav would
        // return.
        mNavManager.getAllList(mNavEntity.getId());
    }

    private void showSelectMakesDlg() {
        final MulSelectUserMakeDialog selectUserMakeDialog = new MulSelectUserMakeDialog(getContext());
        // At most 9 picks, the same limit the send button enforces.
        selectUserMakeDialog.setMaxSelect(9);
        selectUserMakeDialog.setOnSelectListener(new MulSelectUserMakeDialog.OnSelectListener() {
            @Override
            public void onSelect(List<MakeAble> makes) {
                // A null or empty pick returns without dismissing, so the dialog stays open.
                if (makes == null || makes.size() == 0)
                    return;
                for (int i = 0; i < makes.size(); i++) {
                    MakeAble make = makes.get(i);
                    // Each pick is sent at once and one at a time; mSelectMap is neither read nor
                    // cleared here, and no RefreshEvent is posted.
                    MyEaseCommonUtils.sendMakeAbleMessage(make, toUid, toNick, toAvatar, chatType);
                }
                selectUserMakeDialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onClickDiyItem() {
                //无响应
            }
        });

        selectUserMakeDialog.show();
    }


    /**
     * Starts a screen with the recipient extras from EaseMessagePlus plus the folder id and title,
     * and forces isCheckBox to true.
     */
    private void intentSelectActivity(Class cla, String id, String title) {
        Intent intent = EaseMessagePlus.getIntent(getActivity(),cla, toUid, toNick, toAvatar, chatType);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("isCheckBox", true);
        startActivity(intent);
    }

    @Override
    protected void initEvent() {
        vDirsView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Breadcrumb entries are already in mList, so setNavDir takes the cutting branch
                // here.
                NavEntity mNavEntity = mDirAdapter.getItem(pos);
                if (mNavEntity != null) {
                    //跳转到文件夹
                    setNavDir(mNavEntity);
                }
            }
        });

        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection and one above 9 entries are each refused with a toast.
                if(mSelectMap.isEmpty()){
                    ToastUtil.show("请选择要发送的内容");
                    return;
                }
                if (mSelectMap.keySet().size() > 9) {
                    ToastUtil.show("选择数量超过上限");
                    return;
                }

                String msg = new String("确定发送这%s篇文章吗？");
                // The confirmation shows the number of selected ids. Example: three entries give a
                // count of 3.
                msg = String.format(msg, mSelectMap.keySet().size());

                CustomDialogUtils.builderAffirmDialog(getThis(), msg, new CustomDialogUtils.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int requestCode) {
                        if (result == CustomDialogUtils.Result.Yes) {
                            boolean isSend = false;
                            // Each entry is sent by type: ArticleEntity through
                            // sendArticleMessage, then MakeAble through sendMakeAbleMessage.
                            // Values of any other type are skipped.
                            for (String key : mSelectMap.keySet()) {
                                Object obj = mSelectMap.get(key);
                                if (obj instanceof ArticleEntity) {
                                    isSend = true;
                                    MyEaseCommonUtils.sendArticleMessage((ArticleEntity) obj, toUid, toNick, toAvatar, chatType);
                                } else if (obj instanceof MakeAble) {
                                    isSend = true;
                                    MyEaseCommonUtils.sendMakeAbleMessage((MakeAble) obj, toUid, toNick, toAvatar, chatType);
                                }
                            }
                            // Only if at least one message went out is the event posted and the
                            // activity closed; otherwise the screen stays open with the selection
                            // intact.
                            if (isSend) {
                                // This fragment is itself a subscriber, so the posted event also
                                // reaches onEventMainThread, which finishes the activity again.
                                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Needed by the View.OnClickListener interface; real clicks go through the listeners set in
     * initAdapter and initEvent.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * If the path is deeper than the root, it moves to the parent folder (second-to-last entry)
     * and returns true so the caller stays on this screen. At the root it returns false. Example:
     * [root, A] becomes [root], which also clears the selection.
     */
    public boolean canBack() {
        boolean isBack = true;
        if (mList.size() > 1) {
            NavEntity mNavEntity = mList.get(mList.size() - 2);
            setNavDir(mNavEntity);
            isBack = true;
        } else {
            isBack = false;
        }
        return isBack;
    }

    /**
     * No thread mode is set, so EventBus delivers on the posting thread.
     */
    @Subscribe
    public void  onEventMainThread(RefreshEvent event){
        switch (event.getFlag()) {
            case IM_SELECT_CARD_SEND:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // Reloads the current folder's contents without changing the path or the selection.
            // Flags other than these two are ignored.
            case NAV_LIST:
                // 刷新
                if (mNavManager != null) {
                    mNavManager.getAllList(getCurNav().getId());
                }
                break;
        }
    }
}
