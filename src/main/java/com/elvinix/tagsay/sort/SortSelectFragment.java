/*
 * Shows a grid of navigation categories loaded from the local database. When one is tapped, it
 * opens the chat screen for the recipient passed in the intent, carrying the category id, title
 * and a numeric select type. initValue reads the recipient extras, builds an adapter with two view
 * types that binds either category or article cells, and fills it through setLoadSortList. The
 * fragment subscribes to EventBus and closes its activity when an IM_SELECT_CARD_SEND refresh
 * event arrives.
 */
package com.elvinix.tagsay.sort;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvinix.CinemaMode.ease.EaseMessagePlus;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.ArticleEntity;
import com.elvinix.tagsay.bean.NavListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.model.transform.EntityToNav;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.sort.custom.SortCustomActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SortSelectFragment extends BaseFragment implements View.OnClickListener{


    @ViewInject(R.id.gv_desktop)
    private GridView gvDesktop;

    private CommonAdapter<Object> adapter;
    private String toUid;
    private String toNick;
    private String toAvatar;
    private boolean isCheckBox;
    /**
     * Holds the select type chosen by the latest category tap; the click handler writes it just
     * before intentSelectActivity copies it into the "type" extra.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_select;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // EventBus register throws if the subscriber is already registered, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initValue() {
        Intent intent = getActivity().getIntent();
        toUid = intent.getStringExtra("toUid");
        toNick = intent.getStringExtra("toNick");
        toAvatar = intent.getStringExtra("toAvatar");
        isCheckBox = intent.getBooleanExtra("isCheckBox", false);

        // The array has one layout per view type, and both entries are the same grid cell, so
        // categories and articles share it.
        adapter = new CommonAdapter<Object>(getActivity(), new int[]{R.layout.layout_grid_sort_item, R.layout.layout_grid_sort_item}) {
            @Override
            public void convert(ViewHolder helper, Object item) {
                // Items are dispatched by runtime class: categories and articles each get their
                // own binder, and any other object leaves the cell unbound.
                if (item instanceof NavListBean.NavListEntity) {
                    convert1(helper, (NavListBean.NavListEntity) item);
                }
                if (item instanceof ArticleEntity) {
                    convert2(helper, (ArticleEntity) item);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The bounds check returns type 0 for a position past the data instead of calling
                // getItem on it; article entries map to 1 and everything else to 0.
                return position < getCount() && getItem(position) instanceof ArticleEntity ? 1 : 0;
            }

            public void convert1(ViewHolder helper, final NavListBean.NavListEntity item) {
                // Categories without an icon URL fall back to the bundled default class icon.
                if (TextUtils.isEmpty(item.getIcon())) {
                    helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);
                } else {
                    helper.setImageByUrl(R.id.iv_img, item.getIcon());
                }
                helper.setText(R.id.tv_name, item.getTitle());

                helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null && item.getType() != null) {
                            // map the nav type to the select type passed on
                            switch (item.getType()) {
                                // Type "1" opens nothing; "2" becomes 4, "3" becomes 2, "4"
                                // becomes 3 and "5" stays 5, each then opening the chat screen.
                                case "1":
                                    break;
                                case "2":
                                    type=4;
                                    intentSelectActivity(item.getId(),item.getTitle());
                                    break;
                                case "3":
                                    type=2;
                                    intentSelectActivity(item.getId(),item.getTitle());
                                    break;
                                case "4":
                                    type=3;
                                    intentSelectActivity(item.getId(),item.getTitle());
                                    break;
                                case "5":
                                    type=5;
                                    intentSelectActivity(item.getId(),item.getTitle());
                                    break;
                            }
                        } else {
                            // When the category has no type, the tap opens the recommended list
                            // screen titled with the category title instead.
                            IntentUtil.intent(getActivity(), SortRecommendListActivity.class, "title", item.getTitle());
                        }
                    }
                });
            }

            public void convert2(ViewHolder helper, final ArticleEntity item) {
                helper.setImageByUrl(R.id.iv_img, item.getCover());
                // A non-empty saved name takes precedence over the article title for the cell
                // label.
                if (!TextUtils.isEmpty(item.getSave_name())) {
                    helper.setText(R.id.tv_name, item.getSave_name());
                } else {
                    helper.setText(R.id.tv_name, item.getTitle());
                }
                helper.setOnClickListener(R.id.lay_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.intentParcelable(getActivity(), SortArticleDetailsActivity.class, "data", item);

                    }
                });
            }
        };
        gvDesktop.setAdapter(adapter);
        setLoadSortList();
    }

    /**
     * Builds the chat intent for the recipient captured in initValue and adds the category id,
     * title, isCheckBox set to true and the current type; type must be assigned before this call,
     * or the previous tap's value is sent.
     */
    private void intentSelectActivity(String id,String title) {
        Intent intent = EaseMessagePlus.getIntent(getActivity(),toUid,toNick,toAvatar);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        intent.putExtra("isCheckBox",true);
        intent.putExtra("type",type);
        startActivity(intent);
    }


    /**
     * Fills a cell as the custom entry with a fixed icon and label; its click opens
     * SortCustomActivity only when ToastUtil.isNoNetworkConnectingShow() returns false.
     */
    private void initEndItem(ViewHolder helper) {
        helper.setImageResource(R.id.iv_img, R.drawable.icon_class_custom_02);
        helper.setText(R.id.tv_name, R.string.f_custom);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToastUtil.isNoNetworkConnectingShow()) {
                    IntentUtil.intent(getActivity(), SortCustomActivity.class);
                }
            }
        });
    }




    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.lay_item:

                break;
        }
    }


    /**
     * Rebuilds the grid data from the Nav table converted by EntityToNav; a null result counts as
     * an empty list, and the adapter's data is replaced as a whole and then refreshed.
     */
    private void setLoadSortList() {
        List<Object> sortList=new ArrayList<Object>();


        List<NavListBean.NavListEntity> navListDates = DbUtils.getInstance().findToOutputList(Nav.class, new EntityToNav());
        if (navListDates==null){
            navListDates =new ArrayList<>();
        }
        // drop nav entries of type "1" and "5"
        for (int i = 0; i < navListDates.size(); i++) {
            if ("1" .equals(navListDates.get(i).getType())){
                navListDates.remove(i);
                // Stepping i back after a removal re-checks the element that shifted into slot i;
                // for types [1, 5, 2], both removals happen at index 0 and only the "2" entry
                // stays.
                i--;
            }else if ("5" .equals(navListDates.get(i).getType())){
                navListDates.remove(i);
                i--;
            }
        }
        sortList.addAll(navListDates);

        adapter.setDatas(sortList);
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case IM_SELECT_CARD_SEND:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

}
