/*
 * Lists three fixed kinds of code to make: personal info, promotion sharing and community group.
 * Each row's position picks its icon, its title color and the edit activity a tap opens. initView
 * first sends a user who is not logged in to LoginActivity and finishes the host activity.
 * initValue builds the list and the adapter, and initEvent binds the ListView by id.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.TestArrayBean;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyEditActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageEditActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductEditActivity;
import com.elvinix.tagsay.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class QrcodeMakeFragment extends BaseFragment {


    private CommonAdapter<TestArrayBean.Test> adapter;
    @ViewInject(R.id.lv_make)
    private ListView lvMake;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_make;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Runs before the list is built; when there is no login, the host activity is finished.
        if (IntentUtil.isLogin() == false) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the task and clears the
            // activities above it.
            IntentUtil.intent(getActivity(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().finish();
        }
    }

    @Override
    protected void initValue() {
        // The order of this list defines positions 0 to 2, which the icon, click and color
        // switches below all depend on, so reordering it means updating all three.
        List<TestArrayBean.Test> list = new ArrayList<>();
        list.add(new TestArrayBean().new Test("个人信息码", "制作专属名片，让大家快速认识你"));
        list.add(new TestArrayBean().new Test("宣传分享码", "快速宣传，有效传播"));
        list.add(new TestArrayBean().new Test("社群组织码", "分享组织，扩大影响"));
        adapter = new CommonAdapter<TestArrayBean.Test>(getActivity(), list, new int[]{
                R.layout.layout_new_make_item}) {

            @Override
            public void convert(final ViewHolder helper, TestArrayBean.Test item) {
                // Positions beyond 2 keep the personal card icon.
                int resDrawableId = R.drawable.icon_per_card;
                switch (helper.getPosition()) {
                    case 0:
                        resDrawableId = R.drawable.icon_per_card;
                        break;
                    case 1:
                        resDrawableId = R.drawable.icon_pro_card;
                        break;
                    case 2:
                        resDrawableId = R.drawable.icon_firm_card;
                        break;
                    default:
                        break;
                }
                helper.setImageResource(R.id.iv_img, resDrawableId);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_content, item.getContent());

                helper.setConvertOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read when the row is tapped: 0 opens the personal edit,
                        // 1 the product edit and 2 the company edit. Any other position does
                        // nothing.
                        switch (helper.getPosition()) {
                            case 0:
                                IntentUtil.intent(getActivity(), MakePersomageEditActivity.class);
                                break;
                            case 1:
                                IntentUtil.intent(getActivity(), MakeProductEditActivity.class);
                                break;
                            case 2:
                                IntentUtil.intent(getActivity(), MakeCompanyEditActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                });
                TextView tvName = (TextView) helper.getView(R.id.tv_name);
                // For positions beyond 2, no color is applied and tvName keeps whatever color its
                // layout or recycled view had.
                int color = 0;
                switch (helper.getPosition()) {
                    case 0:
                        color = getResources().getColor(R.color.customer_blue);
                        tvName.setTextColor(color);
                        break;
                    case 1:
                        color = getResources().getColor(R.color.make_card_purple);
                        tvName.setTextColor(color);
                        break;
                    case 2:
                        color = getResources().getColor(R.color.make_card_green);
                        tvName.setTextColor(color);
                        break;
                    default:
                        break;
                }
            }
        };
        // Attached in initValue after initEvent-independent setup; the adapter owns the fixed
        // three-item list.
        lvMake.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        // Rebinds the ListView by id from the inflated view.
        lvMake = (ListView) view.findViewById(R.id.lv_make);
    }
}
