/*
 * Shows the user's custom navigation categories as a grid with an extra trailing tile for creating
 * one. From the grid the user can open, add, rename, pin to the index or delete a category.
 * setSortList fills the grid from the local database through getNavs, which keeps only types 2 to
 * 5 whose status is not 1. Create, edit and delete each post to the server first, and only on a
 * success retcode do they change the local database and post a SORT_LOAD RefreshEvent. This
 * fragment receives that event and rebuilds the grid, so it must be registered with EventBus (done
 * in initValue) before such events matter.
 */
package com.elvinix.tagsay.sort.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.sort.ColumnActivity;
import com.elvinix.tagsay.sort.local.SortLocalArticleListActivity;
import com.elvinix.tagsay.sort.local.SortLocalEnterpriseListActivity;
import com.elvinix.tagsay.sort.local.SortLocalProductListActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.WarnDialog;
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

public class SortCustomFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_sort)
    private GridView lvSort;
    @ViewInject(R.id.btn_new)
    private Button btnNew;

    /**
     * Grid adapter whose count is one more than its data; the last position is the "new category"
     * tile rather than a Nav.
     */
    private CommonAdapter<Nav> adapter;


    /**
     * Menu labels that showPop compares by string equality to tell which popup entry was picked.
     */
    final String MENU_ADD_INDEX = getAsstString(R.string.f_add_index);
    final String MENU_RENAME = getAsstString(R.string.f_rename);
    final String MENU_DEL = getAsstString(R.string.f_del);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_custom;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // The check avoids a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both view types use the same layout; the add tile is told apart only inside convert.
        adapter = new CommonAdapter<Nav>(getActivity(), new int[]{R.layout.layout_grid_sort_item,
                R.layout.layout_grid_sort_item}) {


            @Override
            public void convert(ViewHolder helper, final Nav item) {
                // Recycled item views may still carry listeners from a category bound earlier;
                // clearing them stops the add tile from firing a stale category's click or
                // long-press menu.
                helper.getView(R.id.lay_item).setOnClickListener(null);
                helper.getView(R.id.lay_item).setOnLongClickListener(null);
                // The last position is the add tile, e.g. index 3 when there are 3 categories
                // (getCount() is 4); a null item is drawn as the add tile too.
                if (helper.getPosition() == getCount() - 1 || item == null) {
                    initEndItem(helper);
                } else {
                    convert1(helper, item);
                }
            }

            @Override
            public int getCount() {
                // One extra slot for the add tile, so with an empty category list the grid still
                // shows that single tile.
                return super.getCount() + 1;
            }

            // Binds a real category: icon from its URL or a default image when the icon is empty,
            // its title, navigation on click and the long-press menu.
            public void convert1(final ViewHolder helper, final Nav item) {
                if (TextUtils.isEmpty(item.getIcon())) {
                    helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);
                } else {
                    helper.setImageByUrl(R.id.iv_img, item.getIcon());
                }
                helper.setText(R.id.tv_name, item.getTitle());

                helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 2, 3 and 4 open the local article, product or enterprise list,
                        // passing title and id as extras; types 1, 5 and other values do nothing;
                        // a null type opens ColumnActivity with only the title.
                        if (item != null && item.getType() != null) {
                            switch (item.getType()) {
                                case "1":
                                    break;
                                case "2"://栏目文章
                                    IntentUtil.intent(getActivity(), SortLocalArticleListActivity.class,
                                            new String[]{"title", "id"}, new String[]{item.getTitle(),
                                                    item.getId()});
                                    break;
                                case "3"://产品
                                    IntentUtil.intent(getActivity(), SortLocalProductListActivity.class,
                                            new String[]{"title", "id"}, new String[]{item.getTitle(),
                                                    item.getId()});
                                    break;
                                case "4"://企业
                                    IntentUtil.intent(getActivity(), SortLocalEnterpriseListActivity.class,
                                            new String[]{"title", "id"}, new String[]{item.getTitle(),
                                                    item.getId()});
                                    break;
                                case "5":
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
                        boolean isLongClick = false;
                        // The popup is offered only for non-empty types other than 1 and 5;
                        // otherwise false is returned, so the long press is not consumed.
                        if (!TextUtils.isEmpty(item.getType()) && !"1".equals(item.getType()) && !"5".equals(item.getType())) {
                            showPop(helper.getView(R.id.iv_img), item);
                            isLongClick = true;
                        }
                        return isLongClick;
                    }
                });


            }

            // Add tile: fixed icon and label and a click that opens the create dialog; it has no
            // long-click listener because convert cleared it.
            private void initEndItem(ViewHolder helper) {
                helper.setImageResource(R.id.iv_img, R.drawable.icon_add_tagsayfriend);
                helper.setText(R.id.tv_name, R.string.text_sort_custom_new);
                helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newNav();
                    }
                });
            }
        };
        lvSort.setAdapter(adapter);
        // First fill from the local database; later refreshes arrive through SORT_LOAD events.
        setSortList();
    }

    @Override
    protected void initEvent() {
        // The header button and the grid's add tile both lead to newNav.
        view.findViewById(R.id.btn_new).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new:
                newNav();
                break;
        }
    }


    /**
     * Builds the long-press menu: pin to index and rename for every category that reaches here,
     * delete only for type 2. Pin sets status to 1 locally and redraws before editNav sends it;
     * after the server accepts it, the SORT_LOAD reload drops the category from this grid because
     * getNavs skips status 1.
     */
    private void showPop(final View v, final Nav nav) {
        List<String> list = new ArrayList<>();
        list.add(MENU_ADD_INDEX);
        list.add(MENU_RENAME);
        if ("2".equals(nav.getType())) {//栏目文章
            list.add(MENU_DEL);
        }
        PopBubble.pop(v, list, new PopBubble.IPopClick() {
            @Override
            public void click(View view, String name) {
                if (!TextUtils.isEmpty(name)) {
                    if (MENU_ADD_INDEX.equals(name)) {

                        nav.setStatus("1");
                        adapter.notifyDataSetChanged();
                        editNav(nav);

                    } else if (MENU_RENAME.equals(name)) {
                        renameNav(nav);
                    } else if (MENU_DEL.equals(name)) {
                        // Deletion needs confirmation; del runs only from the WarnDialog's OK
                        // button, after the dialog is dismissed.
                        final WarnDialog dialog = new WarnDialog();
                        dialog.setStrMsg(getAsstString(R.string.f_is_del_nav_hint));
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                dialog.dismiss();
                                del(nav);
                            }
                        });
                        dialog.show(getActivity().getFragmentManager(), null);
                    }
                }
            }
        });
    }

    /**
     * 新增 类型
     */
    private void newNav() {
        // Create dialog: an empty trimmed title shows a hint and returns false without adding
        // anything; otherwise a new Nav is built locally and handed to add.
        final GeneralCustomDialog dialog = new GeneralCustomDialog();
        dialog.setTitle(getAsstString(R.string.text_sort_add_sort));
        dialog.setEditHint(getAsstString(R.string.text_sort_add_sort_name_hint));
        dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
            @Override
            public boolean onClick(GeneralCustomDialog d, View v) {
                String title = d.getEditContent().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(R.string.f_null_hint);
                    return false;
                }
                // Defaults of type 2 and status 0 pass the getNavs filter, so the category appears
                // in the grid once the server accepts it; it has no id until the server returns
                // one.
                Nav nav = new Nav();
                nav.setType("2");
                nav.setStatus("0");
                nav.setModifiable("1");
                nav.setIs_preset("0");
                nav.setTitle(title);
                add(nav);
                return true;
            }
        });
        dialog.show(getFragmentManager(), null);
    }


    /**
     * Sends uid plus the entity fields DataInjectUtils copies into the map. Only on retcode 1 does
     * the entity get the server id, get inserted into the local database, and trigger SORT_LOAD to
     * redraw; any other retcode leaves grid and database unchanged.
     */
    private void add(final Nav entity) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        DataInjectUtils.injectMap(map, entity);
        GsonHttpUtil.addPost("http://www.app-api.example/api.php?c=Api&a=addNav", map, new OnSuccessListener<AddBean>() {
            @Override
            public void onSuccess(AddBean bean) {
                if (bean.getRetcode() == 1) {
                    entity.setId(bean.getData().getId());
                    DbUtils.getInstance().insertObject(entity);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                }
            }
        });
    }

    /**
     * Sends id, is_preset, title and status of an existing category; callers have already changed
     * the in-memory Nav. Only on retcode 1 are those three columns written to the local row, and a
     * DbException there is printed while SORT_LOAD is still posted.
     */
    private void editNav(final Nav entity) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", entity.getId());
        map.put("is_preset", entity.getIs_preset());
        map.put("title", entity.getTitle());
        map.put("status", entity.getStatus());

        GsonHttpUtil.addPost("http://www.app-api.example/api.php?c=Api&a=editNav", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        DbUtils.getInstance().getDb().update(entity, "title", "is_preset", "status");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                }
            }
        });
    }


    /**
     * On retcode 1 the category leaves the adapter at once, its row is deleted by id from the
     * local database, and SORT_LOAD rebuilds the grid from the database again.
     */
    private void del(final Nav nav) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", nav.getId());

        GsonHttpUtil.addPost("http://www.app-api.example/api.php?c=Api&a=delNav", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    adapter.getDatas().remove(nav);
                    adapter.notifyDataSetChanged();

                    DbUtils.getInstance().delObjectById(Nav.class, nav.getId());
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                }
            }
        });
    }


    /**
     * 展示分类列表
     */
    private void setSortList() {
        // Replaces the adapter contents with a fresh filtered list read from the database.
        List<Nav> navList = getNavs();
        adapter.getDatas().clear();
        adapter.setDatas(navList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Static, so other code can get the same filtered list. Loads every Nav row, treats a null
     * result as an empty list, and removes in place any row whose type is not 2, 3, 4 or 5, or
     * whose status is 1.
     */
    public static List<Nav> getNavs() {
        List<Nav> navList = DbUtils.getInstance().findList(Nav.class);
        if (navList == null) {
            navList = new ArrayList<>();
        }
        for (int i = 0; i < navList.size(); i++) {
            Nav entity = navList.get(i);
            if (!"2".equals(entity.getType()) && !"3".equals(entity.getType()) && !"4".equals(entity.getType())
                    && !"5".equals(entity.getType())) {
                navList.remove(i);
                // Stepping back makes the loop check the element that shifted into index i: for [A
                // type 2, B type 1, C type 3], removing B at i=1 resets i to 0, and the loop then
                // tests C at index 1.
                i--;
            }  else {
                if ("1".equals(entity.getStatus())) {
                    navList.remove(i);
                    i--;
                }
            }
        }
        return navList;
    }

    /**
     * Rename dialog prefilled with the current title; an empty trimmed entry is refused with a
     * hint, otherwise the new title is set on the in-memory Nav and sent through editNav.
     */
    private void renameNav(final Nav item) {
        final GeneralCustomDialog dialog = new GeneralCustomDialog();
        dialog.setTitle(getAsstString(R.string.text_sort_edit_sort_title));
        dialog.setEditHint(getAsstString(R.string.text_sort_add_sort_name_hint));
        dialog.setEditContent(item.getTitle());
        dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
            @Override
            public boolean onClick(GeneralCustomDialog d, View v) {
                String title = d.getEditContent().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(R.string.f_null_hint);
                    return false;
                }
                item.setTitle(title);
                editNav(item);
                return true;
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Only SORT_LOAD rebuilds the grid; other flags are ignored.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case SORT_LOAD:
                setSortList();
                break;

        }
    }
}
