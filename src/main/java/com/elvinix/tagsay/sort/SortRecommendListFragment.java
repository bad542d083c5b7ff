/*
 * Shows a pull-to-refresh, paged list of articles for the group whose id arrives as the host
 * activity's "id" extra. initValue builds a paging adapter whose onSetData hook calls setData,
 * hands it to the list view as both adapter and pull/refresh listener, then requests the adapter's
 * current page. setData posts the page request and, on a success code, gives the total count and
 * the page rows to the list view, which the adapter later reads back through getListDataNum.
 * Tapping a row opens the article details screen with that entity passed as a parcelable.
 */
package com.elvinix.tagsay.sort;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;

import com.elvinix.tagsay.base.PagingCommonAdapter;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.data.bean.article.ArticleListEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class SortRecommendListFragment extends BaseFragment {

    @ViewInject(R.id.lv_list)
    private PulltoRefreshListView lvList;

    private PagingCommonAdapter<ArticleEntity> adapter;
    private String nav_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_paging_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        nav_id = getActivity().getIntent().getStringExtra("id");

        // Rows bind title, a friendly creation time, content text, cover image and rating, while
        // the paging callbacks route back into this fragment's methods.
        adapter =new PagingCommonAdapter<ArticleEntity>(getActivity(),R.layout.layout_sort_list_item) {

            @Override
            public void convert(ViewHolder helper, ArticleEntity item) {
                helper.setText(R.id.tv_title,item.getTitle());
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
                helper.setText(R.id.tv_content,item.getContent());
                helper.setImageByUrl(R.id.iv_img,item.getCover());
                RatingBar ratingBar = (RatingBar) helper.getView(R.id.ratingBar);
                if (!TextUtils.isEmpty(item.getAvg_score())) {
                    // avg_score is a decimal string that is halved for the bar, so "8" shows 4.0
                    // and "7.5" shows 3.75; an empty score leaves the bar as it is, and a
                    // non-numeric string makes parseFloat throw.
                    ratingBar.setRating(Float.parseFloat(item.getAvg_score())/2);
                }
            }

            @Override
            protected void onNodataView() {
                setNodataView();
            }

            @Override
            public int getListDataNum() {
                // The adapter reads the total from the list view, where setData stores it through
                // setmDataNum, instead of keeping its own count.
                return lvList.getDataNum();
            }

            @Override
            public void onSetData(int curPage){
                setData(curPage);
            }

        };
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before the adapter lookup, so the row
                // at list position 1 opens adapter item 0.
                IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class, "data",adapter.getItem(position - 1));
            }
        });
        lvList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> strings = new ArrayList<>();
                strings.add("保存");
                PopBubble.pop(v, strings, new PopBubble.IPopClick() {
                    @Override
                    public void click(View view, String name) {
                        if (name.equals("保存")){

                        }
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        // Registering the adapter as the pull/refresh listener lets it react to those gestures;
        // its onSetData override is how it fetches a page here.
        lvList.setPagingCommonAdapter(adapter);
        lvList.setOnPullorRefreshListener(adapter);
        // The first load asks for whatever page the adapter currently holds rather than a fixed
        // page number.
        setData(adapter.getPage());
    }

    @Override
    protected void initEvent() {

    }

    public void setNodataView(){

    }



    /**
     * Requests page p of 10 rows for the current user and group, reading the group id fresh from
     * the activity intent on each call. On retcode 1 the total is set before the rows and
     * onSuccess runs last, so the list view has both when it finishes; any other retcode or a
     * transport error shows the network toast and calls onFail.
     */
    private void setData(int p) {

        String url = "http://www.api.example/api.php?c=Api&a=getArticleList";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharedUtil.getUserId());
        map.put("p", p + "");
        map.put("r", "10");
        map.put("group_id", getActivity().getIntent().getStringExtra("id"));
        GsonHttpUtil.addPost(url, map, new OnSuccessListener<ArticleListBean>() {
            @Override
            public void onSuccess(ArticleListBean bean) {
                if (bean.getRetcode() == 1) {
                    lvList.setmDataNum(bean.getData().getTotal());
                    lvList.setmList(bean.getData().getArticleList());
                    lvList.onSuccess();
                    LogUtil.i("qqq","getTotal: "+bean.getData().getTotal());
                    LogUtil.i("qqq","ListSize: "+bean.getData().getArticleList().size());
                } else {
                    LogUtil.i("qqq","bean: "+bean.getRetmsg());
                    ToastUtil.networkErrorShow();
                    lvList.onFail();
                }
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                LogUtil.i("qqq","error: "+error);
                ToastUtil.networkErrorShow();
                lvList.onFail();
            }
        });

    }
}
