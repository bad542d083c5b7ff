/*
 * Lists the locally stored navigation categories for editing, leaving out those of type "1". Each
 * row can switch a category on or off, and, when the category is modifiable, rename or delete it.
 * Every change is first sent to the server; only on success is the local database updated and a
 * SORT_LOAD event posted. This fragment also receives that event and rebuilds its list from the
 * database.
 */
package com.elvinix.tagsay.sort.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.easeui.widget.EaseSwitchButton;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.CommonCardBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsaytool.dialog.GeneralCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：自定义分类编辑
 */
public class SortCustomEditFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.btn_new)
    private Button btnNew;
    @ViewInject(R.id.lv_sort)
    private ListView lvSort;

    private DbUtils dbUtils;
    /**
     * Fetched once in initValue and then used for updates inside server callbacks.
     */
    private DbManager dbManager;
    private CommonAdapter<Nav> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_sort_edit2_custom;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Adding new categories is not offered on this screen.
        btnNew.setVisibility(View.GONE);
    }

    @Override
    protected void initValue() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dbUtils = DbUtils.getInstance();
        dbManager = dbUtils.getDb();
        adapter = new CommonAdapter<Nav>(getActivity(), new int[]{R.layout.layout_sort_custom_edit_item}) {
            @Override
            public void convert(ViewHolder helper, final Nav item) {
                // Both flags are stored as strings; modifiable decides whether the edit and delete
                // icons appear.
                boolean isModifiable = stringToBoolean(item.getModifiable());
                boolean isStatus = stringToBoolean(item.getStatus());
                final EaseSwitchButton esBtn = (EaseSwitchButton) helper.getView(R.id.switch_btn);
                esBtn.setChecked(isStatus);
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setVisibility(R.id.iv_edit, isModifiable ? View.VISIBLE : View.GONE);
                helper.setVisibility(R.id.iv_del, isModifiable ? View.VISIBLE : View.GONE);
                esBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch has already toggled, so its checked state becomes the new
                        // status; that status is written into the listed item itself, and the
                        // database follows only after the server accepts it.
                        item.setStatus(booleanToString(esBtn.isChecked()));
                        edit(item, RefreshEvent.Flag.SORT_LOAD);
                    }
                });
                helper.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GeneralCustomDialog dialog = new GeneralCustomDialog();
                        dialog.setTitle(getAsstString(R.string.text_sort_edit_sort_title));
                        dialog.setEditHint(getAsstString(R.string.text_sort_add_sort_name_hint));
                        dialog.setEditContent(item.getTitle());
                        dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
                            @Override
                            public boolean onClick(GeneralCustomDialog dialog, View v) {
                                String title = ((EditText) v).getText().toString().trim();
                                // An empty title shows a hint and sends nothing; the handler
                                // returns true in both cases.
                                if (TextUtils.isEmpty(title)) {
                                    ToastUtil.show(R.string.f_null_hint);
                                } else {
                                    try {
                                        // A clone carries the new title, so the listed item keeps
                                        // the old one until the server accepts the change and the
                                        // list is reloaded.
                                        Nav entity = (Nav) item.clone();
                                        entity.setTitle(title);
                                        edit(entity, RefreshEvent.Flag.SORT_LOAD);
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return true;
                            }
                        });
                        dialog.show(getFragmentManager(),"");
                    }
                });
                helper.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WarnDialog dialog = new WarnDialog();
                        dialog.setStrMsg(getAsstString(R.string.f_title_is_del));
                        dialog.setOnOkListener(new WarnDialog.OnOkListener() {
                            @Override
                            public void ok() {
                                // The dialog closes before the request is sent, so nothing is
                                // shown while the delete is pending.
                                dialog.dismiss();
                                del(item.getId());
                            }
                        });
                        dialog.show(getActivity().getFragmentManager(), null);
                    }
                });
            }
        };
        lvSort.setAdapter(adapter);
        setSortList();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 编辑
     */
    private void edit(final Nav entity, final RefreshEvent.Flag flag) {
        // Sends every editable field, so a rename keeps the current status and a toggle keeps the
        // current title.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", entity.getId());
        map.put("is_preset", entity.getIs_preset());
        map.put("title", entity.getTitle());
        map.put("status", entity.getStatus());
        GsonHttpUtil.addPost("http://www.app-server.example/api.php?c=Api&a=editNav", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    try {
                        // Writes only these three columns of the stored row, then asks listeners
                        // to reload.
                        dbManager.update(entity, "title", "is_preset", "status");
                        EventBus.getDefault().post(new RefreshEvent(flag));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 删除
     */
    private void del(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("id", id);
        GsonHttpUtil.addPost("http://www.app-server.example/api.php?c=Api&a=delNav", map, new OnSuccessListener<CommonCardBean>() {
            @Override
            public void onSuccess(CommonCardBean bean) {
                if (bean.getRetcode() == 1) {
                    // Local deletion happens only if the id is still in the shown list; the first
                    // match removes the row once and posts a single reload.
                    for (Nav entity : adapter.getDatas()) {
                        if (id.equals(entity.getId())) {
                            DbUtils.getInstance().delObjectById(Nav.class, id);
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.SORT_LOAD));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置分类列表，跳过type为1的分类
     */
    private void setSortList() {
        // findList may return null, which is handled below as an empty list.
        List<Nav> navList = (List<Nav>) DbUtils.getInstance().findList(Nav.class);
        if (navList == null) {
            navList = new ArrayList<>();
        }
        for (int i = 0; i < navList.size(); i++) {
            // Removing at i shifts the rest left, so i steps back to recheck the same index: types
            // [1, 1, 2] become [1, 2] and then [2].
            if ("1".equals(navList.get(i).getType())) {
                navList.remove(i);
                i--;
            }
        }
        adapter.setDatas(navList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            // Reloads from the database after this fragment's own edits and deletes, or after any
            // other poster of SORT_LOAD.
            case SORT_LOAD:
                setSortList();
                break;
        }
    }
}
