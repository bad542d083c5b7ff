/*
 * Shows the user's tags in a four-column grid that can be reordered by dragging, and saves the new
 * order when the header's right button is tapped. initValue creates the SubscribeManager and its
 * callback, initView builds the grid and relabels the header button, and onInitData loads tags
 * from the local database into the adapter. On completion the adapter's current list goes to
 * SubscribeManager.setTagsSort. Success posts a tags-list refresh event and closes the activity,
 * while failure only shows the message. onInitData uses mSubscribeManager, which is assigned only
 * in initValue.
 */
package com.elvinix.tagsay.ui.taiziyuan.tags;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.subscribe.SubManagerCallback;
import com.elvinix.tagsay.manager.subscribe.SubscribeManager;
import com.elvinix.tagsay.ui.home.MoveItemCallback;
import com.elvinix.tagsay.ui.home.MoveItemDecoration;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class TagsSortFragment extends LazyFragment {

    @ViewInject(R.id.rlv_tags)
    private RecyclerView vTagsRecyclerView;

    private SubscribeManager mSubscribeManager;
    private TagsSortAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private MoveItemCallback mMoveItemCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is stored before delegating to the base onCreateView, so it is in place
        // when the base class builds the view.
        mLayoutId = R.layout.fragment_tags_sort;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        getBaseActivity().setRightBtnText(R.string.t_complete);

        initRecycleView();
    }

    private void initRecycleView() {
        mAdapter = new TagsSortAdapter();
        vTagsRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new GridLayoutManager(getContext(), 4);
        vTagsRecyclerView.setLayoutManager(mLayoutManager);

        // The move callback wraps the same adapter the grid displays, and the decoration built
        // from it is attached to the grid, so drags go through the adapter whose data complete()
        // later sends.
        mMoveItemCallback = new MoveItemCallback(mAdapter);
        MoveItemDecoration decoration = new MoveItemDecoration(mMoveItemCallback);
        decoration.attachToRecyclerView(vTagsRecyclerView);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mSubscribeManager.loadTagsFromDb();
    }

    @Override
    protected void initValue() {
        mSubscribeManager = new SubscribeManager();
        mSubscribeManager.setCallback(new SubManagerCallback() {
            @Override
            public void onGetTags(List<TagsEntity> tags) {
                // The adapter's list is replaced wholesale and the whole grid is redrawn, not just
                // changed items.
                mAdapter.setData(tags);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetTagsFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void initEvent() {
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    private void complete() {
        // Whatever order the adapter holds at tap time is the order that is saved.
        List<TagsEntity> tags = mAdapter.getData();
        showLoading();
        // The static setTagsSort is called with its own one-off callback, not through
        // mSubscribeManager and its callback.
        SubscribeManager.setTagsSort(tags, new SubManagerCallback() {
            @Override
            public void onTagsSortSuccess() {
                // The refresh event is posted before the screen closes, so any listener for
                // REFRESH_TAGS_LIST reloads the tag list in the new order.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_TAGS_LIST));
                dismissLoading();
                // The reply can arrive after the fragment has left its activity, so finish is only
                // called while one is still attached.
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
            }

            @Override
            public void onTagsSortFail(String msg) {
                // The base handler still runs before the loading dialog is dismissed and the
                // message is shown.
                super.onTagsSortFail(msg);
                dismissLoading();
                ToastUtil.show(msg);
            }
        });
    }
}
