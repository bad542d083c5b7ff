/*
 * Lets the user keep a list of hobby strings and add entries from a list of server
 * recommendations. myHobbys starts with a "+" placeholder that the first grid draws as the add
 * button, followed by the hobbies from the "hobbys" intent extra. Recommendations are fetched once
 * in initValue and appended to recHobbys. Adding a hobby, either through the dialog or by tapping
 * a recommendation, saves the list at once. Deleting in edit mode changes only the local list,
 * which is saved when the edit button leaves edit mode. A successful save posts an UPDATA_HOBBY
 * event carrying the comma-joined list.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.HobbyListAdapter;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.HobbyBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.AddGroupDialog;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class MyHobbyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.gv_my_hobby)
    private ScrollGridView gvMyHobby;
    @ViewInject(R.id.gv_recommend_hobby)
    private ScrollGridView gvRecommendHobby;
    @ViewInject(R.id.btn_edit_hobby)
    private Button btnEditHobby;

    /**
     * Two adapters share the same item layout: one for the user's hobbies, with add and delete
     * controls, and one for the recommendations, which can only be added.
     */
    private HobbyListAdapter<String> myHobbysAdapter;
    private HobbyListAdapter<String> recHobbysAdapter;
    /**
     * edtFlag 1 means edit mode, where delete icons are shown on the user's hobbies; 0 means
     * normal mode. btn_edit_hobby toggles it.
     */
    private int edtFlag = 0;
    private String[] hobbys = new String[]{};
    /**
     * Index 0 holds the "+" placeholder, and the real hobbies start at index 1.
     * requestUpdataUserInfo depends on this layout.
     */
    private ArrayList<String> myHobbys = new ArrayList<>();
    private ArrayList<String> recHobbys = new ArrayList<>();
    private String newHobbyName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_hobby;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {

        // The adapters are built over the still-empty lists, and later changes call setDatas and
        // notifyDataSetChanged to refresh them.
        initAdapter();

        // The placeholder is added before the extras so that it stays at position 0, where convert
        // draws the add cell.
        myHobbys.add("+");
        // If the extra is absent this is null, and the list holds only "+".
        hobbys = getActivity().getIntent().getStringArrayExtra("hobbys");
        if (hobbys != null && hobbys.length > 0) {
            for (int i = 0; i < hobbys.length; i++) {
                myHobbys.add(hobbys[i]);
            }
        }

        requestRecommendHobby();
    }

    /**
     * 适配器
     */
    private void initAdapter() {

        myHobbysAdapter = new HobbyListAdapter<String>(getActivity(), myHobbys, R.layout.layout_my_hobby_item) {

            @Override
            public void convert(final ViewHolder helper, final String item) {
                final ImageView ivDel = (ImageView) helper.getView(R.id.iv_del_hobby);

                // Position 0 is drawn as the add cell whatever its text, and it never shows a
                // delete icon.
                if (helper.getPosition() == 0) { //第一条数据
                    helper.getView(R.id.tv_hobby).setVisibility(View.GONE);
                    helper.getView(R.id.iv_add_hobby).setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    helper.setText(R.id.tv_hobby, item);
                    helper.getView(R.id.tv_hobby).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_add_hobby).setVisibility(View.GONE);
                    if (edtFlag == 1) {
                        ivDel.setVisibility(View.VISIBLE);
                    } else {
                        ivDel.setVisibility(View.GONE);
                    }
                }

                //删除图标点击
                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry at the cell's current position is removed locally; the server
                        // sees the change only when edit mode is left.
                        myHobbys.remove(helper.getPosition());
                        myHobbysAdapter.setDatas(myHobbys);
                        myHobbysAdapter.notifyDataSetChanged();
                    }
                });


                helper.getView(R.id.ll_hobby).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the add cell opens the dialog; taps on the other cells do nothing.
                        if (helper.getPosition() == 0) {
                            final AddGroupDialog dialog = new AddGroupDialog();
                            dialog.setStrMsg(getAsstString(R.string.text_add_hobby));
                            dialog.setEdtHintText(getAsstString(R.string.text_add_hobby_hint));
                            dialog.setSubMsgGone();
                            dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                                @Override
                                public void ok() {
                                    newHobbyName = dialog.getEdtText();

                                    // An empty entry is rejected with a toast. A non-empty entry
                                    // is compared with equals against every item, including the
                                    // placeholder, so typing "+" counts as already added.
                                    if (!TextUtils.isEmpty(newHobbyName)) {

                                        //检查是否已添加
                                        for (int i = 0; i < myHobbys.size(); i++) {
                                            if (newHobbyName.equals(myHobbys.get(i))) {
                                                ToastUtil.show(R.string.toast_add_hobby_already);
                                                return;
                                            }
                                        }

                                        // The dialog is dismissed only after both checks pass, so
                                        // an empty or duplicate entry leaves it open for
                                        // correction.
                                        dialog.dismiss();
                                        myHobbys.add(newHobbyName);
                                        myHobbysAdapter.setDatas(myHobbys);
                                        myHobbysAdapter.notifyDataSetChanged();

                                        // A new hobby is saved at once, unlike deletions, which
                                        // wait for the edit button.
                                        requestUpdataUserInfo();
                                    } else {
                                        ToastUtil.show(R.string.toast_add_hobby_hint_null);
                                    }

                                }
                            });
                            dialog.show(getActivity().getFragmentManager(), null);

                        }
                    }
                });

            }
        };
        myHobbysAdapter.setDatas(myHobbys);
        gvMyHobby.setAdapter(myHobbysAdapter);


        recHobbysAdapter = new HobbyListAdapter<String>(getActivity(), recHobbys, R.layout.layout_my_hobby_item) {

            @Override
            public void convert(final ViewHolder helper, final String item) {
                // Recommendation cells never show the delete icon.
                helper.getView(R.id.iv_del_hobby).setVisibility(View.GONE);
                helper.setText(R.id.tv_hobby, item);

                helper.getView(R.id.ll_hobby).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检查是否已添加
                        for (int i = 0; i < myHobbys.size(); i++) {
                            // The recommendation at the tapped position is compared with each of
                            // the user's entries; a match shows the already-added toast and adds
                            // nothing.
                            if (recHobbys.get(helper.getPosition()).equals(myHobbys.get(i))) {
                                ToastUtil.show(R.string.toast_add_hobby_already);
                                return;
                            }
                        }

                        myHobbys.add(item);
                        myHobbysAdapter.setDatas(myHobbys);
                        myHobbysAdapter.notifyDataSetChanged();

                        requestUpdataUserInfo();
                    }
                });

            }
        };
        recHobbysAdapter.setDatas(recHobbys);
        gvRecommendHobby.setAdapter(recHobbysAdapter);


    }

    /**
     * 推荐爱好
     */
    private void requestRecommendHobby() {

        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.backend.example/api.php?c=Api&a=getHobby", listMap,
                new OnSuccessListener<HobbyBean>() {
                    @Override
                    public void onSuccess(HobbyBean bean) {
                        // A reply counts as success only when retcode is 1 and data is present.
                        // The returned hobbies are then appended to recHobbys.
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            recHobbys.addAll(bean.getData().getHobbyList());
                            recHobbysAdapter.setDatas(recHobbys);
                            recHobbysAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
        );
    }


    /**
     * 编辑爱好
     */
    private void requestUpdataUserInfo() {

        String curHobbys = "";
        // The loop starts at 1 to skip the "+" placeholder. For example, ["+", "Music", "Chess"]
        // gives "Music,Chess".
        for (int i = 1; i < myHobbys.size(); i++) {
            curHobbys += myHobbys.get(i) + ",";
        }
        // With only the placeholder left the string stays "". The length check skips the
        // substring, so an empty hobby value is sent.
        if (curHobbys.length() > 0) {
            curHobbys = curHobbys.substring(0, curHobbys.length() - 1);
        }
        // A final copy is needed for the anonymous callback, because curHobbys was reassigned
        // above.
        final String finalCurHobbys = curHobbys;

        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("hobby", curHobbys); //需要切割的数据

        GsonHttpUtil.addPost("http://www.backend.example/api.php?c=Api&a=updateUserInfo", listMap,
                new OnSuccessListener<HobbyBean>() {
                    @Override
                    public void onSuccess(HobbyBean bean) {
                        if (bean.getRetcode() == 1 && bean.getData() != null) {
                            // The event carries the same joined string that was sent, together
                            // with the fixed argument "0".
                            EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_HOBBY, "0", finalCurHobbys));
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                }
        );
    }

    @Override
    protected void initEvent() {
        btnEditHobby.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_hobby:

                // Leaving edit mode restores the edit label and saves the current list, so
                // deletions made while editing reach the server here.
                if (edtFlag == 1) {
                    edtFlag = 0;
                    btnEditHobby.setText(R.string.f_edit);
                    requestUpdataUserInfo();
                } else {
                    edtFlag = 1;
                    btnEditHobby.setText(R.string.t_complete);
                }

                // The grid is redrawn in both branches so that delete icons appear or disappear to
                // match the new edtFlag.
                myHobbysAdapter.notifyDataSetChanged();

                break;
        }
    }
}
