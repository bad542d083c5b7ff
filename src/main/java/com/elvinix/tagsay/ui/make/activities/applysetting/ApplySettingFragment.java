/*
 * Lets the user set a sign-up deadline and edit the extra sign-up fields, then returns both to the
 * calling activity. initValue reads the deadline and form JSON from the intent, and initData
 * rebuilds the list with the fixed "姓名" and "手机" text items first, followed by the parsed fields.
 * The adapter shares that list, so every add here is followed by a notify call that allows for the
 * one-row header offset. The footer opens a selection window that leads to a text dialog or a
 * checkbox dialog, and the right header button runs setResult, which drops the fixed items and
 * returns the rest as JSON.
 */
package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.model.applymodel.ApplyItem;
import com.elvinix.tagsay.data.model.applymodel.CheckItem;
import com.elvinix.tagsay.data.model.applymodel.CheckboxItem;
import com.elvinix.tagsay.data.model.applymodel.RadioItem;
import com.elvinix.tagsay.data.model.applymodel.TextItem;
import com.elvinix.tagsay.data.model.applymodel.TextareaItem;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.dialog.applysetting.CheckBoxItemDialog;
import com.elvinix.tagsay.ui.home.MoveItemCallback;
import com.elvinix.tagsay.ui.home.MoveItemDecoration;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.dialog.GeneralCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 报名设置
 */
public class ApplySettingFragment extends BaseFragment {

    @ViewInject(R.id.rcv_items)
    private RecyclerView vRecyclerView;
    private ApplyAdapter mAdapter;
    /**
     * Replaced in initData; the adapter receives the replacement through setData, so both work on
     * the same list from then on.
     */
    private ArrayList<ApplyItem> mData = new ArrayList<>();
    /**
     * Created on first use and reused afterwards.
     */
    private SelectWindow mSelectWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_setting;
    }

    @Override
    protected void initView() {
        // 完成
        getBaseActivity().setRightText(R.string.t_complete);

        initAdapter();
    }

    private void initAdapter() {
        // An anonymous subclass fills the adapter's empty hooks: the footer opens the selection
        // window, and tapping a check-style row opens its edit dialog.
        mAdapter = new ApplyAdapter(getActivity()) {
            @Override
            public void onAddnewItem() {
                showSelectWindow();
            }

            @Override
            public void onItemClick(CheckItem item) {
                newCheckObject(item);
            }
        };
        vRecyclerView.setAdapter(mAdapter);
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is passed as the callback's listener, so drag moves and highlights go
        // through ApplyAdapter.
        mMoveItemCallback = new MoveItemCallback(mAdapter);
        MoveItemDecoration itemTouchDecoration = new MoveItemDecoration(mMoveItemCallback);
        itemTouchDecoration.attachToRecyclerView(vRecyclerView);
    }

    private void showSelectWindow() {
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getBaseActivity(), R.array.apply_setting_select);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int position) {
                    // Position 0 adds a text field, and position 1 opens the check-style dialog
                    // with null, which means a new item; any other position only dismisses the
                    // window.
                    switch (position) {
                        case 0:
                            // 文字
                            newTextObject(0);
                            break;
                        case 1:
                            // 选框
                            newCheckObject(null);
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }
        mSelectWindow.show(getBaseActivity());
    }

    private void newTextObject(int index) {
        GeneralCustomDialog dialog = new GeneralCustomDialog(R.layout.dlg_apply_text_setting);
        dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
            @Override
            public boolean onClick(GeneralCustomDialog dialog, View view) {
                // The input is trimmed, so a blank entry counts as empty and only shows a toast.
                String text = dialog.getEditContent().trim();
                if (!StringUtil.isEmptyOrNull(text)) {
                    boolean isExist = false;
                    // The name is compared with every entry, the fixed items included, so a
                    // duplicate shows a warning and nothing is added.
                    for (ApplyItem applyItem : mData) {
                        if (text.equals(applyItem.getName())) {
                            isExist = true;
                            ToastUtil.show(R.string.warning_apply_setting_exist);
                            break;
                        }
                    }
                    if (!isExist) {
                        TextItem newItem = new TextItem();
                        newItem.setText(text);
                        // With three entries, the new one lands at index 3, which is adapter
                        // position 4.
                        mData.add(newItem);
                        // 列表首行为头部，数据下标需加一
                        mAdapter.notifyItemInserted(mData.size());
                        // Returns true only once an item has been added, and false after either
                        // warning.
                        return true;
                    }
                } else {
                    ToastUtil.show(R.string.f_null_hint);
                }
                return false;
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void newCheckObject(CheckItem item) {
        // item is null when adding and is the tapped entry when editing; the dialog hands an item
        // back on confirm.
        final CheckBoxItemDialog dialog = new CheckBoxItemDialog(getContext(), item);
        dialog.setListener(new CheckBoxItemDialog.OnCheckBoxConfirmListener() {
            @Override
            public void onConfirm(CheckItem item) {
                // 判断是否是添加数据
                if (!mData.contains(item)) {
                    // A new item is appended and then inserted at the adapter position equal to
                    // the new size.
                    mData.add(item);
                    mAdapter.notifyItemInserted(mData.size());
                } else {
                    // An item already in the list, found by equals, is redrawn at its index plus
                    // one to allow for the header.
                    mAdapter.notifyItemChanged(mData.indexOf(item) + 1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initValue() {
        /*
        * 初始化跳转数据
        * */
        long end_time = getActivity().getIntent().getLongExtra("apply_end_time", 0);
        // A missing extra gives 0, which setResult treats as no deadline. This call needs
        // mAdapter, which initAdapter creates, to exist already.
        mAdapter.setEndTime(end_time);
        // Refreshes the header so the loaded deadline shows.
        mAdapter.notifyItemChanged(0);

        JSONArray formArray = null;
        // A malformed string is logged and leaves formArray null, so only the fixed items are
        // shown.
        try {
            if (getActivity().getIntent().hasExtra("sign_up_extend_form")) {
                String json = getActivity().getIntent().getStringExtra("sign_up_extend_form");
                if (!StringUtil.isEmptyOrNull(json)) {
                    formArray = new JSONArray(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initData(formArray);
    }

    private void initData(JSONArray json) {
        // Builds a fresh list each time, so calling this again discards any edits.
        mData = new ArrayList<>();

        // The fixed items always occupy data indexes 0 and 1 (adapter positions 1 and 2), which
        // the adapter's move guard keeps in place.
        TextItem usernameItem = new TextItem();
        usernameItem.setText("姓名");
        mData.add(usernameItem);

        TextItem phoneItem = new TextItem();
        phoneItem.setText("手机");
        mData.add(phoneItem);

        if (json != null && json.length() > 0) {
            List<ApplyItem> list = changeData(json, usernameItem, phoneItem);
            mData.addAll(list);
        }

        mAdapter.setData(mData);
        // A full refresh, because the whole list was swapped.
        mAdapter.notifyDataSetChanged();
    }

    private List<ApplyItem> changeData(JSONArray array, TextItem usernameItem, TextItem phoneItem) {
        List<ApplyItem> result = new ArrayList<ApplyItem>();
        try {
            // Each object becomes the type of the first key it has, checked in the order text,
            // radio, checkbox, textarea; objects with none of these keys are skipped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) continue;
                if (item.has("text")) {
                    // Text entries that match the fixed labels are skipped, because initData has
                    // already added those items.
                    if (!"姓名".equals(item.getString("text")) && !"手机".equals(item.getString("text"))) {
                        TextItem obj = new TextItem();
                        obj.setText(item.getString("text"));
                        result.add(obj);
                    }
                } else if (item.has("radio")) {
                    RadioItem radioItem = new RadioItem();
                    radioItem.setRadio(item.getString("radio"));
                    // A radio or checkbox entry needs an "option" array, or getJSONArray throws.
                    radioItem.setOption(item.getJSONArray("option"));
                    result.add(radioItem);
                } else if (item.has("checkbox")) {
                    CheckboxItem checkboxItem = new CheckboxItem();
                    checkboxItem.setCheckbox(item.getString("checkbox"));
                    checkboxItem.setOption(item.getJSONArray("option"));
                    result.add(checkboxItem);
                } else if (item.has("textarea")) {
                    TextareaItem textareaItem = new TextareaItem();
                    textareaItem.setTextarea(item.getString("textarea"));
                    result.add(textareaItem);
                }
            }
        } catch (JSONException e) {
            // Any JSONException stops the loop, so later entries are lost but those already parsed
            // are returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void initEvent() {
        // The right header button, labelled in initView, submits the settings.
        getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
            }
        });
    }

    private MoveItemCallback mMoveItemCallback;

    private void setResult() {
        if (getBaseActivity() != null) {
            // Without a deadline, the screen stays open and only shows a warning.
            if (mAdapter.getEndTime() == 0) {
                ToastUtil.show(R.string.warning_no_deadline);
            } else {
                List<ApplyItem> data = new ArrayList<>();
                for (ApplyItem item : mData) {// 避免重复添加姓名及手机
                    if (item instanceof TextItem && ("姓名".equals(item.getName()) || "手机".equals(item.getName()))) {
                    } else {
                        data.add(item);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("apply_end_time", mAdapter.getEndTime());
                // Both values go back under the keys that getStartIntent uses; the form is the
                // filtered item list as serialised by Gson.
                intent.putExtra("sign_up_extend_form", new Gson().toJson(data));
                // RESULT_OK with the intent, followed by finish, returns control to the calling
                // screen.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
