/*
 * Lists the saved articles of one custom category and lets the user switch each one between shown
 * and not shown. The category id and title come from the host activity's intent.
 * AGetSaveArticleList.post(nav_id) starts the load, and on success the rows for that nav_id are
 * read from the local database. Each toggle sets the article's position to 1 or 2 and posts the
 * article to the server; on success the local row and the list entry are updated and
 * SORT_SAVE_LIST is broadcast.
 */
package com.elvinix.tagsay.sort.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.easeui.widget.EaseSwitchButton;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.sort.AGetSaveArticleList;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SortCustomSecondEditFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.lv_sort)
    private ListView lvSort;

    private CommonAdapter<ArticleDetail> adapter;

    private AGetSaveArticleList aGetSaveArticleList;
    /**
     * Category id from the intent extra "id", used both to request the list and to filter local
     * rows.
     */
    private String nav_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_custom_second;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        nav_id = getActivity().getIntent().getStringExtra("id");
        String title = getActivity().getIntent().getStringExtra("title");
        // The intent title replaces the screen title only when it is non-empty.
        if (!TextUtils.isEmpty(title)) {
            getBaseActivity().setTitle(title);
        }

        adapter = new CommonAdapter<ArticleDetail>(getActivity(), new int[]{R.layout.layout_sort_custom_second_item}) {
            @Override
            public void convert(final ViewHolder helper, final ArticleDetail item) {
                // Position "1" means shown and the switch is on; any other value, null included,
                // leaves the switch off.
                boolean isStatus = false;
                if ("1".equals(item.getPosition())) {
                    isStatus = true;
                }
                final EaseSwitchButton aSwitch = helper.getView(R.id.switch_view);
                aSwitch.setChecked(isStatus);
                aSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the switch state to "1" when checked and "2" otherwise, writing it
                        // on the item before the request, so the item holds the new value even if
                        // the save fails.
                        item.setPosition(aSwitch.isChecked() ? "1" : "2");
                        edit(item, helper.getPosition());
                    }
                });
                helper.setImageByUrl(R.id.iv_img, item.getCover());
                // A non-empty save_name is shown in place of the article title.
                if (!TextUtils.isEmpty(item.getSave_name())) {
                    helper.setText(R.id.tv_title, item.getSave_name());
                } else {
                    helper.setText(R.id.tv_title, item.getTitle());
                }

                helper.setText(R.id.tv_content, item.getContent());
            }
        };

        lvSort.setAdapter(adapter);

        aGetSaveArticleList = new AGetSaveArticleList() {
            @Override
            public void onPostSuccess(ArticleListBean bean) {
                // The bean itself is not read. The list comes from ArticleDetail rows whose nav_id
                // equals nav_id, ordered by the sort column with xUtils' descending flag set; a
                // DbException is printed and leaves the list as it was.
                try {
                    List<ArticleDetail> articleDetails
                            = DbUtils.getInstance().getDb().selector(ArticleDetail.class).where
                            ("nav_id", "in", new String[]{nav_id}).orderBy("sort", true).findAll();
                    adapter.setDatas(articleDetails);
                    adapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        };
        aGetSaveArticleList.post(nav_id);
    }

    /**
     * Posts every field injected from the item, then uid, which overwrites any uid the injection
     * added. On retcode 1 only the position column is written locally, the adapter entry at the
     * position captured at click time is replaced and redrawn, and SORT_SAVE_LIST is posted. A
     * DbException does not stop the list update or the event.
     */
    private void edit(final ArticleDetail item, final int position) {
        Map<String, String> map = new HashMap<>();
        DataInjectUtils.injectMap(map, item);
        map.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.app-api.example/api.php?c=Api&a=save", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        DbUtils.getInstance().getDb().update(item, "position");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    adapter.getDatas().set(position, item);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_SAVE_LIST));

                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    private void setData() {

    }
}
