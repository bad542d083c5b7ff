/*
 * Lists help questions loaded from the server and opens a detail screen when one is tapped.
 * initView gives a QuestionAdapter the shared questionDatas list. initValue posts the FAQ request,
 * and on retcode 1 the list is refilled in place and the adapter is notified. initEvent sends the
 * tapped question's text, creation time and answer to QuestionDetailActivity.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.QuestionAdapter;
import com.elvinix.tagsay.bean.QuestionListBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 帮助与说明
 */
public class HelpAndExplainFragment extends BaseFragment {
    @ViewInject(R.id.lv_help)
    private ListView lvHelp;

    private QuestionAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private List<QuestionListBean.QuestionBean> questionDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_help_and_explain;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        adapter = new QuestionAdapter(getActivity(),questionDatas,R.layout.layout_question_item);
        lvHelp.setAdapter(adapter);
    }

    @Override
    protected void initValue() {
        requestHelpAndExplain();
    }

    @Override
    protected void initEvent() {
        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //获取问题列表数据，跳转到问题详情
                if (questionDatas != null && questionDatas.size() > 0) {
                    // The detail screen gets the question under "title", the creation time under
                    // "time" and the answer under "content".
                    HashMap<String,String> paramsMap = new HashMap<>();
                    paramsMap.put("title", questionDatas.get(position).getQuestion());
                    paramsMap.put("time", questionDatas.get(position).getCreate_time());
                    paramsMap.put("content", questionDatas.get(position).getAnswer());
                    IntentUtil.intent(getActivity(), QuestionDetailActivity.class, paramsMap);
                }

            }
        });
    }

    /**
     *  获取帮助与说明列表
     */
    private void requestHelpAndExplain() {
        // The FAQ request sends no parameters, so the map stays empty.
        HashMap<String, String> listMap = new HashMap<>();
        GsonHttpUtil.addPost("http://www.service.example/api.php?c=Api&a=faq", listMap, new OnSuccessListener<QuestionListBean>() {
            @Override
            public void onSuccess(QuestionListBean bean) {
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    // Clearing before adding keeps a repeated response from duplicating rows; if
                    // the response has no faq entries, the list ends up empty and the notify shows
                    // an empty screen.
                    if (questionDatas.size() > 0)questionDatas.clear();
                    if (bean.getData().getFaq() != null && bean.getData().getFaq().size() > 0) {
                        questionDatas.addAll(bean.getData().getFaq());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any retcode other than 1, or retcode 1 with null data, shows the server
                    // message and leaves the current list as it is.
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
}
