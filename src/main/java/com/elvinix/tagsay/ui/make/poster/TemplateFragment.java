/*
 * Fragment that fetches the current user's poster categories from the server, hands them to an
 * expandable list and opens every group. A non-success response or a request error shows a toast
 * and closes the host activity, so a failed load does not leave the picker open.
 */
package com.elvinix.tagsay.ui.make.poster;

import android.widget.ExpandableListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.PosterBean;
import com.elvinix.tagsay.data.bean.PosterListEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class TemplateFragment extends LazyFragment {

    @ViewInject(R.id.elv_poster)
    private ExpandableListView vPostersExpandableListView;

    /**
     * Created in initView, so it exists before the success callback fills it.
     */
    private PosterListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_poster;
    }

    @Override
    protected void initView() {
        initAdatapter();
    }

    private void initAdatapter() {
        mAdapter = new PosterListAdapter(getActivity());
        vPostersExpandableListView.setAdapter(mAdapter);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * The request starts from this hook and relies on initView having already created mAdapter,
     * since the success callback writes into it.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        loadData();
    }

    private void loadData(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("http://www.app.example/api4.php?c=Api&a=activityCategoryImgs", params, new OnSuccessListener<PosterBean>() {
            @Override
            public void onSuccess(PosterBean posterBean) {
                // The callback can arrive after the host activity is gone; then the result is
                // dropped.
                if (getBaseActivity() != null){
                    if (posterBean.getRetcode() == 1){
                        // Data is set before expanding, since group positions come from the
                        // adapter.
                        mAdapter.setData(posterBean.getData().getActivityCategoryImgs());
                        if (posterBean.getData().getActivityCategoryImgs() != null){
                            int posterCount = posterBean.getData().getActivityCategoryImgs().size();
                            for (int i = 0 ; i < posterCount ; i++){
                                vPostersExpandableListView.expandGroup(i);
                            }
                        }
                        // Expands group 0 a second time, this time with the animated variant.
                        vPostersExpandableListView.expandGroup(0, true);
                    }else {
                        // Any retcode other than 1 counts as failure, as does the transport error
                        // below; both close the screen.
                        ToastUtil.show("获取模板库失败");
                        getBaseActivity().finish();
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String errorMsg) {
                ToastUtil.show("获取模板库失败");
                if (getBaseActivity() != null){
                    getBaseActivity().finish();
                }
            }
        }, true);
    }
}
