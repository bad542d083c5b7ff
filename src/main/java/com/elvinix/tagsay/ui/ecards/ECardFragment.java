/*
 * Shows a two-column grid of friend and collected cards under a full-width header row, which holds
 * a pager of the user's own cards and a type spinner. Loading runs as a chain through CardManager
 * callbacks: onInitData asks for the user's cards, that step leads to friends' cards, and friends'
 * cards lead to collected cards. The last step hides the loading indicator. Friend and collection
 * lists are cached separately and merged into mData by setCardsData according to the spinner
 * choice. The adapter reads mData shifted by one for the header, and EventBus events restart
 * single links of the chain.
 */
package com.elvinix.tagsay.ui.ecards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.makes.card.CollectionCardEntity;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.card.CardManager;
import com.elvinix.tagsay.manager.card.CardManagerCallback;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.search.SearchOnlineActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * ECardFragment.java
 * 电子名片，热门名片fragment
 */
public class ECardFragment extends LazyFragment {

    @ViewInject(R.id.rv_cards)
    private RecyclerView vRecyclerView;          // 热门名片
    /**
     * The spinner lives in the header view, not the fragment layout. setCardsData reads its
     * selection, so initHeaderView must run before any card data arrives.
     */
    private Spinner vSpinner;
    private RecyclerView.Adapter mAdapter; // 适配器
    private GridLayoutManager mLayoutManager;
    private View mHeadView;                                     // 顶部自定义头部

    // 数据源
    private ArrayList<CardEntity> mHeaderData = new ArrayList<>();
    /**
     * Merged grid data. The cast in onBindViewHolder requires every element, collection cards
     * included, to be a ContactCardEntity.
     */
    private ArrayList<Object> mData = new ArrayList<>();
    private ArrayList<ContactCardEntity> mFriendCards = new ArrayList<>();
    private ArrayList<CollectionCardEntity> mCollectionCards = new ArrayList<>();

    private SelectWindow mSelectWindow;             // 弹出式选择菜单
    private HeadViewHolder mHeadViewHolder;
    private CardManager mCardManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the super call so the base class has the layout id when it builds the
        // view.
        mLayoutId = R.layout.fragment_ecard;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The guard avoids registering twice, because EventBus rejects a second registration of
        // the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The right-hand three-dot button set here opens the select window wired up in initEvent.
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);

        initHeaderView();
        initRecyclerView();
    }

    /**
     * Called from initView and again each time the adapter creates a header holder. Every call
     * inflates a fresh header and spinner, so vSpinner and mHeadView always point at the newest
     * ones.
     */
    private void initHeaderView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ecard_head, null);

        vSpinner = (Spinner) mHeadView.findViewById(R.id.spinner);
        String[] type = getResources().getStringArray(R.array.spinner_cards_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.layout_item_ecard_spinner, type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vSpinner.setAdapter(adapter);
        vSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only rebuilds mData from the cached friend and collection lists with the new
                // filter; nothing is fetched again.
                setCardsData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initRecyclerView() {
        mAdapter = new RecyclerView.Adapter() {
            // 创建ViewHolder
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = null;
                // Type 0 re-inflates the header so each header holder owns its own view, and
                // mHeadViewHolder keeps the latest one. Any other type than 0 or 1 would return
                // null.
                if (viewType == 0) {
                    initHeaderView();
                    mHeadViewHolder = new HeadViewHolder(getActivity(), mHeadView);
                    holder = mHeadViewHolder;

                } else if (viewType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_ecard, parent, false);
                    holder = new GridItemViewHolder(view);
                }

                return holder;
            }

            // ViewHolder数据绑定
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof HeadViewHolder) {
                    ((HeadViewHolder) holder).bindData(mHeaderData);

                } else if (holder instanceof GridItemViewHolder) {
                    // Position 0 is the header, so grid position p maps to mData index p - 1. For
                    // example, position 1 shows mData[0]. The bounds check skips binding if mData
                    // has shrunk.
                    if (position - 1 < mData.size()) {
                        final ContactCardEntity item = (ContactCardEntity) mData.get(position - 1);
                        if (item != null) {
                            ((GridItemViewHolder) holder).bindData(item);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The boolean tells the detail screen whether the tapped entry
                                    // came from the collection list.
                                    CardDetailActivity.startActivity(getContext(), item.getId(),
                                            (item instanceof CollectionCardEntity));
                                }
                            });
                        }
                    }
                }
            }

            // 根据数据源，获取ViewHolder类型
            @Override
            public int getItemViewType(final int position) {
                // Only position 0 is the header; every later position is a grid item, matching the
                // two cases in onCreateViewHolder.
                return position < 1 ? 0 : 1;
            }

            // 获取数据源长度
            @Override
            public int getItemCount() {
                // 注意，并且+1，因为头占了一个数据单位长度
                return mData == null ? 1 : mData.size() + 1;
            }

        };

        // Two columns. The span lookup below gives position 0 the full span count, so the header
        // fills a whole row.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        // 对头部特殊处理，指定该类型ViewHolder占据列数。
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? mLayoutManager.getSpanCount() : 1;
            }
        });

        vRecyclerView.setAdapter(mAdapter);
        vRecyclerView.setLayoutManager(mLayoutManager);
        vRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initValue() {
        // The callbacks chain the loads. A user-cards result advances to friends' cards only when
        // isDbData is false, while a user-cards failure advances anyway. Friends' cards, on
        // success or failure, then load collection cards, and collection cards, on success or
        // failure, end the loading state.
        mCardManager = new CardManager(new CardManagerCallback() {
            @Override
            public void onGetCards(List<CardEntity> cards, boolean isDbData) {
                setHeadData(cards);
                if(!isDbData) {
                    mCardManager.getFriendsCards(true, false);
                }
            }

            @Override
            public void onGetCardsFail(String msg) {
                ToastUtil.show(msg);
                mCardManager.getFriendsCards(true, false);
            }

            @Override
            public void onGetFriendsCards(List<ContactCardEntity> cards, boolean isDbData) {
                setFriendsData(cards);
                // Passes on the friends result's isDbData as the first argument of the collection
                // request.
                mCardManager.getCollectionCards(isDbData, true);
            }

            @Override
            public void onGetFriendsCardsFail(String msg) {
                ToastUtil.show(msg);
                mCardManager.getCollectionCards(true, true);
            }

            @Override
            public void onGetCollectionCards(List<CollectionCardEntity> cards, boolean isDbData) {
                setCollectionCards(cards);
                // This is the end of the chain, so the loading indicator is dismissed here and in
                // the failure callback below.
                dismissLoading();
            }

            @Override
            public void onGetCollectionCardsFail(String msg) {
                ToastUtil.show(msg);
                dismissLoading();
            }
        });
    }

    // 设置头部数据
    private void setHeadData(List<CardEntity> data) {
        // Clears and refills instead of replacing the list, because HeadViewHolder.bindData keeps
        // this same list by reference. Null or empty input leaves the header with only its add
        // page, and notifyItemChanged(0) rebinds just the header row.
        mHeaderData.clear();
        if (data != null && !data.isEmpty()) {
            mHeaderData.addAll(data);
        }
        mAdapter.notifyItemChanged(0);
    }

    // 设置好友名片数据
    private void setFriendsData(List<ContactCardEntity> data) {
        // Null or empty input empties the friend cache. setCardsData then redraws the grid with
        // the current filter.
        mFriendCards.clear();
        if (data != null && data.size() > 0) {
            mFriendCards.addAll(data);
        }
        setCardsData();
    }

    // 设置收藏名片数据
    private void setCollectionCards(List<CollectionCardEntity> data) {
        mCollectionCards.clear();
        if (data != null && data.size() > 0) {
            mCollectionCards.addAll(data);
        }
        setCardsData();
    }

    private void setCardsData() {
        mData.clear();
        // Spinner index 0 shows friends followed by collections, 1 shows friends only and 2 shows
        // collections only. Any other index leaves the grid empty.
        int type = vSpinner.getSelectedItemPosition();
        switch (type) {
            case 0: // 全部
                mData.addAll(mFriendCards);
                mData.addAll(mCollectionCards);
                break;
            case 1: // 好友名片
                mData.addAll(mFriendCards);
                break;
            case 2: // 收藏名片
                mData.addAll(mCollectionCards);
                break;
            default:
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        // 设置右侧按钮点击监听
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectWindow();
            }
        });
    }

    // 弹出三点选择弹出框
    private void showSelectWindow() {
        // Created once on first tap and reused afterwards.
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getActivity(), R.array.ecard_select);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int index) {
                    switch (index) {
                        case 0: // 搜索名片
                            SearchOnlineActivity.startActivity(getContext(), "", 2);
                            break;
                        case 1: // 创建名片桌面快捷方式
                            // The desktop shortcut reopens EcardActivity with a title extra and an
                            // empty id. The toast reports the boolean returned by createShortCut.
                            Intent intent = new Intent();
                            intent.setClass(getContext().getApplicationContext(), EcardActivity.class);
                            intent.putExtra("title", "电子名片");
                            intent.putExtra("id", "");
                            if (IntentUtil.createShortCut(getContext(), "电子名片",
                                    R.drawable.icon_desktop_business_card_holder, intent)) {
                                ToastUtil.show(R.string.text_short_cut_success);
                            } else {
                                ToastUtil.show(R.string.text_short_cut_fail);
                            }
                            break;
                        default:
                            break;
                    }

                    // Dismissed after every choice, including indexes with no action.
                    mSelectWindow.dismiss();
                }
            });
        }

        mSelectWindow.show(getActivity());
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // 显示加载动画，
        showLoading();
        // post runs the request on the main thread after work already queued for the view, such as
        // its first layout. The null check skips loading when the view has not been created yet.
        if (vRecyclerView != null) {
            vRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // 网络请求数据
                    mCardManager.getMyCards(true, true);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds visible rows on return to the screen. The adapter is null until initRecyclerView
        // has run.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Events that arrive while the fragment is detached are ignored.
        if (getActivity() == null)
            return;

        switch (event.getFlag()) {
            case PERSONAGE:
                mCardManager.getMyCards(true, true);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // Contact changes reload friends' cards, which then reload collections through the
        // callback chain. Collection-list changes reload only collections.
        if(event.getType() == SystemConst.UPDATA_CONTACT_LIST || event.getType() == SystemConst.UPDATA_CONTACT_DETAIL) {
            mCardManager.getFriendsCards(true, false);
        } else if(event.getType() == SystemConst.UPDATA_COLLECTION_LIST) {
            mCardManager.getCollectionCards(false, true);
        }
    }

}
