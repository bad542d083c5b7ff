/*
 * Shows a pull-to-refresh grid of categories and saved articles read from the local database,
 * followed by one fixed "custom" tile. Presenters fetch data from the network, and their success
 * callbacks rebuild the grid from the database through setLoadSortList. Long-pressing a tile
 * offers rename or hide; those edits are posted to the server. On a success code they are written
 * to the database and announced through EventBus. This fragment listens for those RefreshEvent
 * flags and reloads, so an edit reaches the grid only after that round trip.
 */
package com.elvinix.tagsay.sort;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.nav.NavListBean;
import com.elvinix.tagsay.data.bean.nav.NavListEntity;
import com.elvinix.tagsay.ui.capture.CaptureActivity;
import com.elvinix.tagsay.ui.center.MycenterActivity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.model.transform.EntityToArticleDetailTransformList;
import com.elvinix.tagsay.model.transform.EntityToNav;
import com.elvinix.tagsay.qrcodeshow.QrcodeMakeActivity;
import com.elvinix.tagsay.qrcodeshow.QrcodeTabShowActivity;
import com.elvinix.tagsay.ui.search.SearchActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.sort.custom.SortCustomActivity;
import com.elvinix.tagsay.ui.sort.local.LocalDirActivity;
import com.elvinix.tagsay.sort.local.SortLocalArticleListActivity;
import com.elvinix.tagsay.sort.local.SortLocalEnterpriseListActivity;
import com.elvinix.tagsay.sort.local.SortLocalProductListActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.PopBubble;
import com.elvinix.tagsaytool.dialog.GeneralCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 分类页
 *
 */
public class SortFragment extends LazyFragment implements View.OnClickListener {
    @ViewInject(R.id.gv_desktop)
    private GridView gvDesktop;
    @ViewInject(R.id.iv_my)
    private CustomShapeImageView ivMy;
    @ViewInject(R.id.psv_lay)
    private PullToRefreshScrollView psvLay;
    /**
     * Holds NavEntity and ArticleEntity items in one list, navs first, as built by
     * setLoadSortList.
     */
    private CommonAdapter<Object> adapter;
    private AGetNavListPresenter aGetNavListPresenter;
    private AGetSaveArticleList aGetSaveArticleList;
    /**
     * Index 0 is rename and index 1 is hide; the popup handlers compare the chosen label with
     * these strings by equality.
     */
    private final String[] popStrings = {getAsstString(R.string.f_rename), getAsstString(R.string.f_hide)};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads the cached nav list only when the presenter exists; it is created in initValue, so any
     * earlier call does nothing.
     */
    @Override
    public void onInitData() {
        if (aGetNavListPresenter != null)
            aGetNavListPresenter.getLocalNavList();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initValue safe; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UserUtils.setUserHeadImg(getActivity(), ivMy);
        // Both view types use the same layout, so a recycled row of either type fits any item.
        adapter = new CommonAdapter<Object>(getActivity(), new int[]{R.layout.layout_grid_sort_item, R.layout.layout_grid_sort_item}) {
            @Override
            public void convert(ViewHolder helper, final Object item) {
                // Rows are recycled, so listeners left from a previous item are cleared before
                // this item's listeners are set; otherwise the end tile could keep an old item's
                // long-press.
                helper.getView(R.id.lay_item).setOnClickListener(null);
                helper.getView(R.id.lay_item).setOnLongClickListener(null);
                // The last position is always the extra "custom" tile, since getCount adds one
                // past the real data.
                if (helper.getPosition() == getCount() - 1) {
                    initEndItem(helper);
                } else {
                    if (item instanceof NavEntity) {
                        convert1(helper, (NavEntity) item);
                    }
                    if (item instanceof ArticleEntity) {
                        convert2(helper, (ArticleEntity) item);
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Articles get view type 1 and everything else gets 0.
                return position < getCount() && getItem(position) instanceof ArticleEntity ? 1 : 0;
            }

            @Override
            public int getCount() {
                // Adds one slot for the trailing custom tile; with 3 navs and 2 articles the grid
                // shows 6 tiles, and position 5 is the tile.
                return super.getCount() + 1;
            }

            public void convert1(ViewHolder helper, final NavEntity item) {
                if (TextUtils.isEmpty(item.getIcon()))
                    helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);
                else
                    helper.setImageByUrl(R.id.iv_img, item.getIcon());
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null && item.getType() != null) {
                            // Types "2" to "5" open their list screens with title and id. Type
                            // "1", any other type, or a null type opens ColumnActivity with only
                            // the title.
                            switch (item.getType()) {
                                case "1":
                                    IntentUtil.intent(getActivity(), ColumnActivity.class, "title", item.getTitle());
                                    break;
                                case "2":
                                    IntentUtil.intent(getActivity(), SortLocalArticleListActivity.class, new String[]{"title", "id"}, new String[]{item.getTitle(), item.getId()});
                                    break;
                                case "3":
                                    IntentUtil.intent(getActivity(), SortLocalProductListActivity.class, new String[]{"title", "id"}, new String[]{item.getTitle(), item.getId()});
                                    break;
                                case "4":
                                    IntentUtil.intent(getActivity(), SortLocalEnterpriseListActivity.class, new String[]{"title", "id"}, new String[]{item.getTitle(), item.getId()});
                                    break;
                                case "5":
                                    IntentUtil.intent(getActivity(), LocalDirActivity.class, new String[]{"title", "id"}, new String[]{item.getTitle(), item.getId()});
                                    break;
                                default:
                                    IntentUtil.intent(getActivity(), ColumnActivity.class, "title", item.getTitle());
                                    break;
                            }
                        } else {
                            IntentUtil.intent(getActivity(), ColumnActivity.class, "title", item.getTitle());
                        }
                    }
                });
                helper.getView(R.id.lay_item).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        boolean isPop = true;
                        // Empty, "1" and "5" types get no popup and return false, so the long
                        // press is not consumed. Other types show the popup and return true.
                        if (TextUtils.isEmpty(item.getType()) || "1".equals(item.getType()) || "5".equals(item.getType())) {
                            isPop = false;
                        } else
                            showPop(v, item);
                        return isPop;
                    }
                });
            }

            public void convert2(ViewHolder helper, final ArticleEntity item) {
                if (helper.getPosition() == getCount() - 1) {
                    initEndItem(helper);
                } else {
                    helper.setImageByUrl(R.id.iv_img, item.getCover());
                    // A non-empty saved name takes priority over the article's own title.
                    if (!TextUtils.isEmpty(item.getSave_name()))
                        helper.setText(R.id.tv_name, item.getSave_name());
                    else
                        helper.setText(R.id.tv_name, item.getTitle());
                    helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class, "data", item);
                        }
                    });
                    helper.getView(R.id.lay_item).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Articles always get the popup and always consume the long press.
                            showPop(v, item);
                            return true;
                        }
                    });
                }
            }
        };
        gvDesktop.setAdapter(adapter);

        aGetNavListPresenter = new AGetNavListPresenter() {
            @Override
            public void onGetNavListFulfill(NavListEntity bean) {
                // Rebuilds the grid from the database rather than from the bean. The refresh
                // spinner is stopped on both success and error.
                setLoadSortList();
                psvLay.onRefreshComplete();
            }

            @Override
            public void onError(String error) {
                psvLay.onRefreshComplete();
            }
        };
        aGetSaveArticleList = new AGetSaveArticleList() {
            @Override
            public void onPostSuccess(ArticleListBean bean) {
                setLoadSortList();
            }
        };
        // Runs after both presenters are assigned, so neither call sees a null presenter.
        setPostSortLis();
        setSortSaveList();
    }

    @Override
    protected void initEvent() {
        getViewRoot().findViewById(R.id.iv_my).setOnClickListener(this);
        view.findViewById(R.id.btn_search).setOnClickListener(this);

        view.findViewById(R.id.btn_qrcode1).setOnClickListener(this);
        view.findViewById(R.id.btn_qrcode2).setOnClickListener(this);

        view.findViewById(R.id.btn_qrcodeshow).setOnClickListener(this);
        view.findViewById(R.id.btn_qrcode_show_record).setOnClickListener(this);
        psvLay.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // A pull refreshes only the nav list from the network; saved articles are reloaded
                // only through events or initValue.
                aGetNavListPresenter.getNavList();
            }
        });

    }

    /**
     * 获取分类列表
     */
    private void setPostSortLis() {
        if (aGetNavListPresenter != null)
            aGetNavListPresenter.getNavList();
    }

    private void showPop(View v, final Object object) {
        List<String> list = new ArrayList<>();
        list.add(popStrings[0]);
        list.add(popStrings[1]);
        PopBubble.pop(v, list, new PopBubble.IPopClick() {
            @Override
            public void click(View view, String name) {
                // An empty label is ignored. Otherwise the item's runtime type picks the nav or
                // the article handler.
                if (!TextUtils.isEmpty(name)) {
                    if (object instanceof NavEntity)
                        onNavPop(name, (NavEntity) object);
                    else if (object instanceof ArticleEntity)
                        onArticlePop(name, (ArticleEntity) object);
                }
            }
        });
    }

    private void onNavPop(String name, NavEntity object) {
        if (popStrings[0].equals(name)) {// 重命名
            renameNav(object);
        } else if (popStrings[1].equals(name)) {// 隐藏
            // Sets status "0" on the shown item at once, but the tile stays until the server
            // confirms. editNav then saves the status and posts SORT_LOAD, and setLoadSortList
            // reads only status "1" rows, so the tile disappears.
            object.setStatus("0");
            adapter.notifyDataSetChanged();
            Nav nav = DataInjectUtils.injectData(Nav.class, object);
            //网络隐藏数据
            editNav(nav);
        }
    }

    private void renameNav(final NavEntity item) {
        final GeneralCustomDialog dialog = new GeneralCustomDialog();
        dialog.setTitle(getAsstString(R.string.text_sort_edit_sort_title));
        dialog.setEditHint(getAsstString(R.string.text_sort_add_sort_name_hint));
        dialog.setEditContent(item.getTitle());
        dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
            @Override
            public boolean onClick(GeneralCustomDialog dialog, View editText) {
                // The trimmed text is checked, so a name of only spaces is rejected with a toast.
                String title = dialog.getEditContent().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(R.string.f_null_hint);
                } else {
                    // The title is changed on the in-memory item before the server answers; the
                    // database is updated only if editNav gets retcode 1.
                    item.setTitle(title);
                    Nav nav = DataInjectUtils.injectData(Nav.class, item);
                    editNav(nav);
                }
                return true;
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void onArticlePop(String name, ArticleEntity object) {
        if (popStrings[0].equals(name)) {// 重命名
            // Renaming a saved article opens a separate screen with the article passed as a
            // parcelable, instead of the inline dialog used for navs.
            IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", object);
        } else if (popStrings[1].equals(name)) {// 隐藏
            // Position "2" takes the article out of the grid, because setLoadSortList loads only
            // position "1". That happens once the save succeeds and SORT_SAVE_LIST triggers a
            // reload.
            object.setPosition("2");
            editArticle(object);
        }
    }

    private void initEndItem(ViewHolder helper) {
        helper.setImageResource(R.id.iv_img, R.drawable.icon_add_tagsayfriend);
        helper.setText(R.id.tv_name, R.string.f_custom);
        helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the custom screen only when ToastUtil.isNoNetworkConnectingShow() returns
                // false.
                if (!ToastUtil.isNoNetworkConnectingShow())
                    IntentUtil.intent(getActivity(), SortCustomActivity.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                IntentUtil.intent(getActivity(), SearchActivity.class);
                break;
            case R.id.iv_my:
                // A logged-in user also needs the network check to pass. A logged-out user is sent
                // to login with FLAG_ACTIVITY_CLEAR_TOP.
                if (IntentUtil.isLogin()) {
                    if (!ToastUtil.isNoNetworkConnectingShow())
                        IntentUtil.intent(getActivity(), MycenterActivity.class);
                } else
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.btn_qrcode1:
                // Both scan buttons open the same capture screen and differ only in the "type"
                // extra, "1" or "2".
                IntentUtil.intent(getActivity(), CaptureActivity.class, "type", "1");
                break;
            case R.id.btn_qrcode2:
                IntentUtil.intent(getActivity(), CaptureActivity.class, "type", "2");
                break;
            case R.id.btn_qrcodeshow:
                if (!IntentUtil.isLogin())
                    IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                else
                    IntentUtil.intent(getActivity(), QrcodeMakeActivity.class);
                break;
            case R.id.btn_qrcode_show_record:
                IntentUtil.intent(getActivity(), QrcodeTabShowActivity.class);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // SORT refetches both lists. The save and delete flags refetch only saved articles, whose
        // callback then rebuilds the grid. SORT_MAIN_LIST and SORT_LOAD only rebuild the grid from
        // the database, with no network call.
        switch (event.getFlag()) {
            case SORT:// 刷新分类
                setPostSortLis();
                setSortSaveList();
                break;
            case SORT_SAVE_LIST:// 刷新分类，保存文章列表
            case SORT_DEL_LIST:// 刷新分类，取消保存文章列表
                setSortSaveList();
                break;
            case SORT_MAIN_LIST:
            case SORT_LOAD:// 刷新分类列表
                setLoadSortList();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(DataChangeEventBean event) {
        // Reloads the avatar only for the avatar-update type; other change events are ignored.
        if (event.getType() == SystemConst.UPDATA_AVATAR_INFO)
            UserUtils.setUserHeadImg(getActivity(), ivMy);
    }

    private void setLoadSortList() {
        List<Object> sortList = new ArrayList<Object>();

        // Only navs with status "1" are shown; a null query result becomes an empty list, so the
        // grid can still be built.
        List<NavEntity> navList = (List<NavEntity>) DbUtils.getInstance().findToOutputList(Nav.class, "status", "1", new EntityToNav());
        if (navList == null)
            navList = new ArrayList<NavEntity>();
        sortList.addAll(navList);

        // Saved articles follow the navs, and only those with position "1" are included.
        List<ArticleEntity> articleEntityList = (List<ArticleEntity>) DbUtils.getInstance().findToOutputList(ArticleDetail.class, "position", "1", new EntityToArticleDetailTransformList());
        if (articleEntityList == null)
            articleEntityList = new ArrayList<ArticleEntity>();
        sortList.addAll(articleEntityList);
        // Queries can run before initValue creates the adapter; in that case the result is
        // dropped.
        if (adapter != null) {
            adapter.setDatas(sortList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setSortSaveList() {
        aGetSaveArticleList.post();
    }

    private void editNav(final Nav entity) {
        // Sends the nav's current id, preset flag, title and status with the user id; the same
        // request serves both rename and hide.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", entity.getId());
        map.put("is_preset", entity.getIs_preset());
        map.put("title", entity.getTitle());
        map.put("status", entity.getStatus());
        GsonHttpUtil.addPost("http://www.app-host.example/api.php?c=Api&a=editNav", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        // Only the title, is_preset and status columns are written. A database
                        // failure is printed, and the refresh event is still posted.
                        DbUtils.getInstance().getDb().update(entity, "title", "is_preset", "status");
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                }
            }
        });
    }

    private void editArticle(final ArticleEntity item) {
        Map<String, String> map = new HashMap<>();
        // Every field of the article is copied into the request first; uid is set afterwards, so
        // it replaces any uid field copied from the article.
        DataInjectUtils.injectMap(map, item);
        map.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.app-host.example/api.php?c=Api&a=save", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        // Only the position column is persisted. SORT_SAVE_LIST then refetches
                        // saved articles, and the grid is rebuilt from the database.
                        DbUtils.getInstance().getDb().update(item, "position");
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                }
            }
        });
    }
}
