/*
 * Loads a single system notice by id and shows its title, content and push time. initView reads
 * the id from the host activity's "id" intent extra and immediately posts a request that also
 * carries the current user id. A successful response fills the three text views; any other
 * response shows its message as a toast.
 */
package com.elvinix.tagsay.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.NoticeDetailBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 系统消息详情Fragments
 */

public class NoticeDetailFragment extends BaseFragment {

    /**
     * Keeps its initial value unless the intent extra is non-empty, and whatever value it holds is
     * sent as the request's id.
     */
    private String id = "";

    @ViewInject(R.id.tv_notice_title)
    private TextView tvNoticeTitle;

    @ViewInject(R.id.tv_notice_content)
    private TextView tvNoticeContent;

    @ViewInject(R.id.tv_notice_time)
    private TextView tvNoticeTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_notice_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
            id = getActivity().getIntent().getStringExtra("id");
        }

        requestNoticeDetail();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * 系统消息详情
     */

    private void requestNoticeDetail() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("id", id);
        GsonHttpUtil.addPost("http://www.app-server.example/api4.php?c=Api&a=noticeDetail", listMap, new OnSuccessListener<NoticeDetailBean>() {
            @Override
            public void onSuccess(NoticeDetailBean response) {
                // Both retcode 1 and non-null data are required. Any other reply, including
                // retcode 1 with null data, shows retmsg instead.
                if (response.getRetcode() == 1 && response.getData() != null) {
                    tvNoticeTitle.setText(response.getData().getTitle());
                    tvNoticeContent.setText(response.getData().getContent());
                    // When push_time is empty the time view is left unchanged; otherwise it shows
                    // the friendlier form that TimeUtil produces.
                    if (!TextUtils.isEmpty(response.getData().getPush_time())) {
                        tvNoticeTime.setText(TimeUtil.friendlyTime(response.getData().getPush_time()));
                    }
                } else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        });
    }
}
