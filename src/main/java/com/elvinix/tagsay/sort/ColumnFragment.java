/*
 * Shows a pull-to-refresh list of article columns from the getArticleGroup endpoint, fetched ten
 * at a time. The anonymous PagingCommonAdapter binds each row, and a tap opens
 * SortRecommendListActivity with the column's title and id. When the list asks for a page it calls
 * onSetData, which runs setData. setData posts the page number and passes the total and rows to
 * lvList. It then ends with lvList.onSuccess or lvList.onFail, so the list can leave its loading
 * state.
 */
package com.elvinix.tagsay.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.base.PagingCommonAdapter;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleColumnBean;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnListEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ColumnFragment extends BaseFragment {

	@ViewInject(R.id.lv_list)
	private PulltoRefreshListView lvList;

	private PagingCommonAdapter<ArticleColumnEntity> adapter;
	private String nav_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_column_paging_list;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// Read from the hosting activity's intent, which ColumnActivity also uses for its title.
		nav_id = getActivity().getIntent().getStringExtra("id");
		adapter = new PagingCommonAdapter<ArticleColumnEntity>(getActivity(), R.layout.layout_sort_column_item) {

			@Override
			public void convert(ViewHolder helper, final ArticleColumnEntity item) {
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setText(R.id.tv_hot, "热度:" + item.getHot());
				helper.setImageByUrl(R.id.iv_img, item.getIcon());
				helper.setText(R.id.tv_content, item.getDescription());
				helper.setText(R.id.tv_time, "最后更新时间:" + item.getLastTime());
				helper.setConvertOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<>();
						map.put("title", item.getTitle());
						map.put("id", item.getId());
						IntentUtil.intent(getActivity(), SortRecommendListActivity.class, map);
					}

				});
			}

			@Override
			protected void onNodataView() {
				setNodataView();
			}

			@Override
			public int getListDataNum() {
				// The adapter takes its count from the list view, which holds the server total set
				// in setData.
				return lvList.getDataNum();
			}


			@Override
			public void onSetData(int page) {
				setData(page);
			}
		};
		lvList.setPagingCommonAdapter(adapter);
		lvList.setOnPullorRefreshListener(adapter);
	}

	@Override
	protected void initValue() {
		// The first request uses the page the adapter currently reports.
		setData(adapter.getPage());
	}

	public void setNodataView() {
	}

	@Override
	protected void initEvent() {

	}

	private void setData(int page) {
		String url = "http://api.sample-host.example/api.php?c=Api&a=getArticleGroup";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserId());
		// The page is sent as a decimal string, and "r" fixes the page size at 10 rows.
		map.put("p", page + "");
		map.put("r", "10");
		GsonHttpUtil.addPost(url, map, new OnSuccessListener<ArticleColumnBean>() {
			@Override
			public void onSuccess(ArticleColumnBean bean) {
				if (bean.getRetcode() == 1) {
					// Total and rows are set on the list view first; onSuccess then signals that
					// the page has arrived.
					lvList.setmDataNum(bean.getData().getTotal());
					lvList.setmList(bean.getData().getSource());
					lvList.onSuccess();
				} else {
					LogUtil.i("qqq", "bean: " + bean.getRetmsg());
					ToastUtil.networkErrorShow();
					lvList.onFail();

				}

			}
		}, new GsonHttpUtil.OnErrorListener() {

			@Override
			public void onError(String error) {
				// Transport errors take the same path as a failed retcode.
				LogUtil.i("qqq", "error: " + error);
				ToastUtil.networkErrorShow();
				lvList.onFail();				

			}
		});
	}

}
