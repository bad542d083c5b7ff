/*
 * Lists the enterprises saved under one local category, reading them from the local database by
 * the category id in the host activity's intent. Rows open the company screen or, after
 * confirmation, delete the saved entry on the server and then locally. Both its own deletes and
 * other screens' RefreshEvents make it reread the database. It then asks AGetSaveArticleList to
 * post and rereads again when that reports success.
 */
package com.elvinix.tagsay.sort.local;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.transform.EntityToEnterpriseDetailTransformList;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.sort.AGetSaveArticleList;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 本地分类下的列表
 */
public class SortLocalEnterpriseListFragment extends BaseFragment {
    /**
     * Category id from the host intent; an empty value leaves the list on its initial empty data.
     */
    private String nav_id;
    @ViewInject(R.id.lv_list)
    private ListView lvList;
    private CommonAdapter<CardInfoEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Registered in initView; the guard keeps a repeated call from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initValue() {
        nav_id = getActivity().getIntent().getStringExtra("id");
        // The adapter starts with an empty list so the ListView has data before the first database
        // read in setData.
        List<CardInfoEntity> list = new ArrayList<>();
        adapter = new CommonAdapter<CardInfoEntity>(getActivity(), list, new int[]{R.layout
                .layout_sort_local_enterprise_list_sliding_item}) {
            @Override
            public void convert(ViewHolder helper, final CardInfoEntity item) {
                helper.setText(R.id.tv_title, item.getName());
                // imgs can hold several comma-separated addresses, and only the first is shown:
                // "a,b" becomes "a". A null or empty value is passed through unchanged.
                String imgUrl = item.getImgs();
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = imgUrl.split(",")[0];
                }
                helper.setImageByUrl(R.id.iv_img, imgUrl);
                // The badge shows only for type "3" or "4"; any other value, null or empty, hides
                // it with GONE so it takes no space.
                if (!TextUtils.isEmpty(item.getType()) && ("3".equals(item.getType()) || "4".equals(item.getType
                        ()))) {
                    helper.setVisibility(R.id.iv_authenticated, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.iv_authenticated, View.GONE);
                }
                helper.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将保存表id传入
                        IntentUtil.intent(getActivity(), MakeCompanyActivity.class, new String[]{"id",
                                "save_id"}, new String[]{item.getData_id
                                (), item.getId()});
                    }
                });
                // The delete button confirms with a warning dialog, and del starts only from the
                // dialog's ok callback.
                helper.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WarnDialog dialog = new WarnDialog();
                        dialog.setStrMsg(getAsstString(R.string.f_title_is_del));
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                dialog.dismiss();
                                del(item.getId());
                            }
                        });
                        dialog.show(getActivity().getFragmentManager(), null);
                    }
                });
            }
        };
        lvList.setAdapter(adapter);
        // First fill from the database once the adapter is attached.
        setData();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 设置列表数据
     */
    private void setData() {
        // Nothing is read without a category id. Rows of EnterpriseDetail whose nav_id matches are
        // turned into CardInfoEntity items by the transform list and replace the adapter's data.
        if (!TextUtils.isEmpty(nav_id)) {
            List<CardInfoEntity> articleEntityList = (List<CardInfoEntity>) DbUtils.getInstance().findToOutputList
                    (EnterpriseDetail.class, "nav_id", nav_id, new EntityToEnterpriseDetailTransformList());
            adapter.setDatas(articleEntityList);
            lvList.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Both SORT_DEL_LIST and SORT_SAVE_LIST reread local data at once, then start an
        // AGetSaveArticleList post and reread again when it succeeds; other flags are ignored.
        switch (event.getFlag()) {
            case SORT_DEL_LIST:
            case SORT_SAVE_LIST:
                setData();
                AGetSaveArticleList aGetSaveArticleList = new AGetSaveArticleList(false) {
                    @Override
                    public void onPostSuccess(ArticleListBean bean) {
                        setData();
                    }
                };
                aGetSaveArticleList.post();
                break;
        }
    }

    /**
     * 删除企业
     *
     * @param id
     */
    private void del(final String id) {
        // The server is asked to remove the saved entry for this user and saved-row id.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", id);
        GsonHttpUtil.addPost("http://www.api-host.example/api.php?m=Home&c=Api&a=delSavedData", map,
                new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    // On retcode 1 the local EnterpriseDetail row is removed and the adapter is
                    // cleared before setData reloads it. The posted SORT_DEL_LIST also comes back
                    // to this fragment's handler, which reloads once more and posts to the server.
                    DbUtils.getInstance().delObjectById(EnterpriseDetail.class, id);
                    adapter.setDatas(null);
                    adapter.notifyDataSetChanged();
                    setData();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_DEL_LIST));
                } else {
                    // Any other retcode shows the server message and keeps the row.
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
}
