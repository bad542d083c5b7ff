/*
 * Shows the contents of one navigation folder, whose id arrives as the hosting activity's "id"
 * extra, as a mixed pull-to-refresh list of articles, sub-folders, graphic and activity makes, and
 * files. initValue builds the NavManager, FileManager and MakesManager callbacks, then the
 * adapter, then loads the list once the user is logged in. Every callback edits the adapter's
 * shared data list in place and then redraws. Swiping a row offers share (or rename), move and
 * delete. A move stores the chosen item in mMoveObject, opens a folder picker for a result, and
 * finishes in onActivityResult. EventBus refresh events, login results and pull-to-refresh all
 * reload the list through mNavManager.getAllList(nav_id).
 */
package com.elvinix.tagsay.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.manager.file.FileManagerCallback;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.AndroidFileUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.IXListViewListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenu;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.bean.SwipeMenuItem;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.elvinix.tagsay.view.PullToRefreshSwipeMenu.swipemenu.interfaces.SwipeMenuCreator;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 导航下的列表
 */
public class NavListFragment extends BaseFragment {
    @ViewInject(R.id.lv_list)
    private PullToRefreshSwipeMenuListView lvList;
    /**
     * Holds the mixed list of entity objects. Every callback below edits getDatas() directly and
     * then redraws, so this list is the single source of what is shown.
     */
    private NavAdapter mAdapter;
    /**
     * Id of the folder being shown. It is read once in initValue and used as the parent id for
     * loading, creating and moving items.
     */
    private String nav_id;
    private NavManager mNavManager;
    private FileManager mFileManager;
    private MakesManager mMakesManager;
    /**
     * Item picked from the swipe menu's move action. It must stay set until the picker returns in
     * onActivityResult, which decides from its runtime type how to move it.
     */
    private Object mMoveObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before delegating to the base onCreateView, because it is the
        // only thing here that names which layout to use.
        mLayoutId = R.layout.fragment_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
    }

    @Override
    protected void initValue() {
        // EventBus throws if the same subscriber registers twice, so the check lets initValue run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nav_id = getActivity().getIntent().getStringExtra("id");

        mNavManager = new NavManager(new NavManagerCallback() {
            @Override
            public void onAddSuccess(NavEntity entity) {
                if (mAdapter != null) {
                    // New entries are inserted at index 0, so a freshly created folder shows at
                    // the top of the list.
                    mAdapter.getDatas().add(0, entity);
                    notifyDatga();
                }
            }


            @Override
            public void onEditSuccess(NavEntity entity) {
                // An edit can target the folder this screen shows or one of its children. If it is
                // the shown folder, only the screen title changes. Otherwise the matching child
                // row is renamed in place.
                if (nav_id.equals(entity.getId()) && getBaseActivity() != null) {
                    getBaseActivity().setTitle(entity.getTitle());

                } else if (mAdapter != null) {
                    if (mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
                        for (Object da : mAdapter.getDatas()) {

                            if (da instanceof NavEntity &&
                                    ((NavEntity) da).getId().equals(entity.getId())) {
                                ((NavEntity) da).setTitle(entity.getTitle());
                                break;
                            }
                        }
                    }
                    notifyDatga();
                }
            }

            @Override
            public void onDelSuccess(NavEntity entity) {
                if (mAdapter != null) {
                    if (mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
                        for (Object da : mAdapter.getDatas()) {

                            if (da instanceof NavEntity &&
                                    ((NavEntity) da).getId().equals(entity.getId())) {
                                // The loop breaks right after removing. Letting the for-each
                                // iterator continue after a structural change would throw
                                // ConcurrentModificationException.
                                mAdapter.getDatas().remove(da);
                                break;
                            }
                        }
                    }
                    notifyDatga();
                }
            }

            @Override
            public void onGetAllList(List<Object> list) {
                setData(list);
            }

            @Override
            public void onDelSaveArticleSuccess(ArticleEntity entity) {
                //删除数据库
                DbUtils.getInstance().delObjectById(ArticleEntity.class, entity.getId());
                if (mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
                    for (Object obj : mAdapter.getDatas()) {
                        if (obj instanceof ArticleEntity &&
                                ((ArticleEntity) obj).getId().equals(entity.getId())) {

                            mAdapter.getDatas().remove(obj);
                            break;
                        }
                    }
                }
                notifyDatga();
            }
        });

        mFileManager = FileManager.getInstance(new FileManagerCallback() {

            @Override
            public void onMoveFile(FileEntity entity) {
                if (entity != null && mAdapter != null && !mAdapter.isEmpty()) {
                    // The moved file is first looked up with equals. If that fails, as it can for
                    // a different instance of the same file, it is matched by path. For example,
                    // an entity with path /a/b.pdf removes the list entry whose getPath() is also
                    // /a/b.pdf.
                    if (!mAdapter.getDatas().contains(entity)) {
                        for (Object item : mAdapter.getDatas()) {
                            if (item instanceof FileEntity && ((FileEntity) item).getPath().equals(entity.getPath())) {
                                mAdapter.getDatas().remove(item);
                                break;
                            }
                        }
                    } else {
                        mAdapter.getDatas().remove(entity);
                    }
                    notifyDatga();
                }
            }

            @Override
            public void onDeleteSuccess(List<FileEntity> data) {
                if (data != null && !data.isEmpty() && mAdapter != null && !mAdapter.isEmpty()) {
                    for (FileEntity item : data) {
                        // Each deleted file is removed either by equals or by the first entry with
                        // an equal path. The indexed loop removes one element and then breaks, so
                        // skipped indices never matter.
                        if (mAdapter.getDatas().contains(item)) {
                            mAdapter.getDatas().remove(item);
                        } else {
                            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                                Object da = mAdapter.getDatas().get(i);
                                if (da instanceof FileEntity && ((FileEntity) da).getPath().equals(item.getPath())) {
                                    mAdapter.getDatas().remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    notifyDatga();
                }
            }

            @Override
            public void onDeleteFail(List<FileEntity> data) {
                if (data != null && !data.isEmpty() && mAdapter != null && !mAdapter.isEmpty()) {
                    // Nothing is removed on failure. The redraw only brings the rows back in line
                    // with the unchanged data.
                    notifyDatga();
                }
            }
        });

        mMakesManager = new MakesManager(new MakesManagerCallback() {

            // Both overrides only pass through to the base callback, so this manager adds no
            // behaviour to the list.
            @Override
            public void onGetMakeslist(List<MakeAble> data) {
                super.onGetMakeslist(data);
            }

            @Override
            public void onGetMakesFail(String message) {
                super.onGetMakesFail(message);
            }
        });

        initAdapter();
        loadData();

    }

    private void initAdapter() {
        // The adapter receives the same FileManager instance whose callback above updates this
        // list.
        mAdapter = new NavAdapter(getActivity(), mFileManager);
        lvList.setAdapter(mAdapter);
        lvList.setPullRefreshEnable(true);
        //滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Every row gets three 80dp buttons. The first is a share icon for non-zero view
                // types and an edit icon for view type 0. Move and delete follow. The indices 0, 1
                // and 2 in the click listener depend on this order.
                if (menu.getViewType() != 0) {
                    SwipeMenuItem shareItem = new SwipeMenuItem(getContext());
                    shareItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                    shareItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    shareItem.setIcon(R.drawable.icon_share_white);
                    menu.addMenuItem(shareItem);
                } else {
                    SwipeMenuItem editItem = new SwipeMenuItem(getContext());
                    editItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                    editItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    editItem.setIcon(R.drawable.icon_compil_white);
                    menu.addMenuItem(editItem);
                }

                SwipeMenuItem moveItem = new SwipeMenuItem(getContext());
                moveItem.setBackground(new ColorDrawable(Color.parseColor("#59A9F8")));
                moveItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                moveItem.setIcon(R.drawable.icon_movement_white);
                menu.addMenuItem(moveItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setIcon(R.drawable.icon_delete_white);
                deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                menu.addMenuItem(deleteItem);

            }
        };
        lvList.setMenuCreator(creator);
        lvList.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 goes to share(), which renames when the row is a NavEntity. That matches
                // the edit icon shown for those rows.
                switch (index) {
                    case 0:// 分享
                        share(position);
                        break;
                    case 1:// 移动
                        move(position);
                        break;
                    case 2:// 删除
                        delete(position);
                        break;
                }
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is looked up by the row id rather than by position. The result is the
                // tapped row only when the adapter's ids equal its data indices.
                Object item = mAdapter.getItem((int) id);
                if (item != null) {
                    if (item instanceof ArticleEntity) {
                        //跳转
                        openArticle((ArticleEntity) item);
                    } else if (item instanceof NavEntity) {
                        //跳转
                        NavManager.openNav(getBaseActivity(), (NavEntity) item);
                    } else if (item instanceof GraphicEntity) {

                        IntentUtil.intent(getContext(), SortArticleDetailsActivity.class, "id", ((GraphicEntity) item).getId());
                    } else if (item instanceof ActivityEntity) {
                        IntentUtil.intent(getContext(), ActivityDetailActivity.class, "id", ((ActivityEntity) item).getId());
                    } else if (item instanceof FileEntity) {

                        try {
                            //打开文件
                            Intent intent = AndroidFileUtil.openFile(((FileEntity) item).getPath());

                            if (intent != null) {
                                getContext().startActivity(intent);
                            } else {
                                ToastUtil.show("没有可以打开该文件的App");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("没有可以打开该文件的App");
                        }

                    }
                }
            }
        });

        lvList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole folder. The result arrives in onGetAllList and
                // goes through setData.
                mNavManager.getAllList(nav_id);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 分享
     *
     * @param position
     */
    private void share(int position) {
        // Dispatches on the item's runtime type. Folders are renamed instead of shared, and files
        // are shared only once downloaded.
        Object item = mAdapter.getItem(position);
        if (item != null) {
            if (item instanceof ArticleEntity) {
                //分享链接
                ShareUtils.shareUrl(getActivity(), ((ArticleEntity) item).getContent(), ((ArticleEntity) item).getCover(),
                        ((ArticleEntity) item).getUrl(), ((ArticleEntity) item).getSave_name());

            } else if (item instanceof NavEntity) {
                //重命名
                mNavManager.renameNav(getActivity(), (NavEntity) item);

            } else if (item instanceof GraphicEntity) {
                //分享微刊
                ShareUtils.shareMakes(getBaseActivity(), (MakeAble) item);

            } else if (item instanceof ActivityEntity) {
                //分享活动
                ShareUtils.shareMakes(getBaseActivity(), (MakeAble) item);

            } else if (item instanceof FileEntity) {
                // A file that is not yet downloaded has no local content to hand over, so the user
                // is told to download it first.
                if (((FileEntity) item).getDownload()) {
                    ShareUtils.shareFile(getActivity(), ((FileEntity) item).getTitle(),
                            ((FileEntity) item).getType(), ((FileEntity) item).getSize(), ((FileEntity) item).getPath());
                } else {
                    ToastUtil.show("不能分享未下载的文件，请先下载");
                }

            }
        }
    }

    /**
     * 移动
     *
     * @param position
     */
    private void move(int position) {
        Object item = mAdapter.getItem(position);
        if (item != null) {
            // The item is remembered before any activity starts, because the picker's result is
            // handled later without the position.
            mMoveObject = item;
            if (item instanceof ArticleEntity) {
                // Articles open the picker with a plain start, not for a result, so
                // onActivityResult never sees a SELECT_NAV_ID result for them.
                IntentUtil.intentParcelable(getActivity(), SortDetailsSaveActivity.class, "data", item);
            } else if (item instanceof NavEntity) {
                // For a folder the picker receives both the current folder id and the moved
                // folder's id. The other types pass only the current folder id.
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), nav_id, ((NavEntity) item).getId()), SystemConst.SELECT_NAV_ID);
            } else if (item instanceof GraphicEntity) {
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), nav_id), SystemConst.SELECT_NAV_ID);

            } else if (item instanceof ActivityEntity) {
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), nav_id), SystemConst.SELECT_NAV_ID);

            } else if (item instanceof FileEntity) {
                startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext(), nav_id), SystemConst.SELECT_NAV_ID);

            }
        }
    }

    /**
     * 删除
     *
     * @param position
     */
    private void delete(int position) {
        // Each type goes to the manager that owns it. Graphic and activity makes share the local
        // del() path through MakeAble.
        Object item = mAdapter.getItem(position);
        if (item != null) {
            if (item instanceof ArticleEntity) {
                mNavManager.del((ArticleEntity) item);
            } else if (item instanceof NavEntity) {
                mNavManager.del(getActivity(), (NavEntity) item);
            } else if (item instanceof GraphicEntity) {
                del((MakeAble) item);
            } else if (item instanceof ActivityEntity) {
                del((MakeAble) item);
            } else if (item instanceof FileEntity) {
                mFileManager.delFile(this, (FileEntity) item);
            }
        }
    }


    /**
     * Deletes a make on the server through MakesManager. On success it clears the matching local
     * database rows by id and then drops the entry from the list.
     */
    private void del(MakeAble model) {
        MakesManager.del(getActivity(), model, new MakesManagerCallback() {

            @Override
            public void onDelSuccess(MakeAble model) {
                if(model instanceof ActivityEntity){
                    DbUtils.getInstance().delWheres(ActivityEntity.class, "id", "in", model.getId());
                }else if(model instanceof GraphicEntity){
                    DbUtils.getInstance().delWheres(GraphicEntity.class, "id", "in", model.getId());
                }
                if (mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
                    if (mAdapter.getDatas().contains(model)) {
                        mAdapter.getDatas().remove(model);
                    }
                }
                // Only the adapter is refreshed here. The empty-list visibility toggle and the
                // refresh stop in notifyDatga are not run.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDelFail(String message) {
                LogUtil.i("deleteById", "error: " + message);
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 跳转
     *
     * @param articleEntity
     */
    private void openArticle(ArticleEntity articleEntity) {
        // An empty or null data type leaves the tap with no effect. Types "1" and "2" prefer the
        // article URL and otherwise open the parcel-based detail screen. Every other type,
        // including "3" and "4", falls back to a URL built from the id and type.
        String type = articleEntity.getData_type();
        if (!StringUtil.isEmptyOrNull(type)) {
            switch (type) {
                case "1"://链接
                    if (!StringUtil.isEmptyOrNull(articleEntity.getUrl())) {
                        //跳转到网页中查看
                        WebviewActivity.startActivity(getContext(), articleEntity.getUrl(), true);
                    } else {
                        IntentUtil.intentParcelable(getContext(), SortArticleDetailsActivity.class, "data", articleEntity);
                    }
                    break;
                case "2"://图片
                    if (!StringUtil.isEmptyOrNull(articleEntity.getUrl())) {
                        //跳转到网页中查看
                        WebviewActivity.startActivity(getContext(), articleEntity.getUrl(), true);
                    } else {
                        IntentUtil.intentParcelable(getContext(), SortArticleDetailsActivity.class, "data", articleEntity);
                    }
                    break;
                case "3"://微刊列表
                case "4"://企业列表
                default:
                    if (!StringUtil.isEmptyOrNull(articleEntity.getUrl())) {
                        //跳转到网页中查看
                        WebviewActivity.startActivity(getContext(), articleEntity.getUrl(), true);
                    } else {
                        // For example, type "3" with an empty URL opens the web view at
                        // QRDecodeUtils.getUrlByIdAndType(id, "3").
                        WebviewActivity.startActivity(getContext(), QRDecodeUtils.getUrlByIdAndType(articleEntity.getId(), type), true);
                    }
                    break;
            }
        }
    }

    /**
     * 加载数据
     *
     */
    private void loadData() {
        // Loading needs a logged-in user. Without one and without a possible auto-login,
        // LoginActivity is started for REQUEST_LOGIN. Otherwise auto-login runs: on success it
        // loads, and on failure it falls back to the same login screen.
        if (UserManger.isLogin()) {
            mNavManager.getAllList(nav_id);
        } else {
            if (!UserManger.isCanAutoLogin()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(intent, SystemConst.REQUEST_LOGIN);
            } else {
                if (!UserManger.isLogin()) {
                    UserManger.getInstance().autoLogin(new UserManageCallback() {

                        @Override
                        public void onLoginSuccess() {
                            mNavManager.getAllList(nav_id);
                        }

                        @Override
                        public void onLoginFailed(String msg) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivityForResult(intent, SystemConst.REQUEST_LOGIN);
                        }

                    });
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        // The activity's right-hand button, set to the three-dot icon in initView, opens the
        // folder menu.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreWindow();
            }
        });
    }

    /**
     * 导航更多的菜单
     */
    private SelectWindow mSelectWindow;

    private void showMoreWindow() {
        // The window is built once and reused. Its listener reads nav_id and mNavManager each time
        // an option is chosen.
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getBaseActivity(), R.array.sort_local_select);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {

                @Override
                public void onSelect(View v, int position) {

                    switch (position) {
                        case 0://重命名
                            //获取当前nav
                            List<NavEntity> entitys = (List<NavEntity>) DbUtils.getInstance().findListWhere(NavEntity.class, "id", "in", nav_id);
                            if (entitys != null && !entitys.isEmpty()) {
                                mNavManager.renameNav(getBaseActivity(), entitys.get(0));
                            } else {
                                ToastUtil.show("找不到该文件夹，请刷新后重试");
                                return;
                            }
                            break;
                        case 1://新建导航
                            // A new folder is created with the current folder id as its parent.
                            // The result comes back through onAddSuccess, which puts it at the top
                            // of the list.
                            mNavManager.newNav(getBaseActivity(), nav_id);
                            break;
                        case 2://添加到桌面
                            List<NavEntity> list = (List<NavEntity>) DbUtils.getInstance().findListWhere(NavEntity.class, "id", "in", nav_id);
                            if (list != null && !list.isEmpty()) {
                                NavManager.createShortCut(getContext(), list.get(0));
                            } else {
                                ToastUtil.show("找不到该文件夹，请刷新后重试");
                                return;
                            }
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }
        mSelectWindow.show(getBaseActivity());
    }

    /**
     * 设置数据
     *
     * @param list
     */
    private void setData(List<Object> list) {
        // A null or empty result keeps the rows already shown instead of clearing them.
        // notifyDatga still runs, so the pull-to-refresh indicator always stops. For example, a
        // refresh that returns zero items leaves the old three rows visible.
        if (list != null && list.size() != 0) {
            mAdapter.setDatas(list);
        }
        notifyDatga();
    }

    /**
     * 刷新列表
     */
    private void notifyDatga() {
        // The list view is hidden whenever the data is empty or null. It is shown again as soon as
        // an add or reload fills it.
        if (mAdapter.getDatas() != null && !mAdapter.getDatas().isEmpty()) {
            lvList.setVisibility(View.VISIBLE);
        } else {
            lvList.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();

        // Stopping the refresh is posted 100 ms later rather than done at once, after the data set
        // change has been queued.
        lvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvList.stopRefresh();
            }
        }, 100L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If login is cancelled or fails, the hosting activity is finished, because this screen
        // cannot load without a user.
        if (requestCode == SystemConst.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {//登录成功
                if (mNavManager != null) {
                    mNavManager.getAllList(nav_id);

                }
            } else {//关闭当前界面
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (requestCode == SystemConst.SELECT_NAV_ID) {//移动之后
            if (resultCode == Activity.RESULT_OK) {
                String id = null;
                // The picker's "nav_id" extra is the target folder. If it is missing or empty, the
                // user is asked to choose. If it equals the current folder, nothing happens, since
                // the item would not leave this list.
                if (data.hasExtra("nav_id")) {
                    id = data.getStringExtra("nav_id");
                }
                if (StringUtil.isEmptyOrNull(id)) {
                    ToastUtil.show("请选择保存目录");
                } else if (!nav_id.equals(id)) {
                    if (mMoveObject != null) {
                        if (mMoveObject instanceof NavEntity) {

                            // Folders move through a static NavManager call with its own callback,
                            // so the instance callback above is not involved.
                            NavManager.move((NavEntity) mMoveObject, id, new NavManagerCallback() {

                                @Override
                                public void onMoveSuccess(NavEntity entity) {
                                    moveSuccess();
                                }

                                @Override
                                public void onMoveFail(String message) {
                                    ToastUtil.show("移动失败");
                                }
                            });


                        } else if (mMoveObject instanceof GraphicEntity || mMoveObject instanceof ActivityEntity) {
                            // Makes move by id and type. Only GraphicEntity and ActivityEntity
                            // reach this branch. An ArticleEntity in mMoveObject matches no branch
                            // here.
                            MakesManager.move(((MakeAble) mMoveObject).getId(),
                                    ((MakeAble) mMoveObject).getType(), id, new MakesManagerCallback() {
                                @Override
                                public void onMoveSuccess(String id, String navId) {
                                    moveSuccess();
                                }

                                @Override
                                public void onMoveFailed(String message) {
                                    ToastUtil.show("保存失败");
                                }
                            });

                        } else if (mMoveObject instanceof FileEntity) {
                            // The file move is treated as done at once, with no callback awaited.
                            // The FileManager onMoveFile callback also removes the entry by equals
                            // or path, so whichever runs second finds nothing to remove.
                            mFileManager.move((FileEntity) mMoveObject, id);
                            moveSuccess();
                        }
                    }
                }
            }
        }
    }

    private void moveSuccess() {
        ToastUtil.show("移动成功");

        // The entry is removed by equals against the stored object. A different but equal instance
        // is removed too, and if none is found the adapter is only redrawn.
        if (mAdapter.getDatas() != null && mAdapter.getDatas().contains(mMoveObject)) {
            //移动成功
            mAdapter.getDatas().remove(mMoveObject);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The annotation names no thread mode, so EventBus delivers the event on whatever thread posts
     * it, not necessarily the main thread.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if (mNavManager != null) {
            // The delete, save and make-update flags all reload the whole folder from the server.
            // Any other flag is ignored.
            switch (event.getFlag()) {
                case SORT_DEL_LIST:
                case SORT_SAVE_LIST://保存到列表
                case UPDATE_MAKE_LIST://更新
                    mNavManager.getAllList(nav_id);
                    break;
            }
        }
    }
}
