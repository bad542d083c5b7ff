/*
 * Shows the saved items of one local category as a list and handles opening, pinning, moving and
 * deleting them. The category id comes from the host activity's intent, and an
 * AGetLocalArticleList built with it delivers the rows through onGetData into setData. Each row
 * routes a tap by data type, a long press opens a three-entry bubble menu, and the delete button
 * asks for confirmation first. Deleting and pinning call the server first and touch the local
 * database only when retcode is 1. RefreshEvent posts tie this list to the other sort screens,
 * which reload on them.
 */
package com.elvinix.tagsay.sort.local;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 本地分类下的列表
 */
public class SortLocalArticleListFragment extends BaseFragment {
    private String nav_id;
    /**
     * Created in initValue, so it stays null until then; the event handler checks for that before
     * using it.
     */
    private AGetLocalArticleList aGetLocalArticleList;
    /**
     * These labels are resolved when the fragment is built, and showPop matches the tapped entry's
     * text against them with equals, so the menu text and these fields must come from the same
     * resources.
     */
    final String MENU_ADD_INDEX = getAsstString(R.string.f_add_index);
    final String MENU_EDIT = getAsstString(R.string.f_move);
    final String MENU_DEL = getAsstString(R.string.f_del);
    @ViewInject(R.id.lv_list)
    private ListView lvList;
    /**
     * Holds the rows shown in lvList; setData, del and edit all refresh through it.
     */
    private CommonAdapter<ArticleEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The category id is read from the host activity's intent, not from fragment arguments,
        // and is handed to the loader.
        nav_id = getActivity().getIntent().getStringExtra("id");
        adapter = new CommonAdapter<ArticleEntity>(getActivity(), new int[]{R.layout
                .layout_sort_list_sliding_item}) {
            @Override
            public void convert(ViewHolder helper, final ArticleEntity item) {
                // A non-empty save name takes the place of the original title; an empty or null
                // one falls back to the title.
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getSave_name()) ? item.getTitle()
                        : item.getSave_name());
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
                helper.setText(R.id.tv_content, item.getContent());
                helper.setImageByUrl(R.id.iv_img, item.getCover());
                RatingBar ratingBar = helper.getView(R.id.ratingBar);
                // The score is halved before it is shown, so an avg_score of "8" gives a rating of
                // 4.
                ratingBar.setRating(Float.parseFloat(item.getAvg_score()) / 2);
                helper.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are routed on the data type string, and a null or empty type does
                        // nothing. Type "2" opens the article detail screen with the whole item,
                        // "3" and "4" open the product and company screens with data_id under
                        // "id", and any other value is ignored.
                        String type = item.getData_type();
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "1":

                                    break;
                                case "2":
                                    IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class,
                                            "data", item);
                                    break;
                                case "3":
                                    IntentUtil.intent(getActivity(), MakeProductActivity.class,
                                            "id", item.getData_id());
                                    break;
                                case "4":
                                    IntentUtil.intent(getActivity(), MakeCompanyActivity.class,
                                            "id", item.getData_id());
                                    break;
                            }
                        }
                    }
                });
                helper.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(item);
                    }
                });
                // Returning true consumes the long press, so the content click listener above does
                // not also fire; the menu bubble is anchored to the row's image.
                helper.getView(R.id.lay_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPop(helper.getView(R.id.iv_img), item);
                        return true;
                    }
                });
            }
        };
        lvList.setAdapter(adapter);

        // The loader delivers its list on onGetData, which replaces the adapter's rows.
        aGetLocalArticleList = new AGetLocalArticleList(getBaseActivity(), nav_id) {
            @Override
            public void onGetData(List<ArticleEntity> articleEntityList) {
                setData(articleEntityList);
            }

            @Override
            public void onError(String errorMsg) {

            }
        };
        // First load when the view is set up; later reloads come from del and onEventMainThread.
        aGetLocalArticleList.loadData();
    }

    /**
     * Shared by the row delete button and the bubble menu's delete entry, so both ask the same
     * question before del runs.
     */
    private void showDelDialog(final ArticleEntity item) {
        final WarnDialog dialog = new WarnDialog();
        dialog.setStrMsg(getAsstString(R.string.f_title_is_del));
        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
            @Override
            public void ok() {
                dialog.dismiss();
                // The dialog is dismissed first, and the server delete starts only after the user
                // confirms.
                del(item.getId());
            }
        });
        dialog.show(getActivity().getFragmentManager(), null);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 设置列表数据
     *
     * @param articleEntityList
     */
    private void setData(List<ArticleEntity> articleEntityList) {
        // Adapter data is swapped, then the adapter is attached again so the ListView rebuilds its
        // rows from the new list.
        adapter.setDatas(articleEntityList);
        lvList.setAdapter(adapter);
    }


    /**
     * 弹出菜单
     *
     * @param v
     */
    private void showPop(View v, final ArticleEntity item) {

        List<String> list = new ArrayList<>();
        list.add(MENU_ADD_INDEX);
        list.add(MENU_EDIT);
        list.add(MENU_DEL);
        PopBubble.pop(v, list, new PopBubble.IPopClick() {
            @Override
            public void click(View view, String name) {
                // An empty name does nothing; otherwise the text is compared with the three labels
                // in turn.
                if (!TextUtils.isEmpty(name)) {
                    if (MENU_ADD_INDEX.equals(name)) {
                        // If the item's position is already "1", only the success toast is shown.
                        // Otherwise it is set to "1" on the in-memory item before edit sends it,
                        // so the row holds the new value even while the request is still in
                        // flight.
                        if ("1".equals(item.getPosition())) {
                            ToastUtil.show("添加成功");
                        } else {
                            item.setPosition("1");
                            edit(item);
                        }
                    } else if (MENU_EDIT.equals(name)) {
                        FragmentActivity activity = getActivity();
                        // The move screen gets the result of DataInjectUtils.injectData applied to
                        // the item, not the item itself.
                        IntentUtil.intentParcelable(activity, SortDetailsSaveActivity.class, "data",
                                DataInjectUtils.injectData(ArticleEntity.class, item));
                    } else if (MENU_DEL.equals(name)) {
                        showDelDialog(item);
                    }
                }
            }
        });
    }

    /**
     * 删除文章
     *
     * @param id
     */
    private void del(final String id) {
        // The server delete is sent with the current user id and the saved-row id.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", id);
        GsonHttpUtil.addPost("http://www.api-host.example/api.php?m=Home&c=Api&a=delSavedData", map,
                new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    // Only after the server reports retcode 1 is the matching ArticleDetail row
                    // removed locally. The adapter is emptied at once and the list is then
                    // reloaded from the database.
                    DbUtils.getInstance().delObjectById(ArticleDetail.class, id);
                    adapter.setDatas(null);
                    adapter.notifyDataSetChanged();
                    aGetLocalArticleList.loadDbData();
                    // SORT_SAVE_LIST also reaches this fragment's own onEventMainThread, which
                    // calls the loader's post. SORT_LOAD is for other subscribers.
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                } else {
                    // On any other retcode the server's message is shown and nothing local
                    // changes.
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    //===========================修改文章=======================================

    private void edit(final ArticleEntity item) {
        // Sends every editable field of the saved row, so the server gets the current save name,
        // sort and position alongside the ids.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("saved_id", item.getId());
        map.put("nav_id", item.getNav_id());
        map.put("data_id", item.getData_id());
        map.put("data_type", item.getData_type());
        map.put("save_name", item.getSave_name());
        map.put("sort", item.getSort());
        map.put("position", item.getPosition());
        GsonHttpUtil.addPost("http://www.api-host.example/api.php?c=Api&a=commonSave", map,
                new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        // Only the position column is written back to the local row. A DbException
                        // is printed and the list is still refreshed and the event still posted.
                        DbUtils.getInstance().getDb().update(item, "position");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));
                }
            }
        });

    }

    /**
     * Handles the sort-screen refresh events, including the SORT_DEL_LIST posted by the enterprise
     * and product list fragments after their deletes.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Events can arrive before initValue has built the loader, so nothing runs while it is
        // null. SORT_DEL_LIST calls loadData, SORT_SAVE_LIST calls post, and any other flag is
        // ignored.
        if (aGetLocalArticleList != null) {
            switch (event.getFlag()) {
                case SORT_DEL_LIST:
                    aGetLocalArticleList.loadData();
                    break;
                case SORT_SAVE_LIST:
                    aGetLocalArticleList.post();
                    break;
            }
        }
    }
}
