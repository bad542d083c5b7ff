/*
 * Lets the user view, add and remove their hobby tags and pick from server-recommended ones,
 * saving changes to the server. myHobbys backs the top grid and keeps a "+" entry at index 0,
 * which renders as the add button; real hobbies follow it. recHobbys backs the recommendation grid
 * and is filled by requestRecommendHobby. Adding from the dialog or from the recommendation grid,
 * and leaving edit mode, all call requestUpdataUserInfo. That method sends the list without the
 * placeholder and posts the new value on EventBus when the server accepts it.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.HobbyBean;
import com.elvinix.tagsay.dialog.AddGroupDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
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
     * Both adapters are handed these same lists. Each change below calls setDatas and
     * notifyDataSetChanged to redraw the grid.
     */
    private HobbyListAdapter<String> myHobbysAdapter, recHobbysAdapter; //编辑，推荐标签adapter
    /**
     * Set to 1 while editing, which shows the delete icon on each real hobby, and 0 otherwise;
     * only the edit button toggles it.
     */
    private int edtFlag = 0;  //编辑标志
    private String[] hobbys = {};  //我的兴趣爱好
    private ArrayList<String> myHobbys = new ArrayList<String>();  //我的兴趣爱好集合
    private ArrayList<String> recHobbys = new ArrayList<String>();  //推荐集合
    private String newHobbyName = ""; //新增爱好名称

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
        initAdapter();
        // The "+" placeholder is added before the passed-in hobbies so that it lands at index 0,
        // which both convert and requestUpdataUserInfo rely on.
        myHobbys.add("+");
        // The array may be missing from the Intent, so null and empty are both skipped, and the
        // grid then shows only the add button.
        hobbys = getActivity().getIntent().getStringArrayExtra("hobbys");
        if (hobbys != null && hobbys.length > 0) {
            for (int i = 0; i < hobbys.length; i++) {
                myHobbys.add(hobbys[i]);
            }
        }
        requestRecommendHobby();
    }

    private void initAdapter() {
        myHobbysAdapter = new HobbyListAdapter<String>(getActivity(), myHobbys, R.layout.layout_my_hobby_item) {
            @Override
            public void convert(final ViewHolder helper, final String item) {
                final ImageView ivDel = helper.getView(R.id.iv_del_hobby);
                // Position 0 is the "+" placeholder: it shows the add icon and never a delete
                // icon, whatever the value of edtFlag.
                if (helper.getPosition() == 0) {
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
                //删除
                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row by its current position, not by its text, then redraws.
                        // The server is only updated when the user taps the edit button to finish.
                        myHobbys.remove(helper.getPosition());
                        myHobbysAdapter.setDatas(myHobbys);
                        myHobbysAdapter.notifyDataSetChanged();
                    }
                });
                //新增爱好操作
                helper.getView(R.id.ll_hobby).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (helper.getPosition() == 0) {
                            final AddGroupDialog dialog = new AddGroupDialog();
                            dialog.setStrMsg(getString(R.string.text_add_hobby));
                            dialog.setEdtHintText(getString(R.string.text_add_hobby_hint));
                            dialog.setSubMsgGone();
                            dialog.setOnOkListener(new AddGroupDialog.OnOkListener() {
                                @Override
                                public void ok() {
                                    newHobbyName = dialog.getEdtText();
                                    // An empty name, or one already in myHobbys, shows a toast and
                                    // returns with the dialog still open. Only a new name
                                    // dismisses the dialog, is appended and is saved at once.
                                    if (TextUtils.isEmpty(newHobbyName)) {
                                        ToastUtil.show(R.string.toast_add_hobby_hint_null);
                                    } else {
                                        for (int i = 0; i < myHobbys.size(); i++) {
                                            if (newHobbyName.equals(myHobbys.get(i))) {
                                                ToastUtil.show(R.string.toast_add_hobby_already);
                                                return;
                                            }
                                        }
                                        dialog.dismiss();
                                        myHobbys.add(newHobbyName);
                                        myHobbysAdapter.setDatas(myHobbys);
                                        myHobbysAdapter.notifyDataSetChanged();
                                        requestUpdataUserInfo();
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
                helper.getView(R.id.iv_del_hobby).setVisibility(View.GONE);
                helper.setText(R.id.tv_hobby, item);
                helper.getView(R.id.ll_hobby).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compares the tapped recommendation with every entry in myHobbys, the "+"
                        // placeholder included, and stops at the first match so the same hobby is
                        // not added twice from here.
                        for (int i = 0; i < myHobbys.size(); i++) {
                            if (recHobbys.get(helper.getPosition()).equals(myHobbys.get(i))) {
                                ToastUtil.show(R.string.toast_add_hobby_already);
                                return;
                            }
                        }
                        // The recommendation stays in its own grid. A copy is appended to the end
                        // of myHobbys and saved right away.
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
     * 获取推荐兴趣爱好
     */
    private void requestRecommendHobby() {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", UserManger.getUserId());
        GsonHttpUtil.addPost("https://api.server.example/api4.php?c=Api&a=getHobby", listMap, new OnSuccessListener<HobbyBean>() {
            @Override
            public void onSuccess(HobbyBean bean) {
                // Recommendations are appended, not replaced; this runs once from initValue, so
                // the list holds just this response. A failure code shows the server message and
                // leaves the grid empty.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    recHobbys.addAll(bean.getData().getHobbyList());
                    recHobbysAdapter.setDatas(recHobbys);
                    recHobbysAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    private void requestUpdataUserInfo() {
        String curHobbys = "";
        // Starts at 1 to skip the "+" placeholder. For ["+", "Music", "Chess"] the loop builds
        // "Music,Chess," and the trim gives "Music,Chess". With only the placeholder the string
        // stays empty and is sent as an empty hobby value.
        for (int i = 1; i < myHobbys.size(); i++) {
            curHobbys += myHobbys.get(i) + ",";
        }
        if (curHobbys.length() > 0) {
            curHobbys = curHobbys.substring(0, curHobbys.length() - 1);
        }
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("hobby", curHobbys);
        // Copied into a final local so the anonymous callback can post exactly the string that was
        // sent.
        final String finalCurHobbys = curHobbys;
        GsonHttpUtil.addPost("https://api.server.example/api4.php?c=Api&a=updateUserInfo", listMap, new OnSuccessListener<HobbyBean>() {
            @Override
            public void onSuccess(HobbyBean bean) {
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    // Listeners receive the saved hobby string in the event, and nothing is posted
                    // when the server rejects the update.
                    EventBus.getDefault().post(new DataChangeEvent(SystemConst.UPDATA_HOBBY, "0", finalCurHobbys));
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }


    @Override
    protected void initEvent() {
        btnEditHobby.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_hobby:
                // Leaving edit mode saves the list, since rows may have been deleted; entering it
                // only changes the label. Either way the grid redraws, so the delete icons appear
                // or disappear.
                if (edtFlag == 1) {
                    edtFlag = 0;
                    btnEditHobby.setText(R.string.f_edit);
                    requestUpdataUserInfo();
                } else {
                    edtFlag = 1;
                    btnEditHobby.setText(R.string.t_complete);
                }
                myHobbysAdapter.notifyDataSetChanged();
                break;
        }
    }
}
