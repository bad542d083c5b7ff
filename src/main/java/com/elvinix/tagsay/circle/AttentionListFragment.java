/*
 * Shows the contacts passed in through the activity intent as a list and lets the user change how
 * each one is followed. initValue copies the "attents" extra into attentList and builds the
 * adapter, whose convert method fills each row and wires two taps: the follow area opens a bottom
 * popup, and the rest of the row opens the contact's online detail screen. The follow tap stores
 * the row's model and state in curmodel and followType. The popup buttons then change that state,
 * and requestSetContactAttent writes it back to the model and saves it. The popup and its buttons
 * are built once in initView and shared by all rows.
 */
package com.elvinix.tagsay.circle;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.AttentionListAdapter;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.view.paging.PulltoRefreshListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class AttentionListFragment extends BaseFragment {
    @ViewInject(R.id.lv_attention)
    private PulltoRefreshListView lvAttention;
    /**
     * Follow state being edited: "0", "1" or "2", shown in rows as text_attent_not,
     * text_attent_sure and text_attent_anonymity. It is copied from the tapped row before the
     * popup opens, so the initial "0" only matters until then.
     */
    private String followType = "0";
    /**
     * Model of the row whose follow area was tapped last. It stays null until then, and
     * requestSetContactAttent does nothing while it is null.
     */
    private SortModel curmodel = null;
    private PopupWindow popupWindow;
    private LinearLayout popLayout;
    private View popView;
    private TextView popAttent01, popAttent02, popCancel;
    private AttentionListAdapter<SortModel> adapter;
    private ArrayList<SortModel> attentList = new ArrayList<SortModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_attention_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        popView = getActivity().getLayoutInflater().inflate(R.layout.layout_exit_window, null);
        // The constructor's WRAP_CONTENT height is replaced right after by MATCH_PARENT, so the
        // popup and its translucent background cover the window around popLayout.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d202020);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 这行代码是点击窗口外按钮，窗口消失
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(dw);
        popLayout = (LinearLayout) popView.findViewById(R.id.popLayout);
        popAttent01 = (TextView) popView.findViewById(R.id.tv_window_btn1);
        popAttent02 = (TextView) popView.findViewById(R.id.tv_window_btn2);
        popCancel = (TextView) popView.findViewById(R.id.tv_window_cancel);
        // Closes the popup when a touch lands outside popLayout's left, right, top or bottom edge.
        // Returning false lets the event go on, so taps inside still reach the buttons.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getX() < popLayout.getLeft() || event.getX() > popLayout.getRight()
                        || event.getY() < popLayout.getTop() || event.getY() > popLayout.getBottom()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // The first button moves to the state its label names: from "0" or "1" to "2", and from
        // "2" to "1". Any other value is kept and saved unchanged.
        popAttent01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if ("0".equals(followType)) {
                    followType = "2";
                } else if ("1".equals(followType)) {
                    followType = "2";
                } else if ("2".equals(followType)) {
                    followType = "1";
                }
                requestSetContactAttent();
            }
        });
        // The second button moves from "0" to "1", and from "1" or "2" back to "0". For example, a
        // row in state "2" shows text_attent_sure and text_attent_cancel, and this button sets it
        // to "0".
        popAttent02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if ("0".equals(followType)) {
                    followType = "1";
                } else if ("1".equals(followType)) {
                    followType = "0";
                } else if ("2".equals(followType)) {
                    followType = "0";
                }
                requestSetContactAttent();
            }
        });
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void initValue() {
        // The cast assumes the extra holds an ArrayList of SortModel. Without the extra,
        // attentList stays empty and the list shows no rows.
        if (getActivity().getIntent().getSerializableExtra("attents") != null) {
            attentList.addAll((ArrayList<SortModel>) getActivity().getIntent().getSerializableExtra("attents"));
        }
        initAdapter();
    }

    @Override
    protected void initEvent() {
    }

    private void initAdapter() {
        adapter = new AttentionListAdapter<SortModel>(getActivity(), attentList, R.layout.layout_attention_item) {
            @Override
            public void convert(ViewHolder helper, final SortModel item) {
                final TextView name = (TextView) helper.getView(R.id.tv_name);
                // The name prefers remark, then real name, then nickname. If all three are empty,
                // the TextView is cleared.
                if (!TextUtils.isEmpty(item.getRemark())) {
                    name.setText(item.getRemark());
                } else if (!TextUtils.isEmpty(item.getRealname())) {
                    name.setText(item.getRealname());
                } else if (!TextUtils.isEmpty(item.getNickname())) {
                    name.setText(item.getNickname());
                } else {
                    name.setText("");
                }
                helper.setText(R.id.tv_company, item.getCompany());
                ImageView avatar = (ImageView) helper.getView(R.id.iv_avatar);
                if (TextUtils.isEmpty(item.getHead())) {
                    //本地图片
                    avatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default));
                } else {
                    //网络头像
                    helper.setImageByUrl(R.id.iv_avatar, item.getHead());
                }
                ImageView level = (ImageView) helper.getView(R.id.iv_level);
                // Levels "1" to "3" show the matching VIP badge. Any other value, null included,
                // hides the view with GONE so it takes no space.
                if ("1".equals(item.getLevel())) {
                    level.setVisibility(View.VISIBLE);
                    level.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip1));
                } else if ("2".equals(item.getLevel())) {
                    level.setVisibility(View.VISIBLE);
                    level.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip2));
                } else if ("3".equals(item.getLevel())) {
                    level.setVisibility(View.VISIBLE);
                    level.setImageDrawable(getResources().getDrawable(R.drawable.mark_vip3));
                } else {
                    level.setVisibility(View.GONE);
                }
                // Uses the same three codes the popup edits. A value outside them leaves tv_attent
                // untouched.
                if ("0".equals(item.getFollow_type())) {
                    //未关注
                    helper.setText(R.id.tv_attent, getString(R.string.text_attent_not));
                } else if ("1".equals(item.getFollow_type())) {
                    //确切关注
                    helper.setText(R.id.tv_attent, getString(R.string.text_attent_sure));
                } else if ("2".equals(item.getFollow_type())) {
                    //匿名关注
                    helper.setText(R.id.tv_attent, getString(R.string.text_attent_anonymity));
                }
                helper.getView(R.id.ll_set_attent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own state and model are captured here so the shared popup
                        // buttons act on this contact. Each button label is set to the state that
                        // button will switch to, matching the transitions in initView.
                        followType = item.getFollow_type();
                        curmodel = item;
                        if ("0".equals(followType)) {
                            popAttent01.setText(getString(R.string.text_attent_anonymity));
                            popAttent02.setText(getString(R.string.text_attent_sure));
                        } else if ("1".equals(followType)) {
                            popAttent01.setText(getString(R.string.text_attent_anonymity));
                            popAttent02.setText(getString(R.string.text_attent_cancel));
                        } else if ("2".equals(followType)) {
                            popAttent01.setText(getString(R.string.text_attent_sure));
                            popAttent02.setText(getString(R.string.text_attent_cancel));
                        }
                        // The list view only supplies the window. BOTTOM gravity with zero offsets
                        // puts the popup at the bottom edge.
                        popupWindow.showAtLocation(lvAttention, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                    }
                });
                // Passes the contact's linkman_uid and the name text shown in the row, so the
                // chosen remark, real name or nickname carries over.
                helper.getView(R.id.ll_attention_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ContactDetailOnlineActivity.class);
                        intent.putExtra("linkman_uid", item.getLinkman_uid());
                        intent.putExtra("name", name.getText());
                        startActivity(intent);
                    }
                });
            }
        };
        lvAttention.setAdapter(adapter);
    }

    /**
     * Applies followType to the model in place and calls notifyDataSetChanged so the row label
     * changes at once. It then saves the whole model through addOrUpdateContact with no success
     * listener, so nothing here reacts to the save result.
     */
    private void requestSetContactAttent() {
        if (curmodel != null) {
            curmodel.setFollow_type(followType);
            adapter.notifyDataSetChanged();
            UserManger.getInstance().CurrentUser().addOrUpdateContact(curmodel, null);
        }
    }

}
