/*
 * Shows a pull-to-refresh list of made items loaded through MakesManager, with a swipe menu on
 * each row for share, move and delete. onInitData creates the manager and requests type 7. Its
 * callback either fills the adapter or hides the list when nothing came back, and it always stops
 * the refresh spinner. A move keeps the row in mMoveObject, opens a folder picker for a result,
 * and on success drops that row from the adapter. Pull-down, a successful delete and an
 * UPDATE_MAKE_LIST RefreshEvent all reload the list; subclasses override the row layout, the load
 * calls and the add action.
 */
package com.elvinix.tagsay.ui.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.make.graphics.MakeGraphicsActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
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

public class ArticleListFragment extends LazyFragment implements View.OnClickListener {

    @ViewInject(R.id.plv_list)
    protected PullToRefreshSwipeMenuListView vDataPullToRefreshListView;

    @ViewInject(R.id.tv_make)
    protected TextView vMakeTextView;

    /**
     * Rows hold MakeAble items, but convert binds fields only for GraphicEntity; rows of other
     * types are bound with nothing.
     */
    protected CommonAdapter<MakeAble> mMakeAdapter;

    /**
     * Created only in initMakesManager, so refreshData and the delete action rely on onInitData
     * having run first.
     */
    protected MakesManager mMakesManager;

    /**
     * The row picked for moving, kept across the trip to the folder picker so onActivityResult and
     * moveSuccess know which item to act on; each new move overwrites it.
     */
    protected Object mMoveObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is handed to LazyFragment through the inherited mLayoutId field before
        // delegating to super.
        mLayoutId = R.layout.fragment_my_make;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBaseActivity().setRightBtnIco(R.drawable.icon_add_business_card);

        mMakeAdapter = new CommonAdapter<MakeAble>(getActivity(), new int[] {getItemLayoutId()}) {
            @Override
            public void convert(ViewHolder helper, MakeAble item) {
                if (item instanceof GraphicEntity) {
                    GraphicEntity entity = (GraphicEntity) item;
                    helper.setImageByUrl(R.id.cover, entity.getCover(), R.drawable.pic_photo_default_0301);
                    helper.setText(R.id.title, entity.getTitle());

                    // Rows show a relative time derived from the update time rather than the raw
                    // value.
                    String time = TimeUtil.friendlyTime(entity.getUpdate_time());
                    helper.setText(R.id.time, time);
                }
            }
        };
        vDataPullToRefreshListView.setAdapter(mMakeAdapter);
        vDataPullToRefreshListView.setPullRefreshEnable(true);

        // Items are added in the order share, move, delete, and these positions 0, 1 and 2 are the
        // index values the click listener switches on, so reordering here changes which action
        // runs.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem shareItem = new SwipeMenuItem(getContext());
                shareItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                // Each button is 80 dp wide, converted to pixels for the device's density.
                shareItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                shareItem.setIcon(R.drawable.icon_share_white);
                menu.addMenuItem(shareItem);

                SwipeMenuItem moveItem = new SwipeMenuItem(getContext());
                moveItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                moveItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                moveItem.setIcon(R.drawable.icon_movement_white);
                menu.addMenuItem(moveItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FD4F53")));
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                deleteItem.setIcon(R.drawable.icon_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        vDataPullToRefreshListView.setMenuCreator(creator);

        vDataPullToRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                MakeAble item = mMakeAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (index) {
                    case 0:
                        ShareUtils.shareMakes(getActivity(), item);
                        break;
                    case 1:
                        move(position);
                        break;
                    case 2:
                        // The outcome comes back through the manager's callback: onDelSuccess
                        // reloads the list and onDelFail shows the message.
                        mMakesManager.del(getActivity(), item);
                        break;
                }
            }
        });

        vDataPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup uses the row id, cast to int, as the adapter index instead of the
                // click position. ListView passes whatever the adapter's getItemId returns, which
                // is not shifted by a header row the way the position is.
                Object object = mMakeAdapter.getItem((int)id);
                if (object instanceof GraphicEntity) {
                    IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class,
                            "id", ((GraphicEntity)object).getId());
                }
            }
        });

        vDataPullToRefreshListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Hook that ReprintListFragment overrides to bind rows with the reprint layout.
     */
    protected int getItemLayoutId() {
        return R.layout.layout_item_make_graphic;
    }

    /**
     * mMoveObject is set for any non-null row, but only GraphicEntity and FileEntity rows open the
     * folder picker; its answer arrives in onActivityResult under SELECT_NAV_ID.
     */
    protected void move(int position) {
        Object item = mMakeAdapter.getItem(position);
        if (item == null) {
            return;
        }
        mMoveObject = item;
        if (item instanceof GraphicEntity) {
            startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), "0"), SystemConst.SELECT_NAV_ID);
        }
        else if (item instanceof FileEntity) {
            startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), "0"), SystemConst.SELECT_NAV_ID);
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    public void onInitData() {
        super.onInitData();
        initMakesManager();
        // The two boolean flags are swapped depending on connectivity. refreshData always uses the
        // connected pairing (false, true).
        if (GsonHttpUtil.isNetworkConnecting()) {
            mMakesManager.getData(7, false, true);
        } else {
            mMakesManager.getData(7, true, false);
        }
    }

    @Override
    public void refreshData() {
        mMakesManager.getData(7, false, true);
    }

    protected void initMakesManager() {
        // Built once; later calls keep the same manager and callback, so repeated onInitData calls
        // do not stack callbacks.
        if (mMakesManager == null) {
            mMakesManager = new MakesManager(new MakesManagerCallback() {
                @Override
                public void onDelSuccess(MakeAble entity) {
                    refreshData();
                }

                @Override
                public void onDelFail(String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onGetMakeslist(List<MakeAble> list) {
                    // A fresh list is handed to the adapter, so a null or empty result simply
                    // leaves it empty.
                    List<MakeAble> data = new ArrayList<>();
                    if (list != null && list.size() != 0) {
                        data.addAll(list);
                    }

                    // An empty result only hides the list and leaves the adapter's earlier rows in
                    // place; otherwise the new rows replace them.
                    if (data == null || data.size() == 0) {
                        showEmptyPage();
                    } else {
                        showListPage();
                        mMakeAdapter.setDatas(data);
                        mMakeAdapter.notifyDataSetChanged();
                    }

                    // The spinner is stopped on both the success and the failure path, so a
                    // pull-down never stays stuck.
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
        // The header's right button and the tv_make view both lead to addArticle, which subclasses
        // can redirect.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addArticle();
            }
        });
    }

    protected void showEmptyPage() {
        vDataPullToRefreshListView.setVisibility(View.GONE);
    }

    protected void showListPage() {
        vDataPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make:
                addArticle();
                break;
        }
    }

    public void addArticle() {
        MakeGraphicsActivity.startActivity(getActivity());
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Events with any other flag are ignored.
        if (event.getFlag() == RefreshEvent.Flag.UPDATE_MAKE_LIST) {
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed answer from the folder picker is handled; cancellations and other
        // request codes fall through.
        if (requestCode == SystemConst.SELECT_NAV_ID && resultCode == Activity.RESULT_OK) {
            String navId = null;
            // With RESULT_OK the returned Intent is read directly, so the picker must always send
            // one back.
            if (data.hasExtra("nav_id")) {
                navId = data.getStringExtra("nav_id");
            }

            // A missing or empty nav_id only prompts the user to choose a folder; nothing is
            // moved.
            if (StringUtil.isEmptyOrNull(navId)) {
                ToastUtil.show("请选择保存目录");
            } else if (mMoveObject != null && mMoveObject instanceof GraphicEntity) {
                MakesManager.move(((MakeAble)mMoveObject).getId(),
                        ((MakeAble) mMoveObject).getType(), navId,
                        new MakesManagerCallback() {
                            @Override
                            public void onMoveSuccess(String id, String navId) {
                                moveSuccess();
                            }

                            @Override
                            public void onMoveFailed(String msg) {
                                ToastUtil.show("保存失败");
                            }
                        });
            }
        }
    }

    /**
     * After a move the list is not reloaded; the moved row is removed locally by equality, and the
     * adapter is notified even when the row was already gone.
     */
    protected void moveSuccess() {
        ToastUtil.show("移动成功");
        if (mMakeAdapter.getDatas() != null && mMakeAdapter.getDatas().contains(mMoveObject)) {
            mMakeAdapter.getDatas().remove(mMoveObject);
        }
        mMakeAdapter.notifyDataSetChanged();
    }

}
