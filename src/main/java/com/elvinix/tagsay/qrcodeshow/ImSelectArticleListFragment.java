/*
 * Shows the articles stored locally for one nav id and lets the user send the chosen ones as card
 * messages. The parent fragment calls initData with the nav id. That posts AGetSaveArticleList,
 * and its success callback runs loadData, which reads the matching ArticleDetail rows from the
 * database, converts them to SortCartModel and fills the list adapter. Because aGetSaveArticleList
 * and the adapter are created in initValue, initData only works after initValue has run. Each
 * change in the selection rewires the activity's right button to send every selected item to the
 * chat target named in the intent.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.transform.CardModelToArticleDetailTransformList;
import com.elvinix.tagsay.qrcodeshow.adapter.ImSelectArticleAdapter;
import com.elvinix.tagsay.sort.AGetSaveArticleList;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.TimeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class ImSelectArticleListFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.layout_data_null)
    private View layoutDataNull;

    @ViewInject(R.id.lv_member)
    private ListView lvMember;

    private ImSelectArticleAdapter adapter;
    private AGetSaveArticleList aGetSaveArticleList;

    private String toUid;
    private String toNick;
    private String toAvatar;
    /**
     * Holds the id passed to initData. loadData filters on it, so it must be set before the fetch
     * succeeds.
     */
    private String nav_id;
    private boolean isCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_im_select_article_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initValue() {
        // Chat target fields that each sent card message is addressed to.
        Intent intent = getActivity().getIntent();
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");

        adapter = new ImSelectArticleAdapter(getActivity()) {
            @Override
            public void convert(ViewHolder helper, SortCartModel item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getTime()));

            }

            @Override
            public void onSelectSiezChange(final int selectSize) {
                getBaseActivity().setRightBtnText(getAsstString(R.string.f_send2, selectSize))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A send only happens when 1 to 9 items are selected. With 0 or 10
                                // selected, the click does nothing.
                                if (selectSize > 0 && selectSize <= 9) {
                                    boolean isSend = false;
                                    // Every selected model is addressed to the intent's chat
                                    // target and sent as its own card message. For example, three
                                    // selected items produce three messages.
                                    for (SortCartModel model : adapter.getDatas()) {
                                        if (model.isSelect()) {
                                            model.setToChatUserId(toUid);
                                            model.setToChatUserNickname(toNick);
                                            model.setToChatHead(toAvatar);
                                            EaseCommonUtils.sendCardMessage(model);
                                            isSend = true;
                                        }
                                    }
                                    // The screen is left only when at least one message went out.
                                    if (isSend) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                        });

            }
        };


        lvMember.setAdapter(adapter);

        // Reloads from the local database only when the post succeeds.
        aGetSaveArticleList = new AGetSaveArticleList() {
            @Override
            public void onPostSuccess(ArticleListBean bean) {
                loadData();
            }
        };


    }

    @Override
    protected void initEvent() {


    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void initData(String id) {
        this.nav_id = id;
        aGetSaveArticleList.post(nav_id);
    }

    public void loadData() {
        try {
            // Selects rows whose nav_id is the current id. The xUtils orderBy true flag requests
            // descending order on the sort column.
            List<ArticleDetail> articleDetails = DbUtils.getInstance().getDb().selector(ArticleDetail.class)
                    .where("nav_id", "in", new String[]{nav_id}).orderBy("sort", true).findAll();
            List<SortCartModel> sortCartModels = (List<SortCartModel>)
                    DbUtils.getInstance().listToOutputList(articleDetails, new CardModelToArticleDetailTransformList());

            adapter.setDatas(sortCartModels);
            adapter.notifyDataSetChanged();// 刷新列表
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The empty placeholder is shown only to a logged-in user with no items. When logged out,
        // it stays hidden even if the list is empty.
        if (IntentUtil.isLogin()) {
            if (adapter.getCount() > 0) {
                layoutDataNull.setVisibility(View.GONE);
            } else {
                layoutDataNull.setVisibility(View.VISIBLE);
            }
        } else {
            layoutDataNull.setVisibility(View.GONE);
        }


    }


}
