/*
 * Lets the user browse a tree of nav directories, tick articles, graphic posts, activities and
 * cards up to a limit, and return the ticked items. mList is the breadcrumb path shown in the
 * horizontal bar, with a root entry of id "0" that getCurNav adds on demand. setNavDir trims or
 * extends that path and asks NavManager for the new directory's contents. Those come back in
 * onGetAllList and are filtered into the paged list. mSelectMap holds the picks: it is seeded from
 * the launch intent, toggled by row checkboxes and turned into the activity result by setResult.
 */
package com.elvinix.tagsay.ui.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.nav.NavManagerCallback;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.MyHorizontalScrollView.MyHorizontalScrollView;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 导航列表页面
 */
public class SelectNavListFragment extends BaseFragment {

    @ViewInject(R.id.hsv_dirs)
    private MyHorizontalScrollView vDirsView;

    @ViewInject(R.id.lv_navs)
    private PulltoRefreshListView vNavsListView;

    private NavManager mNavManager;

    /**
     * Breadcrumb path from the root down to the shown directory. The last element is always the
     * current directory, and getCurNav adds the root when the list is empty.
     */
    private List<NavEntity> mList = new ArrayList<>();

    /**
     * Paged adapter for the directory contents, built in initAdapter.
     */
    private PagingCommonAdapter<Object> mNavAdapter;
    /**
     * Adapter for the breadcrumb bar, fed from mList.
     */
    private CommonAdapter<NavEntity> mDirAdapter;

    /**
     * Pick limit, read from the "maxCount" extra with 1 as the default.
     */
    private int mMaxCount;
    /**
     * Picks keyed by a two-letter type prefix plus the item id. For example, "ar" plus id "42"
     * gives "ar42", so an article and a card sharing id 42 stay distinct.
     */
    private HashMap<String, Object> mSelectMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_select;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBaseActivity().setRightBtnText(R.string.confirm);
    }

    @Override
    protected void initValue() {
        Intent intent = getActivity().getIntent();
        mMaxCount = intent.getIntExtra("maxCount", 1);
        ArrayList<Parcelable> mSelect = intent.getParcelableArrayListExtra("selects");

        // Only these five types get keys. Any other Parcelable in the extra is dropped, so it
        // neither counts toward the limit nor comes back in the result.
        if (mSelect != null && mSelect.size() > 0) {
            for (Parcelable item : mSelect) {
                if (item instanceof NavEntity) {
                    mSelectMap.put("na" + ((NavEntity) item).getId(), item);
                } else if (item instanceof ArticleEntity) {
                    mSelectMap.put("ar" + ((ArticleEntity) item).getId(), item);
                } else if (item instanceof GraphicEntity) {
                    mSelectMap.put("gr" + ((GraphicEntity) item).getId(), item);
                } else if (item instanceof ActivityEntity) {
                    mSelectMap.put("ac" + ((ActivityEntity) item).getId(), item);
                } else if (item instanceof CardEntity) {
                    mSelectMap.put("ca" + ((CardEntity) item).getId(), item);
                }
            }
        }

        mNavManager = new NavManager(new NavManagerCallback() {
            @Override
            public void onGetNavlist(List<NavEntity> success) {
                if (vNavsListView != null) {
                    vNavsListView.onRefreshComplete();
                }
            }

            @Override
            public void onGetAllList(final List<Object> success) {
                final List<Object> data = new ArrayList<Object>();
                // Below the root, a String row goes first. The adapter gives Strings the back
                // layout, and clicking that row calls canBack.
                if (!getCurNav().getId().equals("0")) {
                    data.add(getString(R.string.text_back_dir));
                }
                if (success != null && !success.isEmpty()) {
                    for (Object item : success) {
                        // Nav entries of types 7, 101 and 5 are left out of the picker list.
                        if (item instanceof NavEntity && "7".equals(((NavEntity) item).getType())) {
                            continue;
                        }

                        if (item instanceof NavEntity && "101".equals(((NavEntity) item).getType())) {
                            continue;
                        }

                        if (item instanceof NavEntity && "5".equals(((NavEntity) item).getType())) {
                            continue;
                        }

                        data.add(item);
                    }
                }
                // initAdapter runs after the first request is sent, so this guard covers a reply
                // that arrives before the adapter exists.
                if (mNavAdapter != null) {
                    mNavAdapter.setDatas(data);
                    mNavAdapter.notifyDataSetChanged();
                }

                // The list view gets the row count and data 100 ms later, through a Handler on the
                // calling thread's looper. getListDataNum later reads that count back for paging.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        vNavsListView.setmDataNum(data.size());
                        vNavsListView.setmList(data);
                        vNavsListView.onSuccess();
                    }
                }, 100);
            }
        });
        // Loads the root, because getCurNav adds the id "0" entry when mList is empty.
        mNavManager.getAllList(getCurNav().getId());
        initAdapter();
    }

    private void initAdapter() {
        // Layout positions match the type numbers returned below: 0 nav and article, 1 graphic, 2
        // activity, 3 reprint, 4 card, 5 back row.
        mNavAdapter = new PagingCommonAdapter<Object>(getActivity(),
                R.layout.layout_sort_list_item, R.layout.layout_item_make_graphic,
                R.layout.layout_item_make_activity, R.layout.layout_item_make_reprint, R.layout.layout_item_make_personal,
                R.layout.layout_back_item) {
            @Override
            public int getItemViewType(int position) {
                Object o = getItem(position);
                int type;
                if (o instanceof NavEntity) {
                    type = 0;
                } else if (o instanceof ArticleEntity) {
                    type = 0;
                } else if (o instanceof GraphicEntity) {
                    // Reprint wins over graphic, as in NavAdapter. A post that is neither is
                    // logged and shown with the graphic layout.
                    if (((GraphicEntity) o).isReprint()) {
                        type = 3;
                    } else if (((GraphicEntity) o).isGraphic()) {
                        type = 1;
                    } else {
                        Log.w("MyMakeListFragment", "getItemViewType: 未知的文章类型");
                        type = 1;
                    }
                } else if (o instanceof ActivityEntity) {
                    type = 2;
                } else if (o instanceof CardEntity) {
                    type = 4;
                } else if (o instanceof String) {
                    type = 5;
                } else {
                    type = super.getItemViewType(position);
                }
                return type;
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
            public void convert(ViewHolder helper, Object item) {
                if (item instanceof ArticleEntity) {
                    convertArticle(helper, (ArticleEntity) item);
                } else if (item instanceof NavEntity) {
                    convertNav(helper, (NavEntity) item);
                } else if (item instanceof GraphicEntity) {
                    convertGraphic(helper, (GraphicEntity) item);
                } else if (item instanceof ActivityEntity) {
                    convertActivity(helper, (ActivityEntity) item);
                } else if (item instanceof CardEntity) {
                    convertCard(helper, (CardEntity) item);
                } else if (item instanceof String) {
                    convertString(helper, (String) item);
                }
            }

            @Override
            protected void onNodataView() {
            }

            private void convertArticle(final ViewHolder helper, final ArticleEntity item) {
                AdapterUtil.convertArticle(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                // The tick is recomputed from mSelectMap on every bind, so a reused row does not
                // keep the previous item's state.
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey("ar" + item.getId()));
                // A click removes the key if present. Otherwise the key is added through putKey,
                // which enforces the limit and may untick the box again.
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey("ar" + item.getId())) {
                            mSelectMap.remove("ar" + item.getId());
                        } else {
                            putKey(helper, "ar" + item.getId(), item);
                        }
                    }
                });
                // Tapping the row opens the article URL in the web view only when the data type is
                // set. A blank URL shows a toast instead, and an empty data type does nothing.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = item.getData_type();
                        if (!TextUtils.isEmpty(type)) {
                            if (!StringUtil.isEmptyOrNull(item.getUrl())) {
                                WebviewActivity.startActivity(getActivity(),item.getUrl(),true);
                            }else{
                                ToastUtil.show("URL地址不能为空");
                            }

                        }
                    }
                });

            }

            // Directory rows have no checkbox and cannot be picked; tapping one descends into it
            // through setNavDir.
            private void convertNav(ViewHolder helper, final NavEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setVisibility(R.id.tv_content, View.GONE);
                helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);
                helper.setVisibility(R.id.cb_select, View.GONE);
                helper.setVisibility(R.id.tv_time, View.GONE);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            setNavDir(item);
                        }
                    }
                });
            }

            private void convertGraphic(final ViewHolder helper, final GraphicEntity item) {
                AdapterUtil.convertGraphic(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey("gr" + item.getId()));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey("gr" + item.getId())) {
                            mSelectMap.remove("gr" + item.getId());
                        } else {
                            putKey(helper, "gr" + item.getId(), item);
                        }
                    }
                });
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the detail screen with the item id; it does not
                        // change the selection.
                        IntentUtil.intent(getActivity(), SortArticleDetailsActivity.class, "id", item.getId());
                    }
                });
            }

            private void convertActivity(final ViewHolder helper, final ActivityEntity item) {
                AdapterUtil.convertActivity(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey("ac" + item.getId()));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey("ac" + item.getId())) {
                            mSelectMap.remove("ac" + item.getId());
                        } else {
                            putKey(helper, "ac" + item.getId(), item);
                        }
                    }
                });
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intent(getActivity(), ActivityDetailActivity.class, "id", item.getId());
                    }
                });
            }

            private void convertCard(final ViewHolder helper, final CardEntity item) {
                AdapterUtil.convertPersonal(helper, item);
                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey("ca" + item.getId()));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectMap.containsKey("ca" + item.getId())) {
                            mSelectMap.remove("ca" + item.getId());
                        } else {
                            putKey(helper, "ca" + item.getId(), item);
                        }
                    }
                });
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardDetailActivity.startActivity(getActivity(), item.getId());
                    }
                });
            }

            // The back row binds no text here, only the click that steps up one level.
            private void convertString(ViewHolder helper, String item) {
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canBack();
                    }
                });
            }

            // Refuses a new pick once the map already holds mMaxCount items. With maxCount 3 and
            // three picks, a fourth tap shows the toast and unticks the box, and the map stays at
            // 3.
            private void putKey(ViewHolder helper, String id, Object item) {
                if (mSelectMap.size() >= mMaxCount) {
                    ToastUtil.show("最多选择" + mMaxCount + "条,你已经选择" + mSelectMap.size() + "条");
                    helper.setChecked(R.id.cb_select, false);
                } else {
                    mSelectMap.put(id, item);
                }
            }

            @Override
            public int getListDataNum() {
                // The count comes from the delayed update in onGetAllList.
                return vNavsListView.getDataNum();
            }

            @Override
            public void onSetData(int page) {
                // Every page request reloads the current directory; the page number is not passed
                // on.
                getNavData(getCurNav());
            }
        };

        vNavsListView.setPagingCommonAdapter(mNavAdapter);
        vNavsListView.setOnPullorRefreshListener(mNavAdapter);

        // Renders the breadcrumb bar. Only the root entry, id "0", gets the distinct background.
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
                    if ("0".equals(item.getId())) {
                        helper.getConvertView().setBackgroundResource(R.drawable.btn_bar_path_01);
                    }
                }
            }
        };
        // Clicks on the bar are wired in initEvent.
        vDirsView.setAdapter(mDirAdapter);

        mDirAdapter.setDatas(mList);
        mDirAdapter.notifyDataSetChanged();
    }

    private NavEntity getCurNav() {
        // Adds the root on demand, so mList is never empty after this call and the last element
        // always exists.
        if (mList.isEmpty()) {
            NavEntity navEntity = new NavEntity();
            navEntity.setId("0");
            navEntity.setTitle("钛空舱");
            mList.add(navEntity);
        }
        return mList.get(mList.size() - 1);
    }

    private void setNavDir(NavEntity navDir) {
        // Clicking an entry already on the path trims everything after it, scanning from the end.
        // For example, root>A>B>C with A clicked removes C, then B, leaving root>A. A new entry is
        // appended as a child. Either way the bar is refreshed and the directory is loaded.
        if (mList.contains(navDir)) {
            for (int i = mList.size() - 1; i >= 0; i--) {
                NavEntity item = mList.get(i);
                if (item.equals(navDir)) {
                    break;
                } else {
                    mList.remove(i);
                }
            }
        } else {
            mList.add(navDir);
        }
        mDirAdapter.setDatas(mList);
        mDirAdapter.notifyDataSetChanged();
        getNavData(navDir);
    }

    public void getNavData(NavEntity navDir) {
        // Type 100 goes to getMakes and type 6 to getMyCards; any other directory is fetched with
        // getAllList by its id.
        if ("100".equals(navDir.getType())) {
            mNavManager.getMakes();
        } else if ("6".equals(navDir.getType())) {
            mNavManager.getMyCards();
        } else {
            mNavManager.getAllList(navDir.getId());
        }
    }

    @Override
    protected void initEvent() {
        // Tapping a breadcrumb jumps back to that directory through the same trim logic.
        vDirsView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                NavEntity item = mDirAdapter.getItem(pos);
                if (item != null) {
                    setNavDir(item);
                }
            }
        });

        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one pick and no more than mMaxCount. Items seeded from
                // the intent skip putKey's limit, so the upper check can still fail here.
                if (mSelectMap.isEmpty()) {
                    ToastUtil.show("请选择要发送的内容");
                }else if(mSelectMap.keySet().size() >mMaxCount){
                    ToastUtil.show("最多选择" + mMaxCount + "条,你已经选择" + mSelectMap.size() + "条");
                }else{
                    setResult();
                }
            }
        });
    }

    private void setResult() {
        if (getActivity() != null) {
            Intent data = new Intent();
            ArrayList<Parcelable> datas = new ArrayList<>();
            // Only Parcelable values go into the result. HashMap iteration order means picks do
            // not come back in the order they were made.
            if (!mSelectMap.isEmpty()) {
                for (String key : mSelectMap.keySet()) {
                    Object item = mSelectMap.get(key);
                    if (item instanceof Parcelable) {
                        datas.add((Parcelable) item);
                    }
                }
            }
            // The result uses the same "selects" key that getStartActivity uses for input, so a
            // caller can pass it back in to preselect.
            data.putExtra("selects", datas);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    public boolean canBack() {
        boolean ret = false;
        // Steps to the parent, the second-to-last path entry, which setNavDir handles as a trim.
        // At the root it returns false and does nothing.
        if (mList.size() > 1) {
            NavEntity navDir = mList.get(mList.size() - 2);
            setNavDir(navDir);
            ret = true;
        }
        return ret;
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // Sending a card finishes the host activity. A NAV_LIST refresh reloads the current
            // directory.
            case IM_SELECT_CARD_SEND:
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case NAV_LIST:
                if (mNavManager != null) {
                    mNavManager.getAllList(getCurNav().getId());
                }
                break;
            default:
                break;
        }
    }
}
