/*
 * Lists the user's own made items in a pull-to-refresh list whose rows can be swiped to share,
 * move or delete, and offers windows to filter by type or to start making a new item. Fetched
 * lists arrive in the MakesManager callback, which drops cards and any item whose nav id fails the
 * empty-or-zero check before handing the rest to the typed adapter. The list reloads on pull-down,
 * after a successful delete, and on an UPDATE_MAKE_LIST event. A move stores the chosen row in
 * mMoveObject, opens a directory picker for a result, sends the returned nav id to
 * MakesManager.move, and on success removes that row locally. onInitData and refreshData both
 * create the shared manager if needed before fetching.
 */
package com.elvinix.tagsay.ui.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.dialog.MakeTypeWindow;
import com.elvinix.tagsay.dialog.ScreenWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.make.activities.MakeActivitiesActivity;
import com.elvinix.tagsay.ui.make.graphics.MakeGraphicsActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.make.repint.MakeReprintActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 创作-我的制作
 */
public class MyMakeListFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Single manager that fetches, deletes and holds the filter type; it stays null until
     * initMakesManager runs from onInitData or refreshData.
     */
    private MakesManager mMakesManager;
    @ViewInject(R.id.plv_list)
    private PullToRefreshSwipeMenuListView vDataPullToRefreshListView;
    /**
     * Holds the filtered rows; moveSuccess edits its data list in place instead of refetching.
     */
    private CommonAdapter<MakeAble> mMakeAdapter;

    private ScreenWindow mScreenWindow;    //筛选弹窗
    private MakeTypeWindow mMakeTypeWindow; //	选择制作类型弹窗

    @ViewInject(R.id.empty_page)
    private LinearLayout vEmptyLinearLayout;
    @ViewInject(R.id.tv_make)
    private TextView vMakeTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating so the inherited layout id already names this fragment's
        // layout when the superclass builds the view.
        mLayoutId = R.layout.fragment_my_make;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //创建筛选按钮
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);

        //需要根据不同类型设置不同布局
        mMakeAdapter = new CommonAdapter<MakeAble>(getActivity(),
                new int[]{
                        R.layout.layout_item_make_personal,//0个人名片
                        R.layout.layout_item_make_home,//1表白
                        R.layout.layout_item_make_graphic,//2图文
                        R.layout.layout_item_make_activity,//3活动
                        R.layout.layout_item_make_reprint //4转载
                }) {

                    // Maps each item to an index into the layout array given to the constructor:
                    // CardEntity gives 0, ActivityEntity 3, and GraphicEntity 4 or 2. The reprint
                    // test runs first, so a GraphicEntity reporting both isReprint and isGraphic
                    // gets 4 (layout_item_make_reprint). A GraphicEntity reporting neither is
                    // logged and drawn as 2. Index 1 is never returned by this method itself.
                    @Override
                    public int getItemViewType(int pos) {
                        Object item = getItem(pos);
                        int typeCommon;
                        if (item instanceof CardEntity) {
                            typeCommon = 0;
                        } else if (item instanceof GraphicEntity) {
                            if (((GraphicEntity) item).isReprint()) {
                                typeCommon = 4;//转载
                            } else if (((GraphicEntity) item).isGraphic()) {
                                typeCommon = 2;//图文
                            } else {
                                Log.w("MyMakeListFragment", "getItemViewType: 未知的文章类型");
                                typeCommon = 2;//未知的文章类型默认解析为图文
                            }
                        } else if (item instanceof ActivityEntity) {
                            typeCommon = 3;
                        } else {
                            // Any other MakeAble type falls back to the superclass's view type.
                            typeCommon = super.getItemViewType(pos);
                        }
                        return typeCommon;
                    }

                    // Reprints and graphics share the GraphicEntity branch, so the reprint layout
                    // must offer the same cover, title and time ids as the graphic layout.
                    // Activities add the location id.
                    @Override
                    public void convert(ViewHolder helper, MakeAble item) {
                        //根据item设置内容
                        if (item instanceof CardEntity) {
                            //个人名片
                            CardEntity personal = (CardEntity) item;
                            helper.setImageByUrl(R.id.user_icon, personal.getHead_img(), R.drawable.pic_photo_default_0301);
                            helper.setText(R.id.user_name, UserUtils.getShowName(personal.getNickname(), personal.getRealname()));
                            helper.setText(R.id.company, personal.getCompany());
                            helper.setText(R.id.position, personal.getPosition());
                            // A card with an empty or null name is labelled with the fixed "个人名片"
                            // text instead.
                            if (StringUtil.isEmptyOrNull(personal.getCard_name())) {
                                helper.setText(R.id.mark, "个人名片");
                            } else {
                                helper.setText(R.id.mark, personal.getCard_name());
                            }
                        } else if (item instanceof GraphicEntity) {
                            GraphicEntity entity = (GraphicEntity) item;
                            helper.setImageByUrl(R.id.cover, entity.getCover(), R.drawable.pic_photo_default_0301);
                            helper.setText(R.id.title, entity.getTitle());
                            //友好的时间显示
                            String time = TimeUtil.friendlyTime(entity.getUpdate_time());
                            helper.setText(R.id.time, time);

                        } else if (item instanceof ActivityEntity) {
                            ActivityEntity entity = (ActivityEntity) item;
                            helper.setImageByUrl(R.id.cover, entity.getCover(), R.drawable.pic_photo_default_0301);
                            helper.setText(R.id.title, entity.getTitle());
                            // The start time is shown in friendly form with "开始" appended.
                            helper.setText(R.id.time, TimeUtil.toFriendStringDate(entity.getStart_time()) + "开始");
                            helper.setText(R.id.location, entity.getPlace());
                        }

                    }

                };

        vDataPullToRefreshListView.setAdapter(mMakeAdapter);
        // Pull-down is enabled; the load-more handler below is empty, so the list is loaded only
        // as one page.
        vDataPullToRefreshListView.setPullRefreshEnable(true);

        // Adds three 80dp items in the order share, move, delete. The click listener below
        // dispatches on that index (0, 1, 2), so reordering the items here changes which action
        // each button runs.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "share" item
                SwipeMenuItem share = new SwipeMenuItem(getContext());
                // set item background
                share.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                // set item width
                share.setWidth(ScreenUtil.dip2px(getContext(), 80));
                // set item icon
                share.setIcon(R.drawable.icon_share_white);
                // add to menu
                menu.addMenuItem(share);

                // create "move" item
                SwipeMenuItem move = new SwipeMenuItem(getContext());
                // set item background
                move.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                // set item width
                move.setWidth(ScreenUtil.dip2px(getContext(), 80));
                // set item icon
                move.setIcon(R.drawable.icon_movement_white);
                // add to menu
                menu.addMenuItem(move);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                // set item width
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        vDataPullToRefreshListView.setMenuCreator(creator);
        vDataPullToRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used directly as the data index, and a null item makes the
                // click do nothing.
                MakeAble item = mMakeAdapter.getItem(position);
                if (item != null) {
                    switch (index) {
                        case 0: // 分享
                            ShareUtils.shareMakes(getActivity(), item);
                            break;
                        case 1: //移动到
                            // Starts the directory-picker flow; the real move happens later in
                            // onActivityResult.
                            move(position);
                            break;
                        case 2: // 删除
                            // Nothing is removed here; a successful delete reaches onDelSuccess,
                            // which reloads the whole list.
                            mMakesManager.del(getActivity(), item);
                            break;
                    }
                }

            }
        });

        vDataPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the data index, so this depends on the
                // adapter's item ids matching data indices. Reprints are GraphicEntity too, so
                // they also open the article detail screen.
                Object object = mMakeAdapter.getItem((int) id);
                if (object instanceof CardEntity) {
                    CardDetailActivity.startActivity(getActivity(), ((CardEntity) object).getId());
                } else if (object instanceof ActivityEntity) {
                    IntentUtil.intent(getActivity(), ActivityDetailActivity.class, "id", ((ActivityEntity) object).getId());
                } else if (object instanceof GraphicEntity) {
                    IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class, "id", ((GraphicEntity) object).getId());
                }
            }
        });

        // Pull-down reloads through refreshData, which ends the refresh animation in either
        // manager callback.
        vDataPullToRefreshListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                MyMakeListFragment.this.refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    /**
     * Remembers the row across startActivityForResult so onActivityResult knows what to move; each
     * move call overwrites it and nothing clears it afterwards.
     */
    private Object mMoveObject;//最后想要移动到的那一行数据

    //移动(动态/文章/活动)
    private void move(int position) {
        // mMoveObject is set for any non-null row, even a type none of the branches below handle,
        // in which case no picker opens. Each picker launch uses request code SELECT_NAV_ID.
        Object item = mMakeAdapter.getItem(position);
        if (item != null) {
            mMoveObject = item;
            //带选中名录跳转
            if (item instanceof GraphicEntity) {
                // All three branches open the same picker.
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), "0"), SystemConst.SELECT_NAV_ID);
            } else if (item instanceof ActivityEntity) {
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), "0"), SystemConst.SELECT_NAV_ID);
            } else if (item instanceof FileEntity) {
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), "0"), SystemConst.SELECT_NAV_ID);
            }
        }
    }


    /**
     * Intentionally empty; data loading starts in onInitData.
     */
    @Override
    protected void initValue() {

    }

    @Override
    public void onInitData() {
        super.onInitData();
        initMakesManager();
        // The first load and refreshData differ only in the flag passed to getData.
        mMakesManager.getData(true);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        initMakesManager();
        mMakesManager.getData(false);
    }

    /**
     * Creates the manager once with one callback object; later calls reuse it, so the filter type
     * set through the window survives refreshes.
     */
    private void initMakesManager() {
        if (mMakesManager == null) {
            mMakesManager = new MakesManager(new MakesManagerCallback() {
                @Override
                public void onDelSuccess(MakeAble entity) {
                    // After a delete the list is refetched, not edited locally.
                    refreshData();
                }

                @Override
                public void onDelFail(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onGetMakeslist(List<MakeAble> list) {

                    //过滤掉名片和已归类的内容
                    List<MakeAble> data=new ArrayList<>();
                    // A null or empty response leaves data empty. Otherwise each item is kept only
                    // when it is not a CardEntity and its nav id passes StringUtil.isEmptyOrZero.
                    // Example: a card, one item that passes the check and one that fails give a
                    // one-element list and the list page.
                    if (!(list==null||list.size()==0)){
                        for (MakeAble item:list){
                            if (!(item instanceof  CardEntity)){
                                if (StringUtil.isEmptyOrZero(item.getNav_id())){
                                    //只保留未归类的，过滤掉其中移动过的
                                    data.add(item);
                                }
                            }
                        }
                    }

                    // data is never null here, so only the size matters; a response whose items
                    // are all filtered out also shows the empty page.
                    if (data == null || data.size() == 0) {
                        showEmptyPage();
                    } else {
                        showListPage();
                        // The adapter gets the filtered list, then the notify call redraws the
                        // rows.
                        mMakeAdapter.setDatas(data);
                        mMakeAdapter.notifyDataSetChanged();
                    }
                    // Ends the pull-down animation; the failure callback does the same so the
                    // header does not stay in the refreshing state.
                    vDataPullToRefreshListView.stopRefresh();
                }

                @Override
                public void onGetMakesFail(String msg) {
                    ToastUtil.show(msg);
                    vDataPullToRefreshListView.stopRefresh();
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        vMakeTextView.setOnClickListener(this);

        // The activity's right button opens the filter window set up in showScreenWindow.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenWindow();
            }
        });
    }

    /**
     * 显示空页面
     */
    private void showEmptyPage() {
        // Toggles the empty layout and the list so only one is visible; showListPage does the
        // reverse.
        vEmptyLinearLayout.setVisibility(View.VISIBLE);
        vDataPullToRefreshListView.setVisibility(View.GONE);
        if (getBaseActivity() != null) {
            // The right button stays visible so the filter window can be opened from the empty
            // page.
            getBaseActivity().getIvRight().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示列表页面
     */
    private void showListPage() {
        vEmptyLinearLayout.setVisibility(View.GONE);
        vDataPullToRefreshListView.setVisibility(View.VISIBLE);
        if (getBaseActivity() != null) {
            getBaseActivity().getIvRight().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the make button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.tv_make:
                //	弹窗选择类型
                showMakeTypeWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 显示筛选弹窗
     */
    private void showScreenWindow() {
        // The window and its listener are built once and reused on later opens.
        if (mScreenWindow == null) {
            mScreenWindow = new ScreenWindow(getActivity(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_all:             //  全部
                            // Each filter button only sets the type on the shared manager; no
                            // fetch is started from this listener.
                            mMakesManager.setType(MakesManager.TYPE_ALL);
                            break;
                        case R.id.btn_my_card:         //	个人名片
                            mMakesManager.setType(MakesManager.TYPE_CARD);
                            break;
                        case R.id.btn_my_home:         //	表白
                            mMakesManager.setType(MakesManager.TYPE_HOME);
                            break;
                        case R.id.btn_my_graphic:	    //	图文：
                            mMakesManager.setType(MakesManager.TYPE_GRAPHIC);
                            break;
                        case R.id.btn_my_activities:	//	活动:
                            mMakesManager.setType(MakesManager.TYPE_ACTIVITIES);
                            break;
                        case R.id.btn_my_reprint:		//	转载
                            mMakesManager.setType(MakesManager.TYPE_REPRINT);
                            break;
                        case R.id.btn_short_cut:		//	快捷方式
                            // The shortcut opens MyMakeListActivity with a title and an empty id,
                            // and the toast reports the boolean returned by createShortCut.
                            Intent intent = new Intent();
                            intent.setClass(getContext().getApplicationContext(), MyMakeListActivity.class);
                            intent.putExtra("title", "我的制作");
                            intent.putExtra("id", "");
                            if (IntentUtil.createShortCut(getContext(), "我的制作", R.drawable.icon_desktop_my_production_normal, intent)) {
                                ToastUtil.show(R.string.text_short_cut_success);
                            } else {
                                ToastUtil.show(R.string.text_short_cut_fail);
                            }
                            break;
                        default:
                            break;
                    }
                    // Every click, including the shortcut and unknown ids, closes the window.
                    mScreenWindow.dismiss();
                }

            });
        }
        mScreenWindow.show(getActivity());
    }

    /**
     * 	选择制作类型弹窗
     */
    private void showMakeTypeWindow() {
        // Built once like the filter window; each button opens the matching creation screen, then
        // the window closes.
        if (mMakeTypeWindow == null) {
            mMakeTypeWindow = new MakeTypeWindow(getActivity(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_make_card:   //个人名片
                            CardDetailActivity.startActivity(getActivity());
                            break;
                        case R.id.btn_make_reprint: // 转载
                            MakeReprintActivity.startActivity(getActivity(), 0);
                            break;
                        case R.id.btn_make_graphic: //图文
                            MakeGraphicsActivity.startActivity(getActivity());
                            break;
                        case R.id.btn_make_activities: //活动
                            MakeActivitiesActivity.startActivity(getActivity());
                            break;
                        default:
                            break;
                    }
                    mMakeTypeWindow.dismiss();
                }
            });
        }
        mMakeTypeWindow.show(getActivity());
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread; only the
     * UPDATE_MAKE_LIST flag triggers a reload.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if (event.getFlag() == RefreshEvent.Flag.UPDATE_MAKE_LIST) {
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the directory-picker request is handled; a cancelled pick
        // does nothing and leaves mMoveObject set.
        if (requestCode == SystemConst.SELECT_NAV_ID && resultCode == Activity.RESULT_OK) {
            String navId = null;
            if (data.hasExtra("nav_id")) {
                navId = data.getStringExtra("nav_id");
            }
            // A missing or empty nav_id extra shows a prompt to choose a directory and moves
            // nothing.
            if (StringUtil.isEmptyOrNull(navId)) {
                ToastUtil.show("请选择保存目录");
            } else {
                //只有文章和活动可以移动
                if (mMoveObject != null && (mMoveObject instanceof GraphicEntity || mMoveObject instanceof ActivityEntity)) {

                    // Sends the stored row's id and type with the chosen nav id. Rows that are
                    // neither GraphicEntity nor ActivityEntity are skipped without a message.
                    MakesManager.move(((MakeAble) mMoveObject).getId(), ((MakeAble) mMoveObject).getType(), navId, new MakesManagerCallback() {
                        @Override
                        public void onMoveSuccess(String id, String navId) {
                            moveSuccess();
                        }

                        @Override
                        public void onMoveFailed(String msg) {
                            // The failure message from the manager is not shown; a fixed
                            // save-failed toast is used instead.
                            ToastUtil.show("保存失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * 移动成功
     */
    private void moveSuccess() {
        // 提示
        ToastUtil.show("移动成功");
        //从列表中移除并更新ui
        if (mMakeAdapter.getDatas() != null) {
            // The stored object is the same reference taken from the adapter, so List.contains and
            // remove find it unless a refresh has replaced the data in between.
            if (mMakeAdapter.getDatas().contains(mMoveObject)) {
                mMakeAdapter.getDatas().remove(mMoveObject);
            }
        }
        // Redraws even when nothing was removed, for example when a refresh already replaced the
        // list.
        mMakeAdapter.notifyDataSetChanged();
    }
}
